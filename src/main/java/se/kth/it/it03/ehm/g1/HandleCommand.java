package se.kth.it.it03.ehm.g1;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class takes care of interpreting commands from the Streaming Server
 */
class HandleCommand implements Runnable {

	private Socket socket;
	private BufferedReader br;
	private DataOutputStream dos;
	private StreamingClient sc;
	private volatile boolean breakAll;
	private volatile boolean breakLoop;
	private volatile boolean firstSong;
	private volatile boolean acceptSongRunning;
	private int timeout;
	
	/**
	 * Creates a new HandleCommand object
	 * 
	 * @param socket the socket to the server
	 * @param br BufferedReader conected to the socket
	 * @param dos DataOutputStream connected to the socket
	 * @param sc the StreamingClient object
	 */
	public HandleCommand(Socket socket, BufferedReader br, DataOutputStream dos, StreamingClient sc) {
		this.socket = socket;
		this.br = br;
		this.dos = dos;
		this.sc = sc;
		this.firstSong = true;
		this.breakAll = false;
		this.breakLoop = false;
		this.acceptSongRunning = false;
	}
	
	/**
	 * Implementation of the 'run' method in Runnable
	 * The thread sends "SeeCurrentStream"-commands at intervals to the server, interprets the servers response and takes appropriate action
	 */
	public void run() {
		try {
			breakAll = false;
			timeout = 0;
			while(!breakAll) {
				// process command
				breakLoop = false;
				sendCommandSeeCurrentStream();
				waitForNewData();
				String str;
				while(!breakLoop && (str=br.readLine()) != null) {
					if(str.startsWith("NoStream")) {
						// NoStream -command -> stop the connection
						handleCommandNoStream();
					} else if(str.startsWith("Password")) {
						// password request or password denied
						handleCommandPassword(str);
					} else if(str.startsWith("FileInfo")) {
						// information abount a new song
						handleCommandFileInfo(str);
					}
					Thread.sleep(500);
				}
				if(!breakLoop) {
					// the server closed the connection
					breakAll = true;
				}
			}			
		} catch (Exception e) {
			if(isGUIAvailable()) {
				sc.getParent().getGUI().handleException(5, e.toString());
			}
		} finally {
			try {
				closeSocketsAndStreams();
			} catch (IOException e) {
			}
		}
	}

	private boolean isGUIAvailable() {
		return sc.getParent() != null && sc.getParent().getGUI() != null;
	}

	private void sendCommandSeeCurrentStream() throws IOException {
		if(socket.isConnected()) {
			dos.writeBytes("SeeCurrentStream\n");
		} else {
			breakAll = true;
			breakLoop = true;
		}
	}
	
	private void waitForNewData() throws IOException {
		while(!breakLoop && !br.ready()) {
			// wait for the response for a moment
			timeout++;
			if(timeout > 10) {
				breakLoop = true;
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				// ignore sleep error
			}
			if(!socket.isConnected()) {
				breakLoop = true;
			}
		}
		timeout = 0;
	}

	private void handleCommandNoStream() {
		// stop connection, there is no file that is streamed
		breakLoop = true;
		breakAll = true;
	}
	
	private void handleCommandPassword(String str) {
		if(str.equals("Password Request")) {
			handleCommandPasswordRequest();
		} else if(str.equals("Password Denied")) {
			handleCommandPasswordDenied();
		}
	}
	
	private void handleCommandPasswordRequest() {
		if(isGUIAvailable()) {
			sc.getParent().getGUI().streamDemandPassword(this);
		} else {
			sendPassword("password");
			System.out.println("Password requested but Gui not found! Sending default password...");
		}
	}
	
	private void handleCommandPasswordDenied() {
		if(isGUIAvailable()) {
			sc.getParent().getGUI().streamPasswordDenied();
		}
		breakLoop = true;
		breakAll = true;
	}
	
	private void handleCommandFileInfo(String str) {
		if(isGUIAvailable()) {
			sc.getParent().getGUI().streamStarted(this);
		}
		String parts[] = str.split(" ");
		// we have 4 arguments that are needed, some overhead
		if(parts.length >= 4) {
			try {
				// get the filename, giving it some space so that spaces can exist in it
				String filename = extractFilename(parts);
				// get the filenamne with a safe file that isn't alredy taken
				filename = avoidOverwrite(filename);
				acceptSong(filename, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
				breakLoop = true;
			} catch (Exception e) {
				acceptSongRunning = false;
				if (isGUIAvailable()) {
					sc.getParent().getGUI().handleException(3, e.toString());
				}
			}
		} else {
			if(isGUIAvailable()) {
				sc.getParent().getGUI().handleException(4, "Invalid command sent by server");
			}
			// the loop doesn't stop but continues to wait for new commands
		}
	}
	
	private String extractFilename(String parts[]) {
		String filename = "";
		for(int i = 3; i < parts.length; i++) {
			if(i == parts.length-1) {
				filename += parts[i];
			} else {
				filename += parts[i]+" ";
			}
		}
		// keep only the name of the file, without any directory part
		int sep = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		filename = new File(filename.substring(sep+1)).getName();
		if(filename.length() == 0 || filename.equals(".") || filename.equals("..")) {
			throw new IllegalArgumentException("Invalid filename sent by server");
		}
		return filename;
	}
	
	private String avoidOverwrite(String filename) {
		String temp = filename;
		try {
			while(new File(sc.getPrefix()+filename).exists()) {
				filename = "New "+filename;
			}
		} catch (Exception e) {
			// this shouldn't happen... -> just return old filename
			filename = temp;
		}
		return filename;
	}

	private void acceptSong(String filename, int length, int size) throws IOException {
		acceptSongRunning = true;
		boolean droppedEarlyAddStream = false;
		
		int firstSongBufferSize = 50000;
		int port = 0;
		if(sc.getParent() != null) {
			firstSongBufferSize = sc.getParent().getSettings().getBufferSize();
			port = sc.getParent().getSettings().getSDPort();
		}
		
		ServerSocket streamSS = new ServerSocket(port);
		Socket streamSocket = null;
		try {
			dos.writeBytes("accept "+streamSS.getLocalPort()+"\n");
			streamSocket = streamSS.accept();
			InputStream in = streamSocket.getInputStream();
			sc.setOutputFile(filename);
			int readBytes = 0;
			int totalRead = 0;
			byte[] buffer = new byte[1024];
			while((readBytes = in.read(buffer, 0, buffer.length)) != -1) {
				sc.writeToFile(buffer, 0, readBytes);
				totalRead += readBytes;
				// start playing the first song once enough of it has been buffered
				if(totalRead > firstSongBufferSize && firstSong && sc.getParent() != null) {
					// add the song to be streamed
					addStreamToPlaylist(sc, filename, length);
					droppedEarlyAddStream = true;
					skipToNextSong(sc.getParent());
					firstSong = false;
				}
			}
		} finally {
			sc.closeFileStream(); // close the output stream (flush etc.)
			if(streamSocket != null) {
				streamSocket.close(); // also closes its input stream
			}
			streamSS.close(); // close resources that isn't needed anymore
		}
		if(sc.getParent() != null) {
			if(!droppedEarlyAddStream) {
				addStreamToPlaylist(sc, filename, length);
				while(sc.getParent().getPlaylist().streamSize() > 1) {
				    try {Thread.sleep(1000);} catch (Exception e) {}
				}
			}
			if(firstSong) {
				// set next song to be the currently logged stream
				skipToNextSong(sc.getParent());
				firstSong = false;
			}
		}
		acceptSongRunning = false;
	}
	
	private void addStreamToPlaylist(StreamingClient sc, String filename, int length) {
		Playlist playlist = sc.getParent().getPlaylist();
		MediaFileObject mfo = new MediaFileObject(sc.getPrefix()+filename, true);
		mfo.setLength(length);
		playlist.addStream(mfo);
	}
	
	// skip to the next song
	private void skipToNextSong(Main main) {
		if(!breakAll) {
			Player player = main.getPlayer();
			if(player.isPlaying()) {
				player.next();
			} else {
				player.play();
			}
		}
	}
	
	/**
	 * Sends the server the password "Password [password]"
	 * 
	 * @param str password to send
	 */
	public void sendPassword(String str) {
		try {
			dos.writeBytes("Password "+str.hashCode()+"\n");
		} catch (Exception e) {
			if(isGUIAvailable())
				sc.getParent().getGUI().handleException(5, e.toString());
		}
	}
	
	/**
	 * Cancels streaming and stops the thread as soon as any current stream has finished passing data
	 */
	public void cancelStreaming() {
		breakAll = true;
		firstSong = true;
		breakLoop = true;
		if(sc.getParent() != null) {
			sc.getParent().getPlaylist().emptyStreamList();
		}
		if(sc.getParent() != null) {
			sc.getParent().getPlayer().next();
		}
		new Thread(new WaitAndEmptyPlaylist(sc, this)).start();
	}
	
	private void closeSocketsAndStreams() throws IOException {
		dos.close();
		br.close();
		socket.close();
	}
	
	/**
	 * Returns true while a song is being received from the server
	 * <p>This method is used to check if the connection activity has stopped
	 * 
	 * @return returns true while a song is being received from the server
	 */
	public boolean isAcceptSongRunning() {
		return acceptSongRunning;
	}
}
