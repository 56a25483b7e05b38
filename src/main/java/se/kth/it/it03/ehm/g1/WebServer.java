package se.kth.it.it03.ehm.g1;

import java.io.IOException;

/**
 * 
 * A Web server capable of sending HTML code, having a
 * password protection and streaming music files from
 * the computer
 *
 */
public class WebServer{
	
	private WebListeningThread wlt;
	private Main masterApp; 
	private boolean protectedServer;
	private String password;
	private boolean showStreaming;
	
	/**
	 * Construct a new WebServer
	 * @param masterApp reference to the master application
	 * @param protectedServer is the server to be protected? Without a password no login succeeds
	 * @param showStreaming supports streaming MP3:s through http?
	 */
	public WebServer(Main masterApp, boolean protectedServer, boolean showStreaming){
		this(masterApp, protectedServer, showStreaming, null);
	}
	/**
	 * Construct a new WebServer
	 * @param masterApp reference to the master application
	 * @param protectedServer is the server to be protected?
	 * @param showStreaming supports streaming MP3:s through http?
	 * @param password if protected, what is the password?
	 */
	public WebServer(Main masterApp, boolean protectedServer, boolean showStreaming, String password){
		this.masterApp = masterApp;
		this.protectedServer = protectedServer;
		this.password = password;
		this.showStreaming = showStreaming;
	}
	
	/**
	 * Listen for incoming connections on the specified port
	 * @param port port to listen for incoming connections
	 */
	public void listen(int port){
		wlt = new WebListeningThread(port, masterApp, protectedServer, showStreaming, password);
		(new Thread(wlt)).start();
	}
	
	/**
	 * stop listening, close ServerSocket
	 * @throws IOException If an I/O error occurs
	 */
	public void kill() throws IOException{
		wlt.kill();
	}
}
