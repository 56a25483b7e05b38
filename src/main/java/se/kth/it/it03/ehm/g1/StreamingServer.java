package se.kth.it.it03.ehm.g1;

import java.io.IOException;
import java.util.Vector;

/**
 * 
 * The StreamingServer class represents a server 
 * to which clients connect to in order to stream files.
 *
 */

public class StreamingServer {
	private ListeningThread lth;
	private Vector<MediaFileObject> songList;
	private boolean passwordSet;
	private int password;
	private Main parent;
	
	/**
	 * Constructs a new StreamingServer
	 * @param fileToStream First file to stream in server
	 * @throws RuntimeException If an error occurs while constructing MediaFileObject in server
	 */
	public StreamingServer(String fileToStream) throws RuntimeException{	
		this(new MediaFileObject(fileToStream, true, true));
	}
	
	/**
	 * Constructs a new StreamingServer
	 * @param file First MediaFileObject to stream in server
	 * @throws RuntimeException If an error occurs while constructing MediaFileObject in server
	 */
	public StreamingServer(MediaFileObject file) throws RuntimeException{
		this(file,null);
	}
	
	/**
	 * Constructs a new StreamingServer
	 * @param file First MediaFileObject to stream in server
	 * @param parent Reference to parent suite
	 */
	public StreamingServer(MediaFileObject file, Main parent)
	{
	    this.parent = parent;
	    songList = new Vector<MediaFileObject>();
		songList.addElement(file);
		passwordSet = false;
	}
	
	/**
	 * Add a file to be streamed to the serverlist
	 * @param file Path to file to add
	 * @throws RuntimeException If an error occurs while constructing MediaFileObject
	 */
	public void addSong(String file){
		addSong(new MediaFileObject(file, true, true));
	}
	
	/**
	 * Add a MediaFileObject to be streamed to the serverlist
	 * @param file MediaFileObject to add
	 */
	public void addSong(MediaFileObject file){
		songList.addElement(file);
	}
	
	/**
	 * Return a list of all the files streamed in the server
	 * @return List of MediaFileObjects streamed in server
	 */
	public Vector<MediaFileObject> getSongList(){
		return (Vector<MediaFileObject>) songList.clone();
	}
	
	/**
	 * Start a Thread which listens for connection attempts
	 * on the set port
	 * 
	 * @param port TCP port on which to listen 
	 */
	public void listen(int port){
		lth = new ListeningThread(this, port);
		(new Thread(lth)).start();
	}
	
	/**
	 * Stop listening for connection attempts
	 * @throws IOException If an I/O error occurs
	 */
	public void stopListening() throws IOException{lth.silence();};
	/**
	 *Returns whether the server has a password
	 * @return True if password has been set
	 */
	public boolean hasPassword(){return passwordSet;}
	
	/**
	 * Set the password which is needed to connect to server
	 * and also sets passwordSet to true; an empty password disables it
	 */
	public void setPassword(String newPassword){
		if (newPassword.equals("")){
			disablePassword();
		}
		else{
			passwordSet = true;
			password = newPassword.hashCode();
		}
	}
	
	/**
	 * Disable the need for a password when connecting to server
	 * and sets passwordSet to false
	 */
	public void disablePassword(){passwordSet = false;}
	
	/**
	 *Verifies the attempted password which is compared against stored password hash
	 * @param attempt Password attempt to verify
	 * @return True if password is correct
	 */
	public boolean verifyPassword(String attempt){return (new Integer(password)).toString().equals(attempt);}
	
	/**
	 * Return a reference to the parent suite
	 * @return reference to the parent suite
	 */
	public Main getParent()
	{
	    return parent;
	}
}
