package se.kth.it.it03.ehm.g1;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Vector;

/**
 * Handles one HTTP connection, either public (an unautenticated user) or a
 * post login user.
 */
class ClientThread implements Runnable {
	private Socket socket = null;

	private BufferedReader br;

	private DataOutputStream dos;

	private Playlist playlist;

	private String webFilesPath = "templates/";

	private boolean isAuthenticated;

	private String password;

	private WebListeningThread parent;

	private Main masterApp;

	private boolean showStreaming;

	private boolean headRequest = false;

	/**
	 * Constructor. Accepts a <code>Socket.socket</code> which it wraps the
	 * <code>Socket.getInputStream()</code> and
	 * <code>Socket.getOutputStream()</code> with an
	 * <code>BufferedReader</code> and a <code>DataOutputStream</code>.
	 *
	 * @param socket
	 *            A <code>Socket</code> to work with
	 * @param m
	 *            The main application, used to get the playlist and GUI.
	 * @param isAuthenticated
	 *            <code>true</code> if this client connection have password
	 *            access or if the web server have no password.
	 * @param password
	 *            The web password to the notes application, empty if it is not
	 *            used.
	 * @param showStreaming
	 *            <code>true</code> if a flash player should be shown for each
	 *            shared file.
	 * @param parent
	 *            Used to be updated of new IP-adresses that can connected
	 *            without password.
	 */
	public ClientThread(final Socket socket, final Main m,
			final boolean isAuthenticated, final String password,
			final boolean showStreaming, final WebListeningThread parent) {
		this.socket = socket;
		masterApp = m;
		this.isAuthenticated = isAuthenticated;
		this.password = password;
		this.parent = parent;
		this.showStreaming = showStreaming;
	} // end ClientThread()

	/**
	 * Runs the correct method depending on if the user have passed the
	 * authentication or not.
	 */
	public void run() {
		try {

			playlist = masterApp.getPlaylist(); // Get's updated list from
			// master

			br = new BufferedReader(new InputStreamReader(socket
					.getInputStream()));

			dos = new DataOutputStream(socket.getOutputStream());

			if (isAuthenticated) {

				handleAuthenticatedConnection();

			} else {

				handleUnauthenticatedConnection();
			} // end if

		} catch (Exception e) {
			if (masterApp != null && masterApp.getGUI() != null) { // Report
				// directly
				// to GUI,
				// for
				// debugging
				masterApp.getGUI().handleException(12, e.toString());
			} // End if
		} finally {
			try {
				socket.close(); // Also closes the streams
			} catch (IOException e) {
			} // End try-catch
		} // End try-catch-finally
	} // End run()

	/**
	 * The authentication system. Makes sure that the user knows the correct
	 * password. If the user does not it sends the login template page. If the
	 * user does know the correct password. Then a success page is generated.
	 * Upon failure a login failed html file is generated.
	 *
	 * @throws <code>IOException</code> If any I/O errors occurs is is handled by
	 *         upper level.
	 */
	private void handleUnauthenticatedConnection() throws IOException {
		String temp = specialCharactarFilter(br.readLine());

		if (temp.toUpperCase().startsWith("GET")) { // Only GET supported
			if (getFileFromGET(temp).indexOf("login") != -1) {
				if (getFileFromGET(temp).indexOf("password") != -1) {
					if (passwordIsCorrect(temp)) {

						registerIPAddress(); // Note down that this IP now can
						// get web access without
						// password.

						writeHeader("200 OK", "close", // Login success
								"StreamIT", "text/html");
						writeFile("webroot/templates/login_success.html");

					} else { // Password on login page, bad
						writeHeader("200 OK", "close", // Write login failed
								"StreamIT", "text/html");
						writeFile("webroot/templates/login_fail.html");
					} // End if - else
				} else { // Password not typed in or variable not used
					sendLoginTemplate();
				} // end if - else
			} else { // Login not typed in or variable not used
				sendLoginTemplate();
			} // end if - else
		} // end if

		dos.writeBytes("\r\n");
		closeClientSocket();
	} // End handleUnauthenticatedConnection()

	/**
	 * Add the IP-address to the WebListeningThread and says that it can now
	 * access the web server content without password.
	 */
	private void registerIPAddress() {

		parent.addToRegister(socket.getInetAddress().getHostAddress()); // Put in
		// the visitor's
		// IP

	} // End registerIPAddress()

	/**
	 * Makes sure that the password is correct.
	 *
	 * @param temp
	 *            A temporary <code>String</code> is sent into this
	 *            <code>method</code>. This <code>String</code> holds the
	 *            <code>GET</code> line where the password can be found.
	 * @return <code>true</code> If the password after the last
	 *         <code>=</code> matches the web password.
	 */
	private boolean passwordIsCorrect(final String temp) {
		boolean answer = false;

		if (temp.indexOf("=") != -1) {
			String check = getFileFromGET(temp);
			String checkPass = check.substring(check.lastIndexOf("=") + 1);

			if (checkPass.equals(password)) {
				answer = true;
			} // End if
		} //  End if

		return answer;
	} // End passwordIsCorrect()

	/**
	 * Writes the login template file into the browser.
	 *
	 * @throws <code>IOException</code>
	 */
	private void sendLoginTemplate() throws IOException {
		writeHeader("200 OK", "close", "StreamIT", "text/html");
		writeFile("webroot/templates/login_template.html");

	} // End sendLoginTemplate()

	/**
	 * Handling the authenticated connection. Gets the lines from the browser
	 * and executes the method given by the line. When EOF is reached the method
	 * stops working. This method is used when the user is already logged in on
	 * the client application.
	 *
	 * @throws <code>IOException</code>
	 */
	private void handleAuthenticatedConnection() throws IOException {

		String temp;

		while (!socket.isClosed() && (temp = specialCharactarFilter(br.readLine())) != null) { // While
			// EOF
			// not
			// encountered

			if (temp.toUpperCase().startsWith("GET")) { // Only get is
				// supported...
				handleGet(getFileFromGET(temp));
			} // end if

			if (temp.toUpperCase().startsWith("HEAD")) {
				headRequest = true; // Header only, no body
				handleGet(getFileFromHEAD(temp));

			} // end if
		} // end while

	} // end handleAuthenticatedConnection()

	/**
	 * It handles file request. The browser sends the important data with a GET
	 * method. This is because the server then does not have to remember any
	 * values.
	 *
	 * @param filePath
	 *            A string is fed into this. Contains, which file it wants.
	 * @throws <code>IOException</code>
	 */
	private void handleGet(final String filePath) throws IOException {
		String newFilePath = filePath.replaceAll("%20", " "); // Filter
		// out " "

		if (newFilePath.length() > 10) { // If claims it wants a download. Then
											// to the next level...
			if (newFilePath.substring(0, 10).equals("/download.")) {
				newFilePath = getSharedItemsName(newFilePath.substring(10));

				if (newFilePath == null) { // Not a shared file
					writeHeader("404 Not Found", "close", "StreamIT", "text/html");
					writeFile("webroot/" + webFilesPath + "404.html");
				} else {
					writeHeader("200 OK", "close", "StreamIT",
							getFileType(newFilePath));
					writeFile(newFilePath); // Put the file now in the output stream
				} // End if-else

				closeClientSocket();
				return;
			} // End if
		} // End if

		if (newFilePath.length() <= 1) { // If user only have / as filename,
			newFilePath = "index.html"; // add the index page.
		} // End if

		// And some warped request from the browser
		while (new File(newFilePath).isAbsolute()
				|| newFilePath.charAt(0) == '/') {
			newFilePath = newFilePath.substring(1);
		} // End while

		if (newFilePath == "") {
			newFilePath = "index.html";
		} // End if

		newFilePath = "webroot/" + newFilePath; // Set up the full path

		int len = newFilePath.length();
		if (newFilePath.indexOf('?') != -1) { // If got parms at the end,
			// remove them
			len = newFilePath.indexOf('?'); // only interested in filepath...
		} // End if

		if (!isInsideWebroot(newFilePath.substring(0, len))
				|| !new File(newFilePath.substring(0, len)).isFile()) {
			writeHeader("404 Not Found", "close", "StreamIT", "text/html");
			writeFile("webroot/" + webFilesPath + "404.html"); // Some trolling
			// text
		} else {
			writeHeader("200 OK", "close", "StreamIT", getFileType(newFilePath));
			writeFile(newFilePath); // Put the file now in the output stream
		} // end if-else

		closeClientSocket();
	} // end handleGet

	/**
	 * Tells whether a path resolves to a location inside the webroot folder.
	 *
	 * @param path
	 *            The path to examine.
	 * @return <code>true</code> if the path lies within webroot.
	 * @throws IOException
	 */
	private boolean isInsideWebroot(final String path) throws IOException {
		String base = new File("webroot").getCanonicalPath() + File.separator;
		return new File(path).getCanonicalPath().startsWith(base);
	} // end isInsideWebroot()

	/**
	 * Finds the full path of a shared file from a download request of the form
	 * <code>hashcode.filename</code>.
	 *
	 * @param fileNameOnly
	 *            The requested name, hash code and file name separated by a dot.
	 * @return The full path of the matching shared file, or <code>null</code>.
	 * @throws IOException
	 */
	private String getSharedItemsName(final String fileNameOnly) throws IOException {

		int point = fileNameOnly.indexOf('.');
		if (point == -1) {
			return null;
		} // End if
		String hashCode = fileNameOnly.substring(0, point);
		String file = fileNameOnly.substring(point + 1);

		Vector sharedFiles = playlist.getSharedFiles(); // Get updated list from
		// playlist

		while (!sharedFiles.isEmpty()) { // While there is still items in the
			// list. Done since there can be
			// many files withe the same
			// filename.
			MediaFileObject sfo = (MediaFileObject) sharedFiles.firstElement();

			String sharedFilesLocation = new File(sfo.getFilename()).getName();

			if (file.equals(sharedFilesLocation)) {
				if (new File(sfo.getFilename()).isFile()) {
					if (hashCode.equals(sharedFilesLocation.hashCode() + "")) {
						return sfo.getFilename();
					} // End if
				} // End if
			} // end if

			sharedFiles.removeElementAt(0); // Release items if not last one
		} // end while

		return null;

	} // end getSharedItemsName()

	/**
	 * Writes a file or parse the index file depending on the parameter given.
	 *
	 * @param filePath
	 *            Path to the file that should be put in the
	 *            <code>OutputStream</code>.
	 * @throws <code>IOException</code>
	 */
	private void writeFile(final String filePath) throws IOException {
		int len = filePath.length();
		if (filePath.indexOf('?') != -1) {
			len = filePath.indexOf('?'); // Remove the parms when looking at the
			// filepath
		} // End if

		String trueFilePath = filePath.substring(0, len);

		if (headRequest) { // A HEAD request gets no body
			return;
		} else if (trueFilePath.equals("webroot/index.html")) {
			generateTemplate(); // No need for standard file, generate index
			// file

		} else {

			FileInputStream fis = new FileInputStream(trueFilePath);

			byte[] bytes = new byte[4096];
			int n = 0;

			try {
				while ((n = fis.read(bytes, 0, bytes.length)) != -1) {
					dos.write(bytes, 0, n);
				} // end while
			} finally {
				fis.close();
			} // end try-finally
		} // end if-else
	} // end writeFile()

	/**
	 * Writes the header that the browser looks for. Only needed is answer code,
	 * connection keepAlive, server software and the contentType.
	 *
	 * @param answerCode
	 *            Should contain code like <code>200 OK</code> which tells the
	 *            browser wether the file request was successful or not or what
	 *            happened. The user should NOT have to think about this...
	 * @param keepAlive
	 *            The type of HTTP-connection. Should be set to <code>close</code>
	 *            (HTTP/1.0).
	 * @param serverSoftware
	 *            Contain information about what software this is, what it might
	 *            understand.
	 * @param contentType
	 *            Describes the file type the server is sending. Set
	 *            <code>null</code> if anything.
	 * @throws <code>IOException</code>
	 */
	private void writeHeader(final String answerCode, final String keepAlive,
			final String serverSoftware, final String contentType)
			throws IOException {
		final String newLine = "\r\n";

		dos.writeBytes("HTTP/1.0 " + answerCode + newLine); // Statuskod

		dos.writeBytes("Connection: " + keepAlive + newLine); // Sticky

		dos.writeBytes("Server: " + serverSoftware + newLine); // Servernamn

		if (contentType != null) {
			dos.writeBytes("Content-Type: " + contentType + newLine); // Content type
		} // if

		dos.writeBytes(newLine); // En tom rad
	} // end writeHeader()

	/**
	 * Generate the very simple index file and puts the files in <code>
	 * playlist.getSharedFiles()</code> color coded and inserted as links,
	 * followed by the files in the static directory.
	 *
	 * @throws <code>IOException</code>
	 */
	private void generateTemplate() throws IOException {
		// Retrieve the full header file
		writeFile("webroot/" + webFilesPath + "template_header.html");

		// Add all the songs
		playlist = masterApp.getPlaylist();
		writeGeneratedList(playlist.getSharedFiles());

		// And the webstatic list
		File[] f = new File("webroot/static").listFiles();
		if (f != null) {
			writeFile("webroot/" + webFilesPath + "template_mid.html");

			writeDirectoryListing(f);
		} // if

		writeFile("webroot/" + webFilesPath + "template_footer.html");
	} // end generateTemplate()

	/**
	 * Writes the actual listing of files in the shared structure to the
	 * OutputStream.
	 *
	 * @param f
	 *            A list of files to be written.
	 * @throws IOException
	 */
	private void writeDirectoryListing(final File[] f) throws IOException {
		boolean bgcolor = true;
		int i = 0;

		for (i = 0; i < f.length; i++) {
			if (f[i].isFile()) {
				String fullName = f[i].getName();

				String img;

				if (getFileType(fullName) != null
						&& getFileType(fullName).substring(0, 6).equals("audio/")) {
					img = "gfx/note.gif";
				} else {
					img = "gfx/text.gif";
				} // End if

				if (bgcolor) {
					dos.writeBytes("<tr class=\"bgwhite\">");
				} else {
					dos.writeBytes("<tr class=\"bglightcolor\">");
				} // end if-else

				dos.writeBytes("<td><img src=\""
						+ img
						+ "\" height=\"16\" width=\"16\" alt=\""
						+ fullName
						+ "\">");
				dos.writeBytes("</td>");
				dos.writeBytes("<td>");
				dos
						.writeBytes("<a href=\"static/" + fullName
								+ "\" class=\"link\">" + fullName + "</a>");
				dos.writeBytes("</td>");

				dos.writeBytes("<td>");
				dos.writeBytes("<font class=\"text\">" + f[i].length() / 1024
						+ " Kb</font>");
				dos.writeBytes("</td>"); // TO-DO: much more stuff here...

				dos.writeBytes("</tr>");

				bgcolor = (bgcolor) ? false : true;
			} // end if
		}// End for
	} // end writeDirectoryListing()

	/**
	 * Writes the listing of the shared files to the OutputStream. If streaming
	 * is shown, a flash based player, which uses a format called ShockWave
	 * File Format (<code>.swf</code>), is added for every file, using
	 * absolute paths.
	 *
	 * @throws <code>IOException</code>
	 */
	private void writeGeneratedList(final Vector songs) throws IOException { // TO-DO
		// break
		// out
		// to its
		// own
		// class
		boolean bgcolor = true;

		while (!songs.isEmpty()) { // While there is still items in the list
			MediaFileObject sfo = (MediaFileObject) songs.firstElement();

			String fullName = new File(sfo.getFilename()).getName();

			String img;

			if (new File(sfo.getFilename()).isDirectory()) {
				img = "gfx/directory.gif";

			} else if (getFileType(sfo.getFilename()) != null
					&& getFileType(sfo.getFilename()).substring(0, 6).equals(
					"audio/")) {
				img = "gfx/note.gif";

			} else {
				img = "gfx/text.gif";

			} // End if else else

			if (bgcolor) {
				dos.writeBytes("<tr class=\"bgwhite\">");

			} else {
				dos.writeBytes("<tr class=\"bglightcolor\">");

			} // end if-else

			dos.writeBytes("<td><img src=\"" + img
					+ "\" height=\"16\" width=\"16\" alt=\"" + fullName
					+ "\">");
			dos.writeBytes("</td>");
			dos.writeBytes("<td class=\"text\">");

			// The file name's hash code is part of the download link
			dos.writeBytes("<a href=\"download." + fullName.hashCode() + "."
					+ fullName + "\"" + " class=\"link\">" + fullName + "</a>");

			// Add the artist name if not empty
			if (!sfo.getTitle().equals(MediaFileObject.UNKNOWN_TITLE)
					|| !sfo.getArtist().equals(MediaFileObject.UNKNOWN_ARTIST)) {
				dos.writeBytes("<br>");
				dos.writeBytes(sfo.getArtist() + " - " + sfo.getTitle());
			} // End if

			dos.writeBytes("</td>");

			dos.writeBytes("<td>");
			dos.writeBytes("<font class=\"text\">"
					+ (new File(sfo.getFilename()).length()) / 1024 + " Kb</font>");
			dos.writeBytes("</td>");

			dos.writeBytes("<td align=\"left\">");

			if (sfo.getLength() != -1) {
				dos.writeBytes("<font class=\"text\">"
						+ intToTimeString(sfo.getMinutes()) + ":"
						+ intToTimeString(sfo.getSeconds()) + "</font>");
			} else {
				dos.writeBytes("<font class=\"text\"></font>");
			} // End if

			dos.writeBytes("</td>");

			dos.writeBytes("<td bgcolor=\"white\" align=\"left\">");
			if (showStreaming) {
				dos.writeBytes("<object type=\"application/x-shockwave-flash\"");

				dos.writeBytes("data=\"http://"
						+ socket.getLocalAddress().getHostAddress() + ":"
						+ socket.getLocalPort() + "/templates/musicplayer.swf?&"
						+ "song_url=http://"
						+ socket.getLocalAddress().getHostAddress() + ":"
						+ socket.getLocalPort() + "/download." + fullName.hashCode()
						+ "." + fullName + "&\"");

				dos.writeBytes("width=\"17\" height=\"17\">");

				dos.writeBytes("<param name=\"movie\"");

				dos.writeBytes("value=\"http://"
						+ socket.getLocalAddress().getHostAddress() + ":"
						+ socket.getLocalPort() + "/templates/musicplayer.swf?&"
						+ "song_url=http://"
						+ socket.getLocalAddress().getHostAddress() + ":"
						+ socket.getLocalPort() + "/download." + fullName.hashCode()
						+ "." + fullName + "&\" />");

				dos.writeBytes("<img src=\"noflash.gif\"");

				dos.writeBytes("width=\"17\" height=\"17\" alt=\"\" />");

				dos.writeBytes("</object>");
			} // End if

			dos.writeBytes("</td>");

			// end write music player

			dos.writeBytes("</tr>");

			songs.removeElementAt(0); // Release items if not last one
			bgcolor = (bgcolor) ? false : true;
			
			
		} // end while

	} // end writeGeneratedList()

	/**
	 * Filters strange characters, like % in %20. Should make it work on more
	 * browsers/systems.
	 *
	 * @param temp
	 *            A string, usually a line from the server that should be
	 *            filtered.
	 * @return Filtered line, or <code>null</code> if <code>temp</code> is
	 *         <code>null</code>. NOTE: May difer from the orginal, since % can
	 *         mean a real % letter.
	 */
	private String specialCharactarFilter(final String temp) {

		if (temp == null) {
			return null;
		} // end if

		String newTemp = "";

		for (int i = 0; i < temp.length(); i++) {
			if (temp.charAt(i) == '%') {
				char c1 = temp.charAt(i + 1);
				char c2 = temp.charAt(i + 2);

				int hex1;
				int hex2;

				try {
					hex1 = Integer.parseInt(String.valueOf(c1), 16);
					hex2 = Integer.parseInt(String.valueOf(c2), 16);
				} catch (Exception e) {
					return temp;
				} // end try-catch

				int code = (hex1 * 16) + hex2;

				if (code != 32) {
					newTemp += (char) code; // convert the hexadecimal to ascii
					i += 2; // Skip the no's
				} else {
					newTemp += "%";
				} // end if - else
			} else {
				newTemp += temp.charAt(i);
			} // end if - else
		} // end for

		return newTemp;
	} // end specialCharactarFilter()

	/**
	 * Based on the extension and variable <code>fileName</code> detirmine the
	 * <code>MIME</code> type and return it in
	 * <code>String[text/extension]</code>.
	 *
	 * @param fileName
	 *            Handles the extension; detirmines what kind of file this is.
	 *
	 * @return Holds the <code>MIME</code> data. If the file is not in the list,
	 *         it will return <code>null</code>. Without a <code>.</code> the
	 *         whole file name is used as extension.
	 */
	private String getFileType(final String fileName) {
		String name = new File(fileName).getName(); // Only deal with the
		// filename, not path

		String ext = name.substring(name.lastIndexOf(".") + 1); // Set extension

		// Regular Text files
		if (ext.toLowerCase().equals("html")) {
			return "text/html";

		} else if (ext.toLowerCase().equals("htm")) {
			return "text/html";

		} else if (ext.toLowerCase().equals("txt")) {
			return "text/plain";

		} else if (ext.toLowerCase().equals("c")) {
			return "text/plain";

		} else if (ext.toLowerCase().equals("c++")) {
			return "text/plain";

		} else if (ext.toLowerCase().equals("pl")) {
			return "text/plain";

		} else if (ext.toLowerCase().equals("cc")) {
			return "text/plain";

		} else if (ext.toLowerCase().equals("h")) {
			return "text/plain";

		} else if (ext.toLowerCase().equals("java")) {
			return "text/plain";

		} else if (ext.toLowerCase().equals("m3u")) {
			return "text/plain";

		} else if (ext.toLowerCase().equals("pls")) {
			return "text/plain";

		} else if (ext.toLowerCase().equals("css")) {
			return "text/css";

		} else if (ext.toLowerCase().equals("jpeg")) {
			return "image/jpeg";

		} else if (ext.toLowerCase().equals("jpg")) {
			return "image/jpeg";

		} else if (ext.toLowerCase().equals("jpe")) {
			return "image/jpeg";

		} else if (ext.toLowerCase().equals("png")) {
			return "image/x-png";

		} else if (ext.toLowerCase().equals("gif")) {
			return "image/gif";

		} else if (ext.toLowerCase().equals("tif")) {
			return "image/tiff";

		} else if (ext.toLowerCase().equals("tiff")) {
			return "image/tiff";

		} else if (ext.toLowerCase().equals("bmp")) {
			return "image/x-ms-bmp";

		} else if (ext.toLowerCase().equals("wav")) {
			return "audio/x-wav";

		} else if (ext.toLowerCase().equals("mp3")) {
			return "audio/mp3";

		} else if (ext.toLowerCase().equals("ogg")) {
			return "audio/ogg";

		} else if (ext.toLowerCase().equals("wma")) {
			return "audio/wma";

		} else if (ext.toLowerCase().equals("mpeg")) {
			return "video/mpeg";

		} else if (ext.toLowerCase().equals("wmv")) {
			return "video/wmv";

		} else if (ext.toLowerCase().equals("mpg")) {
			return "video/mpeg";

		} else if (ext.toLowerCase().equals("mpe")) {
			return "video/mpeg";

		} else if (ext.toLowerCase().equals("avi")) {
			return "video/x-msvideo";

		} else if (ext.toLowerCase().equals("swf")) {
			return "application/x-shockwave-flash";

		} else if (ext.toLowerCase().equals("pdf")) {
			return "application/pdf";

		} else if (ext.toLowerCase().equals("zip")) {
			return "application/zip";

		} else if (ext.toLowerCase().equals("tar")) {
			return "application/x-tar";

		} else if (ext.toLowerCase().equals("exe")) {
			return "application/octet-stream";

		} // end if - else

		return null;
	} // end getFileType()

	/**
	 * Pulls out the requested file from the <code>GET</code> line.
	 *
	 * @param temp
	 *            The line sent by the browser.
	 * @return Stripped <code>GET</code> path where the GET path, the file is
	 *         requested to be found.
	 */
	private String getFileFromGET(final String temp) {
		String newTemp = new String("");

		for (int i = 4; i < temp.length() && temp.charAt(i) != ' '; i++) {
			newTemp = newTemp + temp.charAt(i);
		} // end for

		return newTemp;
	} // end getFileFromGET()

	/**
	 * Pulls out the requested file from the <code>HEAD</code> line.
	 *
	 * @param temp
	 *            The line sent by the browser.
	 * @return Stripped <code>HEAD</code> path where the HEAD path, the file is
	 *         requested to be found.
	 */
	private String getFileFromHEAD(final String temp) {
		String newTemp = new String("");

		for (int i = 5; i < temp.length() && temp.charAt(i) != ' '; i++) {
			newTemp = newTemp + temp.charAt(i);
		} // for

		return newTemp;
	} // end getFileFromHEAD()

	/**
	 * Closes the sockets and input/outputstreams.
	 *
	 * @throws <code>IOException</code>
	 */
	private void closeClientSocket() throws IOException {
		dos.close();
		br.close();
		socket.close(); // Close this time
	} // end closeClientSocket()

	/**
	 * Converts a time value to be displayed in the listing.
	 *
	 * @param key -
	 *            The value to put a zero before if under 10.
	 * @return Time value with at least two digits.
	 */
	private String intToTimeString(final int key) {
		if (key < 10) {
			return "0" + key;
		} // end if

		return "" + key;
	} // end IntToTimeString
} // end ClientThread
