package se.kth.it.it03.ehm.g1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

/**
 * This class saves and reads all settings.
 */
public class Settings {

    /**
     * Default values.
     */
    private static final int DEFAULT_ssPassword = 0;
    private static final int DEFAULT_wsPassword = 0;
    private static final int DEFAULT_sPort = 53030;
    private static final int DEFAULT_sdPort = 0;
    private static final int DEFAULT_wsPort = 1080;
    private static final String DEFAULT_musicTipsterServer = "recommend.example";
    private static final int DEFAULT_musicTipsterPort = 55142;
    private static final boolean DEFAULT_musicTipsterActivated = true;
    private static final String DEFAULT_defaultPlaylist = "playlist.pls";
    private static final String DEFAULT_defaultPlaylistStream = "playlist_stream.pls";
    private static final String DEFAULT_scIp = "localhost";
    private static final String DEFAULT_baseDir = ".";
    private static final int DEFAULT_bufferSize = 500000;

    /**The settings*/
    private String musicTipsterServer;
    private int musicTipsterPort;
    private boolean musicTipsterActivated;
    private String defaultPlaylist;
    private String defaultPlaylistStream;
    private String uid;
    private int wsPort;
    private int ssPort;
    private int scPort;
    private int sdPort;
    private int wsPassword;
    private int ssPassword;
    private String scIp;
    private String baseDir;
    private int bufferSize;

    /**
     * The last file opened or saved, used by saveLastFile(). Until open or
     * save has been called, saveLastFile() won't do anything.
     */
    private String lastFilename = null;

    /**
     * Set default playlist.
     * 
     * @param s - path to playlist
     */
    public void setDefaultPlaylist(String s) {
        defaultPlaylist = s;
    }

    /**
     * Get default playlist.
     * 
     * @return path - path to playlist
     */
    public String getDefaultPlaylist() {
        return defaultPlaylist;
    }

    /**
     * Set default stream playlist.
     * 
     * @param s - path to playlist
     */
    public void setDefaultPlaylistStream(String s) {
        defaultPlaylistStream = s;
    }

    /**
     * Get default stream playlist.
     * 
     * @return path - path to playlist
     */
    public String getDefaultPlaylistStream() {
        return defaultPlaylistStream;
    }

    /**
     * Sets Music Tipster's server.
     * 
     * @param s - server address
     */
    public void setMusicTipsterServer(String s) {
        musicTipsterServer = s;
    }

    /**
     * Gets Music Tipster's server.
     * 
     * @return server
     */
    public String getMusicTipsterServer() {
        return musicTipsterServer;
    }

    /**
     * Sets Music Tipster's port.
     * 
     * @param i - port
     */
    public void setMusicTipsterPort(int i) {
        musicTipsterPort = i;
    }

    /**
     * Gets Music Tipster's port.
     * 
     * @return i - port
     */
    public int getMusicTipsterPort() {
        return musicTipsterPort;
    }

    /**
     * Sets if Music Tipster is activated.
     * 
     * @param b - true if activated
     */
    public void setMusicTipsterActivated(boolean b) {
        musicTipsterActivated = b;
    }

    /**
     * Gets if Music Tipster is activated.
     * 
     * @return true if activated
     */
    public boolean getMusicTipsterActivated() {
        return musicTipsterActivated;
    }

    /**
     * Get UID - Unique random identifier.
     * 
     * @return UID
     */
    public String getUID() {
        return uid;
    }

    /**
     * Set UID
     * 
     * @param uid
     */
    public void setUID(String uid) {
        this.uid = uid;
    }

    /**
     * Sets WebServer port.
     * 
     * @param i - port
     */
    public void setWSPort(int i) {
        wsPort = i;
    }

    /**
     * Gets WebServer port.
     * 
     * @return wsPort - port
     */
    public int getWSPort() {
        return wsPort;
    }

    /**
     * Gets local StreamingServer port.
     * 
     * @return ssPort - port
     */
    public int getSSPort() {
        return ssPort;
    }

    /**
     * Sets local StreamingServer port.
     * 
     * @param i - port
     */
    public void setSSPort(int i) {
        ssPort = i;
    }

    /**
     * Gets StreamingClient port.
     * 
     * @return scPort - port
     */
    public int getSCPort() {
        return scPort;
    }

    /**
     * Sets StreamingClient port.
     * 
     * @param i - port
     */
    public void setSCPort(int i) {
        scPort = i;
    }

    /**
     * Gets StreamingData port.
     * 
     * @return sdPort - port
     */
    public int getSDPort() {
        return sdPort;
    }

    /**
     * Sets StreamingData port.
     * 
     * @param i - port
     */
    public void setSDPort(int i) {
        sdPort = i;
    }

    /**
     * Gets StreamingClient IP.
     * 
     * @return scIp - streaming client IP
     */
    public String getSCIp() {
        return scIp;
    }

    /**
     * Sets StreamingClient IP.
     * 
     * @param s - streaming client IP
     */
    public void setSCIp(String s) {
        scIp = s;
    }

    /**
     * Gets WebServer password.
     * 
     * @return password
     */
    public int getWSPassword() {
        return wsPassword;
    }

    /**
     * Sets WebServer Password.
     * 
     * @param password
     */
    public void setWSPassword(int password) {
        wsPassword = password;
    }

    /**
     * Gets StreamingServer password.
     * 
     * @return password
     */
    public int getSSPassword() {
        return ssPassword;
    }

    /**
     * Sets StreamingServer Password.
     * 
     * @param password
     */
    public void setSSPassword(int password) {
        ssPassword = password;
    }

    /**
     * Gets BaseDir.
     * 
     * @return baseDir
     */
    public String getBaseDir() {
        return baseDir;
    }

    /**
     * Sets BaseDir.
     * 
     * @param baseDir
     */
    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * Gets Buffer size.
     * 
     * @return bufferSize
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Sets Buffer size.
     * 
     * @param bufferSize
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * Resets to default values and then reads the settings file.
     * 
     * @param f - path to settings file
     */
    public void open(String f) {
        BufferedReader in = null;
        try {
            // Defaults are set first so keys missing from the file keep them. Reading stops at the
            // first exception, so keys after a malformed number also stay at their defaults.
            setDefaultValues();
            File file = new File(f);
            // Recorded before the file is opened, so even when the file is missing, saveLastFile
            // later writes to this path.
            lastFilename = f;
            in = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;

            // Without the "[octosettings]" header nothing is read and every value stays at its
            // default. An empty file throws here and ends the same way.
            if (in.readLine().equals("[octosettings]")){
                while ((line = in.readLine()) != null) {
                    // The text after the first '='. Every key below includes its '=', so
                    // "defaultplaylist=" never matches a "defaultplayliststream=" line.
                    String valuesection = line.substring(line.indexOf('=') + 1);
                    if (line.startsWith("defaultplaylist=")){
                        setDefaultPlaylist(valuesection);
                        continue;
                    }
                    if (line.startsWith("defaultplayliststream=")){
                        setDefaultPlaylistStream(valuesection);
                        continue;
                    }
                    if (line.startsWith("musictipsterserver=")){
                        setMusicTipsterServer(valuesection);
                        continue;
                    }
                    if (line.startsWith("musictipsterport=")){
                        setMusicTipsterPort(Integer.parseInt(valuesection));
                        continue;
                    }
                    if (line.startsWith("webserverport=")){
                        setWSPort(Integer.parseInt(valuesection));
                        continue;
                    }
                    if (line.startsWith("streamingserverport=")){
                        setSSPort(Integer.parseInt(valuesection));
                        continue;
                    }
                    if (line.startsWith("webserverpassword=")){
                        setWSPassword(Integer.parseInt(valuesection));
                        continue;
                    }
                    if (line.startsWith("streamingserverpassword=")){
                        setSSPassword(Integer.parseInt(valuesection));
                        continue;
                    }
                    if (line.startsWith("uid=")){
                        setUID(valuesection);
                        continue;
                    }
                    if (line.startsWith("streamingclientip=")){
                        setSCIp(valuesection);
                        continue;
                    }
                    if (line.startsWith("streamingclientport=")){
                        setSCPort(Integer.parseInt(valuesection));
                        continue;
                    }
                    if (line.startsWith("streamingdataport=")){
                        setSDPort(Integer.parseInt(valuesection));
                        continue;
                    }
                    if (line.startsWith("buffersize=")){
                        setBufferSize(Integer.parseInt(valuesection));
                        continue;
                    }
                    if (line.startsWith("basedir=")){
                        setBaseDir(valuesection);
                        continue;
                    }
                    if (line.startsWith("musictipsteractivated=")){
                        // Any value other than "true" or "false" leaves the setting at its
                        // default.
                        if(valuesection.equals("true")){
                            setMusicTipsterActivated(true);
                            continue;
                        } else if (valuesection.equals("false")){
                            setMusicTipsterActivated(false);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Values not read keep their defaults
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * If the settings couldn't be loaded or is corrupt or else: There is something called default values.
     */
    private void setDefaultValues(){
        setDefaultPlaylist(DEFAULT_defaultPlaylist);
        setDefaultPlaylistStream(DEFAULT_defaultPlaylistStream);
        setMusicTipsterActivated(DEFAULT_musicTipsterActivated);
        setMusicTipsterServer(DEFAULT_musicTipsterServer);
        setMusicTipsterPort(DEFAULT_musicTipsterPort);
        setWSPort(DEFAULT_wsPort);
        setWSPassword(DEFAULT_wsPassword);
        setSSPort(DEFAULT_sPort);
        setSSPassword(DEFAULT_ssPassword);
        setSCPort(DEFAULT_sPort);
        setSDPort(DEFAULT_sdPort);
        setSCIp(DEFAULT_scIp);
        // A fresh UID is drawn on every open. It survives between runs only through the uid line
        // that save writes.
        setUID(this.getRandomUID());
        setBaseDir(DEFAULT_baseDir);
        setBufferSize(DEFAULT_bufferSize);
    }

    private String getRandomUID(){
        Random random = new Random();
        String suffix = "";
        // The result is "OCTO" followed by 35 uppercase letters, 39 characters in all.
        for(int i=0;i<35;i++){ //UID size
            char letter = (char)(65 + random.nextInt(26));
            suffix = suffix + letter;
        }
        return "OCTO"+suffix;
    }

    /**
     * Saves to the last opened or saved file.
     */
    public void saveLastFile(){
        // Does nothing until open or save has recorded a filename.
        if (lastFilename != null) {
            save(this.lastFilename);
        }
    }

    /**
     * Saves the settings to the given file.
     * 
     * @param f - filename of the file to create/overwrite
     */
    public void save(String f) {
        OutputStreamWriter out = null;
        try {
            File file = new File(f);
            // Recorded before writing, so even a failed save makes later saveLastFile calls target
            // this path.
            lastFilename = f;
            out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            out.write("[octosettings]\n");
            out.write("defaultplaylist=" + this.getDefaultPlaylist() + "\n");
            out.write("defaultplayliststream=" + this.getDefaultPlaylistStream() + "\n");
            // The boolean prints as "true" or "false", the two values open accepts.
            out.write("musictipsteractivated=" + this.getMusicTipsterActivated() + "\n");
            out.write("musictipsterserver=" + this.getMusicTipsterServer() + "\n");
            out.write("musictipsterport=" + this.getMusicTipsterPort() + "\n");
            out.write("uid=" + this.getUID() + "\n");
            out.write("webserverport=" + this.getWSPort() + "\n");
            out.write("webserverpassword=" + this.getWSPassword() + "\n");
            out.write("streamingserverport=" + this.getSSPort() + "\n");
            out.write("streamingserverpassword=" + this.getSSPassword() + "\n");
            out.write("streamingclientport=" + this.getSCPort()+ "\n");
            out.write("streamingclientip=" + this.getSCIp() +"\n");
            out.write("streamingdataport=" + this.getSDPort() + "\n");
            out.write("basedir=" + this.getBaseDir() + "\n");
            out.write("buffersize=" + this.getBufferSize() + "\n");
        } catch (Exception e) {
            // Errors are only printed. Callers get no exception.
            System.out.println("Unable to save settings!");
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                System.out.println("Unable to save settings!");
            }
        }
    }
}
