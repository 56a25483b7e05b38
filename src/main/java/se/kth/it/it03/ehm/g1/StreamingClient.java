package se.kth.it.it03.ehm.g1;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 
 * Class StreamingClient, manages the clientside
 * socket connections and file IO to disk
 *
 */

public class StreamingClient {
	private String outputFile = null;
	private FileOutputStream fos = null;
	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private BufferedReader br;
	private DataOutputStream dos;
	private String prefix;
	private Main parent = null;
	
	/**
	 * Construct a new StreamingClient
	 */
	public StreamingClient(){
		this("./");
	}
	
	/**
	 * Construct a new StreamingClient given a path prefix
	 * to where files should be saved
	 * 
	 * @param pathPrefix Prefix denoting path where files should be stored
	 */
	public StreamingClient(String pathPrefix){
		prefix=pathPrefix;
		if(prefix.charAt(prefix.length()-1)!='/')
			prefix+="/";
	}
	
	/**
	 * Construct a new StreamingClient given a prefix string
	 * for saving files on disk and a pointer to the parent application
	 * 
	 * @param prefixStr Path prefix where files should be saved
	 * @param parent Reference to the parent Main suite
	 */
	public StreamingClient(String prefixStr, Main parent)
	{
	    this(prefixStr);
	    this.parent = parent;
	}
	
	/**
	 * Get the path prefix where files will be saved
	 * 
	 * @return The path prefix
	 */
	public String getPrefix(){
		return prefix;
	}
	
	/** 
	 * Get a pointer to the parent application
	 * 
	 * @return Reference to the parent application
	 */
	public Main getParent()
	{
	    return parent;
	}
	
	/**
	 * Close all streams and sockets
	 * 
	 * @throws IOException If an I/O error occurs
	 */
	protected void closeSocketAndStreams() throws IOException{
		socket.close();
		in.close();
		out.close();
		dos.close();
		br.close();
		closeFileStream();
	}
	
	/**
	 * Close the file stream
	 * 
	 * @throws IOException If an I/O error occurs
	 */
	protected void closeFileStream() throws IOException{
		if(fos!=null)
			fos.close();
	}
	
	/**
	 * Open a filestream to an output file
	 * 
	 * @param outputFile Path to file to create for writing
	 * @throws IOException If an I/O error occurs
	 */
	protected void setOutputFile(String outputFile) throws IOException{
		this.outputFile=prefix+outputFile;
		new File(this.outputFile).createNewFile();
		fos = new FileOutputStream(this.outputFile);
	}
	
	/**
	 * Write a bytearray to disk
	 * 
	 * @param b Bytearray to write
	 * @throws IOException If an I/O error occurs
	 */
	protected void writeToFile(byte[] b) throws IOException{
		writeToFile(b,0,b.length);
	}
	
	/**
	 * Write a segment of a bytearray to disk
	 * 
	 * @param b Bytearray to write
	 * @param off Offset in bytearray to start writing
	 * @param len Number of bytes to write
	 * @throws IOException If an I/O error occurs
	 */
	protected void writeToFile(byte[] b, int off, int len) throws IOException{
		fos.write(b,off,len);
	}
	
	/**
	 * Connects to the server indicated through passed parameters
	 * and starts a new Thread handling the commands of the connection
	 * 
	 * @param host name of host
	 * @param port port number to connect to
	 * @throws UnknownHostException If host does not exist
	 * @throws IOException If an I/O error occurs
	 */
	public void connectToServer(String host, int port) throws UnknownHostException, IOException{ 
		socket = new Socket(host, port);
		in = socket.getInputStream();
		out = socket.getOutputStream();
		br = new BufferedReader(new InputStreamReader(in));
		dos = new DataOutputStream(out);
		new Thread(new HandleCommand(socket, br, dos, this)).start();
	}
	
	/**
	 * Return the connection status of the socket
	 * 
	 * @return Connection status
	 */
	public boolean isConnected(){
		try{
			return socket.isConnected() && !socket.isClosed();
		}
		catch(Exception e){
			return false;
		}
	}
}
