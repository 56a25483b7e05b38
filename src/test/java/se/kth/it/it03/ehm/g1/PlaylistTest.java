/*
 * Exercises Playlist without a player. It saves in each of the three formats and reads the result
 * back, rejects or trims odd files, and steps forward and back at both ends with and without
 * repeat. It also checks that queued streams come before files and that their files are deleted,
 * and that move, sort and randomize keep every song. Files are written under target/.
 */
package se.kth.it.it03.ehm.g1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules of Playlist: its files, its order and its way through the songs.
 */
class PlaylistTest {

    private static final String DATA = Driver.DATA;

    private static Playlist songs(String... files) {
        Playlist p = new Playlist();
        for (String f : files) {
            p.addFile(new MediaFileObject(f, true, true));
        }
        return p;
    }

    /**
     * Filename, tags, length and the shared flag are joined so that whole lists can be compared.
     */
    private static List<String> describe(Playlist p) {
        List<String> out = new ArrayList<String>();
        for (MediaFileObject m : p.getFiles()) {
            out.add(m.getFilename() + "|" + m.getArtist() + "|" + m.getTitle() + "|" + m.getLength() + "|"
                    + m.isShared());
        }
        return out;
    }

    /**
     * open takes no format, so it must recognize from the content each format that save wrote.
     */
    private static Playlist reopened(Playlist p, int type) throws IOException {
        new File("target/playlists").mkdirs();
        String file = "target/playlists/list" + type;
        p.save(file, type);
        Playlist back = new Playlist();
        back.open(file);
        return back;
    }

    private static Playlist read(String text) throws IOException {
        File f = new File("target/playlists/read.txt");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        Playlist p = new Playlist();
        p.open(f.getPath());
        return p;
    }

    @Test
    void saveAndOpenGiveBackTheSongs() throws IOException {
        Playlist p = songs(DATA + "one.mp3", DATA + "tone.ogg", DATA + "untagged.mp3");
        // The second song is shared so the test can see which formats keep that flag.
        p.getFiles().get(1).share(true);
        p.addFile(new MediaFileObject("target/\u00c5sa \u0141\u00f3d\u017a.mp3", "\u00c5sa", "\u0141\u00f3d\u017a", 3, false));

        assertEquals(describe(p), describe(reopened(p, Playlist.DEFAULT_PLS)));
        List<String> pure = describe(reopened(p, Playlist.PURE_PLS));
        // The pure pls format drops the shared flag: the second entry comes back identical except
        // for false.
        assertEquals(describe(p).get(1).replace("|true", "|false"), pure.get(1));
        List<String> m3u = describe(reopened(p, Playlist.M3U));
        assertEquals(describe(p).subList(0, 1), m3u.subList(0, 1));
        // From m3u, an untagged file comes back with its name without the extension as its title,
        // and its length read back.
        assertEquals(DATA + "untagged.mp3|Unknown artist|untagged|4|false", m3u.get(2));
    }

    @Test
    void brokenAndOddFiles() throws IOException {
        // A file without the [playlist] header, or an empty one, throws PlaylistException.
        assertThrows(PlaylistException.class, () -> read("[notes]\nFile1=a.mp3\n"));
        assertThrows(PlaylistException.class, () -> read(""));

        // Only paths that follow an #EXTINF line are kept, so stray.mp3 and other.mp3 are dropped
        // and the names come from the EXTINF text.
        Playlist m3u = read("#EXTM3U\n#EXTINF:4,Anna - First\n" + DATA + "one.mp3\nstray.mp3\nother.mp3\n"
                + "#EXTINF:2,Olle - Vorbis tone\n" + DATA + "tone.ogg\n");
        assertEquals(List.of("Anna - First", "Olle - Vorbis tone"),
                List.of(m3u.getFiles().get(0).toString(), m3u.getFiles().get(1).toString()));
        assertEquals(2, m3u.size());

        // Entries are ordered by number. File99999999 is dropped, and Title3 without a File3 adds
        // nothing. Length2 gives b.mp3 a length of 7, while a.mp3 keeps -1.
        Playlist pls = read("[playlist]\nFile1=a.mp3\nFile99999999=huge.mp3\nTitle3=No - File\nFile2=b.mp3\n"
                + "Length2=7\n");
        assertEquals(List.of("a.mp3|Unknown artist|Unknown title|-1|false", "b.mp3|Unknown artist|Unknown title|7|false"),
                describe(pls));
    }

    @Test
    void nextAndPreviousAtBothEnds() {
        Playlist p = songs(DATA + "one.mp3", DATA + "two.mp3", DATA + "three.mp3");
        List<MediaFileObject> f = p.getFiles();
        // Repeat is on by default. The first next gives song 0, previous from 0 wraps to 2, next
        // from 2 wraps to 0, then 1, then previous gives 0 again.
        assertEquals(f.get(0), p.getNextFile());
        assertEquals(f.get(2), p.getPreviousFile());
        assertEquals(f.get(0), p.getNextFile());
        assertEquals(f.get(1), p.getNextFile());
        assertEquals(f.get(0), p.getPreviousFile());
        p.setCurrentFile(f.get(2));
        assertEquals(f.get(0), p.getNextFile());

        p.setRepeat(false);
        p.setCurrentFile(f.get(2));
        // With repeat off, stepping past either end gives null.
        assertNull(p.getNextFile());
        p.setCurrentFile(f.get(0));
        assertNull(p.getPreviousFile());
    }

    @Test
    void streamsComeBeforeFiles() throws IOException {
        Playlist p = songs(DATA + "one.mp3");
        File s1 = new File("target/stream1.mp3");
        File s2 = new File("target/stream2.mp3");
        Files.copy(new File(DATA + "two.mp3").toPath(), s1.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File(DATA + "two.mp3").toPath(), s2.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        p.addStream(new MediaFileObject(s1.getPath()));
        p.addStream(new MediaFileObject(s2.getPath()));
        // With REMOVE_FILES, a stream's file is deleted once the next song is taken. Taking s2
        // deletes s1, taking one.mp3 deletes s2, and previous is null while a stream plays.
        p.setRemovalPolicy(Playlist.REMOVE_FILES);

        assertEquals(s1.getPath(), p.getNextFile().getFilename());
        assertNull(p.getPreviousFile());
        assertEquals(s2.getPath(), p.getNextFile().getFilename());
        assertFalse(s1.exists());
        assertEquals(DATA + "one.mp3", p.getNextFile().getFilename());
        assertFalse(s2.exists());
        assertEquals(0, p.streamSize());

        // a stream added after the last one ended is played, not dropped
        Files.copy(new File(DATA + "two.mp3").toPath(), s1.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        p.addStream(new MediaFileObject(s1.getPath()));
        assertEquals(s1.getPath(), p.getNextFile().getFilename());
        // The current stream's file stays until the next song is taken.
        assertTrue(s1.exists());
    }

    @Test
    void moveSortAndRandomizeKeepEverySong() {
        Playlist p = songs(DATA + "two.mp3", DATA + "tone.ogg", DATA + "one.mp3", DATA + "untagged.mp3");
        List<MediaFileObject> all = new ArrayList<MediaFileObject>(p.getFiles());
        // The song at index 0 is moved to index 2: [a,b,c,d] becomes [b,c,a,d]. Out-of-range moves
        // below leave the list unchanged.
        p.move(0, 2);
        assertEquals(List.of(all.get(1), all.get(2), all.get(0), all.get(3)), p.getFiles());
        p.move(0, 4);
        p.move(-1, 0);
        assertEquals(List.of(all.get(1), all.get(2), all.get(0), all.get(3)), p.getFiles());

        // The sorts use the tags: artists Anna, Bert, Olle and Unknown artist; titles First,
        // Second, Unknown title and Vorbis tone; then file names. The 2-second tone.ogg sorts
        // first by length, and the three 4-second songs are not compared.
        p.sortByArtist();
        assertEquals(List.of(all.get(2), all.get(0), all.get(1), all.get(3)), p.getFiles());
        p.sortByTitle();
        assertEquals(List.of(all.get(2), all.get(0), all.get(3), all.get(1)), p.getFiles());
        p.sortByFilename();
        assertEquals(List.of(all.get(2), all.get(1), all.get(0), all.get(3)), p.getFiles());
        p.sortByLength();
        assertEquals(all.get(1), p.getFiles().get(0));
        // Randomize keeps the size and every song.
        p.randomize();
        assertEquals(4, p.size());
        assertTrue(p.getFiles().containsAll(all));
    }
}
