package se.kth.it.it03.ehm.g1;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Class for handeling communication with MusicTipserver
 * and keeping information about current state, tips and configuration options.
 *
 */
public class MusicTipster {

    // Info holder
    private MusicTipsterInfo musicTipsterInfo = null;
    // Configuration options
    private String server = "tipserver.example";
    /**
     * Default server port. setServer and setPort only affect the next connect().
     */
    private int port = 55142;
    // Communication objects
    private Socket socket = null;
    private BufferedReader reader = null;
    private DataOutputStream writer = null;
    // Ping-pong response
    private volatile boolean pongReceived = false;
    // The thread that services the connection
    private MusicTipsterListeningThread mtlt = null;
    // Main class referens for showing results and GUI-communications
    private Main parent = null;

    /**
     * Constructunctor called by jukebox using GUI
     *
     */
    public MusicTipster(Main parent) {
        // this() runs first so musicTipsterInfo exists before anything else uses it.
        this();
        this.parent = parent;
    }

    /**
     * Constructunctor called by jukebox with no GUI
     *
     */
    public MusicTipster() {
        musicTipsterInfo = new MusicTipsterInfo();
    }

    /**
     * Receives a tip on how you should rename the artist
     */
    public void handleArtistTips(String artist) {
        // Tips reach the user only when this was built with a Main that has a GUI. Otherwise they
        // are dropped.
        if (parent != null && parent.getGUI() != null) {
            parent.getGUI().addMusicTipsterTips(artist);
        }
    }

    /**
     * Receives a tip on how you should rename the artist and title
     */
    public void handleArtistAndTitleTips(String artist, String title) {
        if (parent != null && parent.getGUI() != null) {
            parent.getGUI().addMusicTipsterTips(artist + " - " + title);
        }
    }

    /**
     * Receives arbitrary information from the MusicTipster server.
     */
    public void handleInfo(String info) {
        if (parent != null && parent.getGUI() != null) {
            parent.getGUI().addMusicTipsterInfo("Info: " + info);
        }
    }

    /**
     * Receives a ping reply and acts accordingly
     */
    public void handlePong() {
        // Set from the listening thread. It stays true until resetPong() is called, so a caller
        // resets it before each ping it wants to time.
        pongReceived = true;
    }

    /**
     * Sends a new ping message
     */
    public void sendPing() throws IOException {
        // Valid only after connect(), since writer is created there. No line terminator is added.
        writer.writeBytes("ping");
    }

    /**
     * Has a pong been received?
     */
    public boolean isPongReceived() {
        return pongReceived;
    }

    /**
     * Resets the pong state
     */
    public void resetPong() {
        pongReceived = false;
    }

    /**
     * Called by jukebox when it wants to connect
     */
    public void connect() throws IOException {
        // Output info to GUI, if there is one
        if (parent != null && parent.getGUI() != null) {
            parent.getGUI().addMusicTipsterInfo("Connecting to " + server + " on port " + port + "...");
        }
        // Blocking call
        socket = new Socket(server, port);
        // Output info to GUI, if there is one
        if (parent != null && parent.getGUI() != null) {
            parent.getGUI().addMusicTipsterInfo("Connected!");
        }
        // Create reader for incoming data
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // Create an instance of the connection servicher
        mtlt = new MusicTipsterListeningThread(this, reader);
        // Create a new thread using that object, and trigger it
        new Thread(mtlt).start();
        // Create data output stream for sending info to server
        writer = new DataOutputStream(socket.getOutputStream());
    }

    /**
     * Checks if the client MusicTipster is connected to the Server
     */
    public boolean isConnected() {
        // Null before the first connect(), so this returns false until then.
        if (this.socket == null) {
            return false;
        } else {
            return this.socket.isConnected() && !this.socket.isClosed();
        }
    }
    
    /**
     * Called by jukebox when it wants to disconnect
     */
    public void disconnect() throws IOException {
        // Needs a prior connect(). The thread is told to stop before the streams and socket close.
        // While it is still polling, a failing read is reported through the GUI.
        if (parent != null && parent.getGUI() != null) {
            parent.getGUI().addMusicTipsterInfo("Disconnected.");
        }
        // Tell thread to stop
        mtlt.stopThread();

        // Close outgoing stream
        writer.close();

        // Close incoming stream
        reader.close();

        // Close the socket
        socket.close();
    }

    /**
     * Set Server hostname (IP or DNS name)
     */
    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Set Server port to use
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Set UID
     */
    public void setUID(String UID) {
        musicTipsterInfo.setUID(UID);
    }

    /**
     * Set artist and title tips settings
     */
    public void setTips(int artistTips, int titleTips) {
        // Both values go to the server as they are in every now-playing message.
        musicTipsterInfo.setArtistTips(artistTips);
        musicTipsterInfo.setTitleTips(titleTips);
    }

    /**
     * Set Version
     */
    public void setVersion(int version) {
        musicTipsterInfo.setVersion(version);
    }

    /**
     * Set Currently playing artist and title
     */
    public void nowPlaying(String artist, String title) throws IOException {
        // Is this a new song being played ?
        // Make sure we don't send duplicate data
        if (!artist.equals(musicTipsterInfo.getCurrentArtist()) || !title.equals(musicTipsterInfo.
                getCurrentTitle())) {
            // Fill in the recent song data with the last song played
            musicTipsterInfo.setRecentArtist(musicTipsterInfo.getCurrentArtist());
            // The current song is copied into recent before it is overwritten. On the first song,
            // recent becomes null, so the check below sends nothing until a second song starts.
            musicTipsterInfo.setRecentTitle(musicTipsterInfo.getCurrentTitle());

            // Fill in the current song data with the current song played
            musicTipsterInfo.setCurrentArtist(artist);
            // Every field must be filled and neither song may carry the "Unknown artist" or
            // "Unknown title" placeholders. Only then is the pair sent, and only while connected.
            musicTipsterInfo.setCurrentTitle(title);

            // Make sure we don't send duplicate data in ANY circumstances
            // All above must be filled in
            if (musicTipsterInfo.getRecentArtist() != null && musicTipsterInfo.getRecentTitle() !=
                    null &&
                    !musicTipsterInfo.getCurrentArtist().equals(MediaFileObject.UNKNOWN_ARTIST) && !musicTipsterInfo.
                    getCurrentTitle().
                    equals(MediaFileObject.UNKNOWN_TITLE) && !musicTipsterInfo.getRecentArtist().equals(MediaFileObject.UNKNOWN_ARTIST) && !
                    musicTipsterInfo.getRecentTitle().
                    equals(MediaFileObject.UNKNOWN_TITLE) && isConnected()) {
                // Send data
                writer.writeBytes(musicTipsterInfo.toString());
            }

        }
    }

    /**
     * Info holder
     */
    public MusicTipsterInfo getMusicTipsterInfo() {
        return musicTipsterInfo;
    }

    /**
     * Pointer to Main class
     */
    public Main getParent() {
        return parent;
    }
}
// vim: set expandtab ts=4 sw=4:
