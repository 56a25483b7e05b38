/*
 * Runs one now-playing report on its own thread. It passes the song's artist and title to
 * MusicTipster.nowPlaying and prints any failure instead of letting it escape.
 */
package se.kth.it.it03.ehm.g1;

class MusicTipsterSender implements Runnable {

    private MusicTipster musicTipster;
    private MediaFileObject file;

    public MusicTipsterSender(MusicTipster mt, MediaFileObject mfo) {
        musicTipster = mt;
        file = mfo;
    }

    public void run() {
        try {
            if (this.musicTipster != null) {
                this.musicTipster.nowPlaying(file.getArtist(), file.getTitle());
            }
        } catch (Exception e) {
            System.out.println("Error communicating with MusicTipster server: " + e);
        }

    }
}
// vim: set expandtab ts=4 sw=4:
