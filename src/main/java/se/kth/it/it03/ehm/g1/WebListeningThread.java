package se.kth.it.it03.ehm.g1;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Class Name: WebListeningThread
 * 
 * Listens for incoming connections from clients using the Web protocol and
 * hands each of these to a ClientThread, marking the client as trusted
 * depending on the set parameters of the server.
 *
 */
class WebListeningThread implements Runnable{
	private volatile ServerSocket ss;
	private volatile boolean killed = false;
	private int listeningPort;
	private Main masterApp;
	private boolean protectedServer;
	private Vector<String> IPRegister = new Vector<String>(20,5);
	private String password;
	private boolean showStreaming;

	/**
	 * Construct a new WebListeningThread
	 * @param listeningPort port to listen on
	 * @param masterApp a pointer to the parent application
	 * @param protectedServer is the server protected?
	 * @param showStreaming is music streaming supported?
	 * @param password if protected, what is the password
	 */
	public WebListeningThread(int listeningPort, 
							  Main masterApp, 
						      boolean protectedServer, 
						      boolean showStreaming, 
						      String password){
		this.listeningPort = listeningPort;
		this.masterApp = masterApp;
		this.protectedServer = protectedServer;
		this.password = password;
		this.showStreaming = showStreaming;
	}

	@Override
	public void run() {
		try {
			startListening(listeningPort);
		} catch (Exception e) {
			if(masterApp != null && masterApp.getGUI()!=null)
			    masterApp.getGUI().handleException(10,e.toString());
		}
	}
	
	/**
	 * Starts listening on set port
	 * @param listeningPort port to listen on
	 * @throws IOException If an I/O error occurs
	 */
	private void startListening(int listeningPort) throws IOException {
		ss = new ServerSocket(listeningPort);
		if(killed){
			ss.close(); // kill() came before the socket was made
		}
		while(!ss.isClosed()){
			try {
				Socket s = ss.accept();
				if(protectedServer){
					if(IPRegister.contains(s.getInetAddress().getHostAddress())){
						new Thread(new ClientThread(s, masterApp, true, password, showStreaming, this)).start();
					}
					else{
						new Thread(new ClientThread(s, masterApp, false, password, showStreaming, this)).start();
					}
				}
				else{
					new Thread(new ClientThread(s, masterApp, true, password, showStreaming, this)).start();
				}
			} 
			catch (Exception e) {
				if(masterApp != null && masterApp.getGUI() != null)
					masterApp.getGUI().handleException(11,e.toString());
			} 
		}
	}
	
	/**
	 * Add a host to the list of trusted hosts for the given WebListeningThread
	 * @param host host you want to add to the list
	 */
	public void addToRegister(String host){
		IPRegister.add(host);
	}
	
	/**
	 * close the ServerSocket associated with the given WebListeningThread down
	 * @throws IOException If an I/O error occurs
	 */
	public void kill() throws IOException{
		killed = true;
		if(ss != null){
			ss.close();
		}
	}
}
