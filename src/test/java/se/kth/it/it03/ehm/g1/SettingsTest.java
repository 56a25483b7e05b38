/*
 * Checks how Settings reads and writes its ini file. Setting every value, calling saveLastFile and
 * opening the same path again must give each value back, including a base directory with non-ASCII
 * letters. A missing file or one without the [octosettings] header gives the defaults, and a value
 * that is not a number gives defaults from that key on. The helper all joins every getter into one
 * comma-separated line, so a single assertEquals compares the whole state.
 */
package se.kth.it.it03.ehm.g1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The rules of settings.ini.
 */
class SettingsTest {

    /**
     * The order of the getters here fixes the order of the expected strings below, so a new getter
     * needs its value at the same place in both expected lines.
     */
    private static String all(Settings s) {
        return String.join(",", s.getDefaultPlaylist(), s.getDefaultPlaylistStream(),
                "" + s.getMusicTipsterActivated(), s.getMusicTipsterServer(), "" + s.getMusicTipsterPort(), s.getUID(),
                "" + s.getWSPort(), "" + s.getWSPassword(), "" + s.getSSPort(), "" + s.getSSPassword(),
                "" + s.getSCPort(), s.getSCIp(), "" + s.getSDPort(), s.getBaseDir(), "" + s.getBufferSize());
    }

    /**
     * Each call overwrites the same file under target, so a Settings read this way sees only the
     * text of this call.
     */
    private static Settings read(String text) throws IOException {
        File f = new File("target/settings-test.ini");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        Settings s = new Settings();
        s.open(f.getPath());
        return s;
    }

    @Test
    void saveThenOpenGivesBackEveryKey() {
        Settings s = new Settings();
        // Opening a path that does not exist still gives the path that saveLastFile writes to,
        // since the second Settings reads the values back from it.
        s.open("target/no-such-settings.ini");
        s.setDefaultPlaylist("a.pls");
        s.setDefaultPlaylistStream("b.pls");
        s.setMusicTipsterActivated(false);
        s.setMusicTipsterServer("tips.example");
        s.setMusicTipsterPort(1);
        s.setUID("OCTOX");
        s.setWSPort(2);
        s.setWSPassword(3);
        s.setSSPort(4);
        s.setSSPassword(5);
        s.setSCPort(6);
        s.setSCIp("music.example");
        s.setSDPort(7);
        s.setBaseDir("/m\u00e5sik/\u0141\u00f3d\u017a");
        s.setBufferSize(8);
        s.saveLastFile();

        Settings back = new Settings();
        back.open("target/no-such-settings.ini");
        // The file is removed after reading so the next run again starts from a missing file.
        new File("target/no-such-settings.ini").delete();
        assertEquals("a.pls,b.pls,false,tips.example,1,OCTOX,2,3,4,5,6,music.example,7,/m\u00e5sik/\u0141\u00f3d\u017a,8",
                all(back));
    }

    @Test
    void missingHeaderlessAndMalformedFilesGiveDefaults() throws IOException {
        Settings missing = new Settings();
        missing.open("target/no-such-file.ini");
        String defaults = "playlist.pls,playlist_stream.pls,true,recommend.example,55142,%s,1080,0,53030,0,53030,"
                + "localhost,0,.,500000";
        assertEquals(String.format(defaults, missing.getUID()), all(missing));
        assertTrue(missing.getUID().matches("OCTO[A-Z]{35}"), missing.getUID());
        String uids = "";
        // Twenty fresh UIDs give 700 random letters after the OCTO prefix; finding a Z among them
        // shows the last letter of the range can be drawn.
        for (int i = 0; i < 20; i++) {
            missing.open("target/no-such-file.ini");
            uids += missing.getUID().substring(4);
        }
        assertTrue(uids.contains("Z"), uids);

        Settings headerless = read("webserverport=1234\nuid=OCTOX\n");
        assertEquals(String.format(defaults, headerless.getUID()), all(headerless));

        // streamingclientport=999 still reads 53030 because it comes after the bad
        // streamingserverport value, while webserverport before it keeps 1234.
        Settings malformed = read("[octosettings]\nwebserverport=1234\nstreamingserverport=many\n"
                + "streamingclientport=999\n");
        assertEquals(1234, malformed.getWSPort());
        assertEquals(53030, malformed.getSSPort());
        assertEquals(53030, malformed.getSCPort());
    }
}
