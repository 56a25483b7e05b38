package se.kth.it.it03.ehm.g1;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * This is a thread listening for connections on a ServerSocket and creates a new thread to handle every connection.
 * @see ConnectionHandlingThread
 * 
 */
class ListeningThread implements Runnable {

	private int portNr;
	private volatile ServerSocket sSocket;
	private volatile boolean silenced = false;
	private StreamingServer parent;
	
	
	/**
	 * Creates a new ListeningThread object
	 * 
	 * @param parent the StreamingServer object this thread is registerad to
	 * @param portNr the port to listen to
	 */
	public ListeningThread(StreamingServer parent, int portNr) {
		this.portNr = portNr;
		this.parent = parent;
	}
	
	/**
	 * Implementation of the 'run' method in Runnable
	 * This starts a ServerSocket on the portNr that was set when the object was created and waits for connections.
	 * When a connection is received the process spawns a new thread object ConnectionHandlingThread to handle the connection.
	 * @see ConnectionHandlingThread
	 */
	public void run() {
		try {
			sSocket = new ServerSocket(portNr);
			if(silenced) {
				sSocket.close(); // silence() came before the socket was made
			}
			while(true) {
				Socket socket = sSocket.accept();
				new Thread(new ConnectionHandlingThread(parent, socket)).start();
			}
		} catch (SocketException e) {
			if(parent.getParent() != null && parent.getParent().getGUI() != null) {
				parent.getParent().getGUI().handleException(6, e.toString());
			}
		} catch (Exception e) {
			if(parent.getParent() != null && parent.getParent().getGUI() != null) {
				parent.getParent().getGUI().handleException(7, e.toString());
			}
		}
	}

	/**
	 * Closes the ServerSocket and stops listening
	 * 
	 * @throws IOException if the IO stream is not working
	 */
	public void silence() throws IOException {
		silenced = true;
		if(sSocket != null) {
			sSocket.close();
		}
	}
	
}
