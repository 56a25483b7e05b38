package se.kth.it.it03.ehm.g1;

import java.util.Vector;

import javax.swing.UIManager;

/**
 * This is the Main class for the program
 */
public class Main {

	/** String containing the Release version of the program */
	public static final String VERSION = "RELEASE 1.0 PATCH 1";

	/** Debug mode flag */
	private static final boolean DEBUG = false;
	/** The filename of the settings to used by default INI-file */
	public static final String DEFAULT_SETTINGS_FILE = "settings.ini";

	private Player player;
	private Playlist playlist, streamingServerPlaylist;
	private StreamingServer ss;
	private StreamingClient sc;
	private MusicTipster musicTipster;
	private WebServer ws;
	private Settings settings;

	private GUI gui;

	/**
	 * Starts a new instance of the Main class with the <code>args</code> string array as its arments
	 * 
	 * @param args Strings of arguments
	 */
	public static void main(String args[]) {
		new Main(args);
	}

	/**
	 * Loads the settings from the INI file and differentiates what action to perform by the arguments
	 * 
	 * @param args the arguments string array
	 * <p>Modes can be: Player, Streaming Client, Streaming Server, Web Server and GUI
	 * @see Player
	 * @see StreamingClient
	 * @see StreamingServer
	 * @see WebServer
	 * @see GUI
	 */
	public Main(String args[]) {
		// try to set the look and feel the windows look and feel, to make it look
		// more windows like.
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
		}

		// settings
		settings = new Settings();
		settings.open(DEFAULT_SETTINGS_FILE);

		musicTipster = new MusicTipster(this);
		musicTipster.setUID(settings.getUID());
		musicTipster.setTips(1,1);
		musicTipster.setServer(settings.getMusicTipsterServer());
		musicTipster.setPort(settings.getMusicTipsterPort());
		
		// streaming client, always needed
		sc = new StreamingClient("./", this);

		// player and playlist
		playlist = new Playlist(this);
		try {playlist.open(settings.getDefaultPlaylist());} catch (Exception e) {}
		
		streamingServerPlaylist = new Playlist(this);
		try {streamingServerPlaylist.open(settings.getDefaultPlaylistStream());} catch (Exception e) {}

		// command line controlled
		String mode;
		// if no arguments: default gui
		if (args.length == 0) {
			mode = "gui";
		} else {
			mode = args[0];
		}
		
		player = new Player(playlist, this);
		if (mode.equals("player")) {
			player.play();
			new Thread(player).start();
		} else if (mode.equals("server")) {
			ss = new StreamingServer("test/se/kth/it/it03/ehm/g1/sounds/bakelit_common_and_boring.mp3");
			ss.addSong("test/se/kth/it/it03/ehm/g1/sounds/evelyn.mp3");
			ss.setPassword("password");
			ss.listen(53030);
		} else if (mode.equals("client")) {
			try {
				player.play();
				new Thread(player).start();
				Thread.sleep(5000);
				String serverAddress = settings.getSCIp();
				System.out.println("Connecting to " + serverAddress);
				sc.connectToServer(serverAddress, settings.getSCPort());		// connect to streaming server
			} catch (Exception e) {
			}
		} else if (mode.equals("webserver")) {
			ws = new WebServer(this, true, false, "svampen");
			ws.listen(1080);
		} else if (mode.equals("gui")) {
			new Thread(player).start();
			gui = new GUI(this);
		} else {
			System.out.println("Invalid input, try again.");
		}
	}

	/**
	 * Starts the web server
	 * 
	 * @param portNr the port number of which the server should listen to
	 */
	public void runStaticWebServer(int portNr) {
		ws = new WebServer(this, false, true);
		ws.listen(portNr);
	}
	
	/**
	 * Stops the web server
	 */
	public void stopStaticWebServer() {
		try {
			ws.kill();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Starts the static streaming server (debug mode)
	 */
	public void runStaticStreamingServer() {
		ss = new StreamingServer("test/se/kth/it/it03/ehm/g1/sounds/bakelit_common_and_boring.mp3");
		ss.addSong("test/se/kth/it/it03/ehm/g1/sounds/evelyn.mp3");
		ss.listen(53030);
	}
	
	/**
	 * Stops the static streaming server (debug mode)
	 */
	public void stopStaticStreamingServer() {
		try {
			ss.stopListening();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Starts the web server in specific mode
	 * 
	 * @param portNr the port number of which the server should listen to
	 * @param showStreaming supports streaming MP3:s through http?
	 * @param password the password of the server, empty for none
	 */
	public void runWebServer(int portNr, boolean showStreaming, String password) {
		ws = new WebServer(this, !password.equals(""), showStreaming, password);
		ws.listen(portNr);
	}
	
	/**
	 * Stops the web server
	 */
	public void stopWebServer() {
		try {
			ws.kill();
		} catch (Exception e) {
			if(gui != null)
				gui.handleException(16, e.toString());
		}
	}

	/**
	 * Runs a streaming server
	 * 
	 * @param portNr the port number of which the server should listen to
	 * @param password the password for the streaming server
	 */
	public void runStreamingServer(int portNr, String password) {
		Vector<MediaFileObject> vec = streamingServerPlaylist.getFiles();
		if(vec.size() > 0) {
			ss = new StreamingServer(vec.elementAt(0).getFilename());
			ss.setPassword(password);
			for(int i = 1; i < vec.size(); i++) {
				ss.addSong(vec.elementAt(i).getFilename());
			}
			ss.listen(portNr);
		}
	}
	
	/**
	 * Stops the streaming server
	 */
	public void stopStreamingServer() {
		try {
			ss.stopListening();
		} catch (Exception e) {
			if(gui != null)
				gui.handleException(17, e.toString());
		}
	}
	
	/**
	 * Runs the <code>SCConnectRunnable</code> object in a new Thread that starts the streaming client <code>sc</code>
	 * 
	 * @param hostname the host to connect to
	 * @param portNr the port number on which the host is listening
	 * @see SCConnectRunnable
	 */
	public void runStreamingClient(String hostname, int portNr) {
		new Thread(new SCConnectRunnable(sc, gui, hostname, portNr)).start();
	}
	
	/**
	 * Saves the playlist and settings for the program to be able to start next same as when it shutdown
	 * <p>This method is to be run when the program window is closed
	 */
	public void shutdown() {
		try {playlist.save(settings.getDefaultPlaylist());} catch (Exception e) {if(gui != null) gui.handleException(19, e.toString());}
		try {streamingServerPlaylist.save(settings.getDefaultPlaylistStream(), Playlist.PURE_PLS);} catch (Exception e) {if(gui != null) gui.handleException(19, e.toString());}
		try {settings.save(DEFAULT_SETTINGS_FILE);} catch (Exception e) {}
	}

	/**
	 * Returns the GUI object
	 * 
	 * @return the GUI object
	 */
	public GUI getGUI() {return gui;}
	/**
	 * Returns the MusicTipster object
	 * 
	 * @return the MusicTipster object
	 */
	public MusicTipster getMusicTipster() { return musicTipster; }
	/**
	 * Returns the playlist from the player object
	 * 
	 * @return the playlist from the player object
	 */
	public Playlist getPlaylist() {return player.getPlaylist();}
	/**
	 * Returns the playlist for the streaming server
	 * 
	 * @return the playlist for the streaming server
	 */
	public Playlist getStreamingServerPlaylist() {return streamingServerPlaylist; }
	/**
	 * Returns the StreamingServer object <code>ss</code>
	 * 
	 * @return the StreamingServer object <code>ss</code>
	 */
	public StreamingServer getStreamingServer() { return ss; }
	/**
	 * Returns the StreamingClient object <code>sc</code>
	 * 
	 * @return the StreamingClient object <code>sc</code>
	 */
	public StreamingClient getStreamingClient() { return sc; }
	/**
	 * Returns the player object
	 * 
	 * @return the player object
	 */
	public Player getPlayer() { return player; }
	/**
	 * Returns the settings object
	 * 
	 * @return the settings object
	 */
	public Settings getSettings() {return settings;}
	
	/**
	 * Checks if Debug modus is active
	 * 
	 * @return if Debug modus is active
	 */ 
	public boolean isDebugging() {
		return DEBUG;
	}
}
