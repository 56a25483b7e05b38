package se.kth.it.it03.ehm.g1;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

/**
 * Handles a client connection for streaming purposes.
 *
 */
class ConnectionHandlingThread implements Runnable {

	private Socket socket;

	private InputStream in;

	private OutputStream out;

	private BufferedReader br;

	private DataOutputStream dos;

	private StreamingServer grandfather;

	private Vector<MediaFileObject> songList;

	private boolean loggedIn;

	private boolean shutdown;

	public ConnectionHandlingThread(StreamingServer grandfather, Socket socket)
			throws IOException {

		this.grandfather = grandfather;
		this.socket = socket;
		songList = grandfather.getSongList();
		loggedIn = false;
		shutdown = false;
		createIOHandlers();

	} // end constructor

	/**
	 * Create the IO handlers which are used for the connection
	 *
	 * @throws IOException
	 */
	private void createIOHandlers() throws IOException {

		out = socket.getOutputStream();
		in = socket.getInputStream();
		br = new BufferedReader((new InputStreamReader(in)));
		dos = new DataOutputStream(out);

	} // end createIOHandlers()

	public void run() {

		try {
			String temp;
			while ((!shutdown) && (temp = br.readLine()) != null) {
				handleCommand(temp);
			} // end while
		} catch (IOException e) {
			if (grandfather.getParent() != null
					&& grandfather.getParent().getGUI() != null) { // Report
				// directly
				// to GUI,
				// for
				// debugging
				grandfather.getParent().getGUI().handleException(8, e.toString());
			} // End if

		} finally {
			try {
				closeSocketsAndStreams();
			} catch (IOException e) {
			} // end try-catch
		}  // end try-catch-finally
		
	} // end run()

	/**
	 * Handles the commands coming from the socket stream and take corresponding
	 * action.
	 *
	 * @param command
	 * @throws IOException
	 */
	private void handleCommand(String command) throws IOException {

		if (command.startsWith("ping")) {
			handleCommandPing();
		} // end if

		if (command.startsWith("Password")) {
			handleCommandPassword(command);
		} // end if

		if (command.startsWith("SeeCurrentStream")) {
			handleCommandSeeCurrentStream();
		} // end if

		if (!grandfather.hasPassword() || loggedIn) { // Only allowed if logged
															// in or no
															// password is used.
			if (command.startsWith("accept")) {
				handleCommandAccept(command);
			} // end if

			if (command.startsWith("decline")) {
				handleCommandDecline();
			} // end if
		} // End if

	} // end handleCommand()

	/**
	 * Answers a ping with a pong.
	 */
	private void handleCommandPing() throws IOException {

		putStream("pong\n");

	} // end handleCommandPing()

	/**
	 * Checks if the supplied command contains the valid password. On success
	 * the current stream is shown, otherwise the connection is shut down.
	 *
	 * @param command
	 * @throws IOException
	 */
	private void handleCommandPassword(String command) throws IOException {

		if (grandfather.verifyPassword(command.substring(Math.min(9, command.length())))) {
			// The user has provided the correct password
			loggedIn = true;
			handleCommandSeeCurrentStream();
		} else {
			// Bad password. Go away
			loggedIn = false;
			putStream("Password Denied\n");
			shutdown = true;
		} // end if-else

	} // end handleCommandPassword()

	/**
	 * See first element of current streaming list and return it to the socket.
	 *
	 * @throws IOException
	 */
	private void handleCommandSeeCurrentStream() throws IOException {

		if (songList.size() == 0) {
			// There is no current stream, Give up.
			putStream("NoStream\n");
			shutdown = true;
		} else {
			if (grandfather.hasPassword() && !loggedIn) {
				putStream("Password Request\n");
			} else {
				putStream("FileInfo " + songList.firstElement().getLength()
						+ " " + songList.firstElement().getFileSize() + " "
						+ songList.firstElement().getFilenameNoPath() + "\n");
			} // end if-else
		} // end if-else

	} // end handleCommandSeeCurrentStream()

	/**
	 * Disgards the top element of the streaming list and proceeds to
	 * #handleCommandSeeCurrentStream()
	 *
	 * @throws IOException
	 */
	private void handleCommandDecline() throws IOException {

		// Disgard top of playlist list and see next
		if (songList.size() != 0) {
			songList.remove(0);
		} // end if

		handleCommandSeeCurrentStream();

	} // end handleCommandDecline()

	/**
	 * Accept the incoming connection to stream the data. Disgards the top
	 * element of the streaming list and initiates streaming.
	 *
	 * @param command
	 * @throws IOException
	 */
	private void handleCommandAccept(String command) throws IOException {

		String[] possStreamport = command.split(" ");

		if (possStreamport.length == 2) { // Correct number of arguments

			Socket streamSocket = null;
			FileInputStream fis = null;
			try {
				int streamPort = Integer.parseInt(possStreamport[1]);
				streamSocket = new Socket(socket.getInetAddress(),
						streamPort);
				OutputStream streamOutput = streamSocket.getOutputStream();

				if (songList.size() == 0) {
					// The list is empty, abort as dataport has already been
					// created
					putStream("NoStream\n");
					shutdown = true;
				} else {
					fis = getFileInputStream(songList
							.firstElement().getFilename());
					songList.remove(0);

					readAndWriteData(fis, streamOutput);
				} // end if-else

				streamOutput.close();

			} catch (SocketException e) {
				// The client waits for its data connection; tell it there is none
				putStream("NoStream\n");
				shutdown = true;

				if (grandfather.getParent() != null
					&& grandfather.getParent().getGUI() != null) { // Report
																	// directly
					// to GUI,
					// for
					// debugging
					grandfather.getParent().getGUI().handleException(9, e.toString());
				} // End if

			} catch (Exception e) {
				putStream("NoStream\n");
				shutdown = true;
				
				if (grandfather.getParent() != null
					&& grandfather.getParent().getGUI() != null) { // Report
																	// directly
					// to GUI,
					// for
					// debugging
					grandfather.getParent().getGUI().handleException(21, e.toString());
				} // End if
			} finally {
				if (fis != null) {
					fis.close();
				} // end if
				if (streamSocket != null) {
					streamSocket.close();
				} // end if
			}  // end try-catch-finally
			
		} else { // Wrong number of arguments
			putStream("NoStream\n");
			shutdown = true;
		} // end if-else

	} // end handleCommandAccept()

	/**
	 * Read data from and write data to the given streams of information
	 * constantly until the OEF of the input stream is reached.
	 *
	 * @param in
	 *            The streams of bytes containing the actual audio data.
	 * @param out
	 *            OutputStream to write to.
	 * @throws IOException
	 */
	private void readAndWriteData(FileInputStream in, OutputStream out)
			throws IOException {

		byte[] bytes = new byte[1024];
		int temp;

		while ((temp = in.read(bytes, 0, bytes.length)) != -1) {
			out.write(bytes, 0, temp);
		} // end while

	} // end readAndWriteData()

	/**
	 * Helper method for writing data to client application
	 *
	 * @param input
	 *            String to write.
	 * @throws IOException
	 */
	private void putStream(String input) throws IOException {

		dos.writeBytes(input);

	} // end putStream()

	/**
	 * Kill attached dataports, streams and sockets to the audio stream
	 * connection.
	 *
	 * @throws IOException
	 */
	private void closeSocketsAndStreams() throws IOException {

		dos.close();
		br.close();
		in.close();
		out.close();
		socket.close();

	} // end closeSocketsAndStreams()

	/**
	 * Return a FileInputStream based on a given filename string.
	 *
	 * @param filename
	 *            The file on disk to create an InputStream from.
	 * @return A stream reading the given file.
	 * @throws FileNotFoundException
	 */
	private FileInputStream getFileInputStream(String filename)
			throws FileNotFoundException {

		return new FileInputStream(new File(filename));

	} // end getFileInputStream()

} // end ConnectionHandlingThread
