package se.kth.it.it03.ehm.g1;

/**
 * Class for holding the information on current state and tips to show to user
 *
 */
public class MusicTipsterInfo {

    /**
     * toString sends these fields in this order, separated by U+00A4: uid, recent artist, recent
     * title, current artist, current title, artist tips, title tips, version. For example, uid
     * "u", songs A/B then C/D and defaults give "u¤A¤B¤C¤D¤1¤1¤101". Unset strings appear as
     * "null".
     */
    private String uid = null;
    private String recentArtist = null;
    private String recentTitle = null;
    private String currentArtist = null;
    private String currentTitle = null;
    /**
     * Both tip settings default to 1 and the version to 101 unless set through MusicTipster.
     */
    private int artistTips = 1;
    private int titleTips = 1;
    private int version = 101;

    /**
     * Set method for uid
     *
     * @param uid
     */
    public void setUID(String uid) {
        this.uid = uid;
    }

    /**
     * Get method for uid
     *
     * @return uid
     */
    public String getUID() {
        return uid;
    }

    /**
     * Set artist for recent (previous song)
     *
     * @param artist
     */
    public void setRecentArtist(String artist) {
        this.recentArtist = artist;
    }

    /**
     * Get artist for recent (previous song)
     *
     * @return artist
     */
    public String getRecentArtist() {
        return recentArtist;
    }

    /**
     * Set title for recent (previous song)
     *
     * @param title
     */
    public void setRecentTitle(String title) {
        this.recentTitle = title;
    }

    /**
     * Get title for recent (previous song)
     *
     * @return title
     */
    public String getRecentTitle() {
        return recentTitle;
    }

    /**
     * Set current artist for song being played
     *
     * @param artist
     */
    public void setCurrentArtist(String artist) {
        this.currentArtist = artist;
    }

    /**
     * Get current artist for song being played
     *
     * @return artist
     */
    public String getCurrentArtist() {
        return currentArtist;
    }

    /**
     * Set current title for song being played
     *
     * @param title
     */
    public void setCurrentTitle(String title) {
        this.currentTitle = title;
    }

    /**
     * Get current title for song being played
     *
     * @return title
     */
    public String getCurrentTitle() {
        return currentTitle;
    }

    /**
     * Artist usage
     */
    public void setArtistTips(int artistTips) {
        this.artistTips = artistTips;
    }

    public int getArtistTips() {
        return artistTips;
    }

    /**
     * Title usage
     */
    public void setTitleTips(int titleTips) {
        this.titleTips = titleTips;
    }

    public int getTitleTips() {
        return titleTips;
    }

    /**
     * Version of MusicTipster
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Constructor
     */
    public MusicTipsterInfo() {
        // Do nothing...
    }

    /**
     * Convert to string
     */
    public String toString() {
        // Format to send back to MusicTipster Server
        return (uid + "\u00a4" + recentArtist + "\u00a4" + recentTitle +
                "\u00a4" + currentArtist + "\u00a4" + currentTitle + "\u00a4" + artistTips +
                "\u00a4" + titleTips + "\u00a4" + version);
    }
}
// vim: set expandtab ts=4 sw=4:
