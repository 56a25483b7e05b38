package se.kth.it.it03.ehm.g1;

/**
 * Playlist Exception.
 */
public class PlaylistException extends RuntimeException {

    /**
     * Class constructor.
     * @param s - message
     */
    public PlaylistException(String s) {
        // Unchecked, so callers need not catch it even where methods declare it.
        super(s);
    }
}
