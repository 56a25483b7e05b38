/*
 * Tests MusicTipster both through the window's tab and directly. Once per class, the server
 * program stubs/MusicTipsterServer.java runs as a separate process on a free port. Other tests
 * open a plain ServerSocket in the test itself, so they can read exactly what the client writes
 * and answer by hand. The checks cover the report messages, how each answer is parsed and shown,
 * tips saved to MusicTipster.ini and shown again after a restart, and what happens when a
 * connection fails or is stopped early.
 */
package se.kth.it.it03.ehm.g1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The MusicTipster tab, against the tip server's stand-in in stubs/ and a fake server.
 */
class MusicTipsterTest extends Driver {

    /**
     * Separates the fields of every message in both directions.
     */
    private static final String SEP = "\u00a4";
    private static Process stub;
    private static int stubPort;

    @BeforeAll
    static void startStub() throws IOException {
        stubPort = freePort();
        String java = System.getProperty("java.home") + "/bin/java";
        // The launcher from java.home runs the single source file directly. inheritIO sends the
        // server's output into the test log.
        stub = new ProcessBuilder(java, "stubs/MusicTipsterServer.java", "" + stubPort).inheritIO().start();
        // Tests start only once the server process is listening.
        waitForPort(stubPort);
    }

    @AfterAll
    static void stopStub() {
        stub.destroy();
    }

    private String text() {
        return ((JTextArea) gui("MusicTipsterTextArea")).getText();
    }

    /**
     * The uid set here, OCTOTEST, becomes the first field of every report the client writes.
     */
    private Main startWithTipster(int port) throws IOException {
        writeSettings("musictipsteractivated=true", "musictipsterserver=localhost", "musictipsterport=" + port,
                "uid=OCTOTEST");
        startWindow();
        return main;
    }

    /** Sends one message, byte by byte as the client does, and reads the one answer. */
    private static String send(String message) throws IOException {
        try (Socket s = new Socket("localhost", stubPort)) {
            // writeBytes sends the low byte of each char, and one read of up to 4096 bytes is
            // taken as the whole answer.
            new java.io.DataOutputStream(s.getOutputStream()).writeBytes(message);
            byte[] answer = new byte[4096];
            int n = s.getInputStream().read(answer);
            return new String(answer, 0, n);
        }
    }

    @Test
    void playedSongsBringATipThatIsSavedAndShownAgain() throws Exception {
        // As the pair format shown in the last test implies, this report from another uid pairs
        // Evelyn - Evening tone with Yodel - Yes, so the server has that tip to give.
        String other = String.join(SEP, "OCTOOTHER", "Evelyn", "Evening tone", "Yodel", "Yes", "1", "1", "101");
        assertTrue(send(other).startsWith("info:"));

        writePlaylist("playlist.pls", SOUNDS + "bakelit_common_and_boring.mp3", SOUNDS + "evelyn.mp3");
        startWithTipster(stubPort);
        waitUntil("the connection", () -> text().contains("Connected!"));
        click(button("Play"));
        // The longer wait is needed because a tip comes only after the second song starts and its
        // pair is reported.
        waitUntil("the tip", 60, () -> text().contains("MusicTipster suggests: Yodel - Yes"));
        click(button("Stop"));
        // A new tip makes the title of tab 3 bold.
        assertEquals("<html><b>MusicTipster</b></html>", ((JTabbedPane) gui("TabContainer")).getTitleAt(3));
        assertTrue(Files.readAllLines(new File("MusicTipster.ini").toPath()).contains("Yodel - Yes"));

        // For a pair the server has never seen, it answers with info instead of a tip.
        main.getMusicTipster().nowPlaying("Zed", "Zero");
        waitUntil("the info", () -> text().contains("Info: No tip yet for Zed - Zero"));
        // Clearing the flag first means that isPongReceived can only turn true from the answer to
        // this ping.
        main.getMusicTipster().resetPong();
        main.getMusicTipster().sendPing();
        waitUntil("the pong", () -> main.getMusicTipster().isPongReceived());
        String lettersOfMany = "\u00c5sa - \u0141\u00f3d\u017a";
        // A tip with non-ASCII letters is added on the event thread, to check that it survives
        // saving and reading back.
        onEdt(() -> main.getGUI().addMusicTipsterTips(lettersOfMany));

        // Settings without arguments turn MusicTipster off, so the restarted window shows only the
        // saved tips.
        stopProgram();
        writeSettings();
        startWindow();
        int oldTips = text().indexOf("--- Old Tips ---");
        assertTrue(oldTips >= 0 && oldTips < text().indexOf("Yodel - Yes"), text());
        assertTrue(text().contains(lettersOfMany), text());
    }

    @Test
    void noServerSaysSoAndPutsTheButtonsBack() throws Exception {
        // Nothing listens on a port that freePort has just released, so the connect fails.
        startWithTipster(freePort());
        waitUntil("the failure", () -> text().contains("Could not connect to MusicTipster server."));
        waitUntil("the buttons back", () -> ((JButton) gui("StartMusicTipsterButton")).isEnabled());
        assertFalse(((JButton) gui("StopMusicTipsterButton")).isEnabled());

        // Stop within the second before the connect
        try (ServerSocket server = new ServerSocket(0)) {
            main.getMusicTipster().setPort(server.getLocalPort());
            click(gui("StartMusicTipsterButton"));
            click(gui("StopMusicTipsterButton"));
            // The wait of 2.5 seconds is longer than the one-second delay before connecting, so a
            // timeout shows that the stop cancelled the connect.
            server.setSoTimeout(2500);
            assertThrows(SocketTimeoutException.class, server::accept);
        }
    }

    @Test
    void connectsAndStopsWithoutAWindow() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            MusicTipster tipster = new MusicTipster();
            tipster.setServer("localhost");
            tipster.setPort(server.getLocalPort());
            tipster.connect();
            try (Socket s = server.accept()) {
                assertTrue(tipster.isConnected());
                tipster.disconnect();
                assertFalse(tipster.isConnected());
                // Reports made after disconnect must not throw.
                tipster.nowPlaying("Anna", "First");
                tipster.nowPlaying("Bert", "Second");
            }
        }
    }

    @Test
    void reportsOnlyKnownPairsAndParsesEveryAnswer() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            startWithTipster(server.getLocalPort());
            try (Socket s = server.accept()) {
                // connect() shows "Connected!" and opens the socket before it makes the writer
                waitUntil("the connection", () -> field(main.getMusicTipster(), "writer") != null);
                MusicTipster tipster = main.getMusicTipster();
                // Only two messages are expected. A pair is sent only when both songs have a known
                // artist and title, which excludes every pair touching Second or Cleo. Playing
                // Emil - Fifth again, even as equal but distinct strings, adds no pair. That
                // leaves Dora - Fourth to Emil - Fifth, and Emil - Fifth to Emil - Sixth.
                tipster.nowPlaying("Anna", "First");
                tipster.nowPlaying(MediaFileObject.UNKNOWN_ARTIST, "Second");
                tipster.nowPlaying("Bert", "Third");
                tipster.nowPlaying("Cleo", MediaFileObject.UNKNOWN_TITLE);
                tipster.nowPlaying("Dora", "Fourth");
                tipster.nowPlaying("Emil", "Fifth");
                tipster.nowPlaying(new String("Emil"), new String("Fifth"));
                tipster.nowPlaying("Emil", "Sixth");
                // The client keeps the socket open, so reading stops after one second of silence
                // instead of at end of stream.
                s.setSoTimeout(1000);
                InputStream in = s.getInputStream();
                byte[] buffer = new byte[4096];
                StringBuilder received = new StringBuilder();
                try {
                    for (int n; (n = in.read(buffer)) != -1;) {
                        received.append(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
                    }
                } catch (SocketTimeoutException e) {
                    // all sent
                }
                assertEquals(String.join(SEP, "OCTOTEST", "Dora", "Fourth", "Emil", "Fifth", "1", "1", "101")
                        + String.join(SEP, "OCTOTEST", "Emil", "Fifth", "Emil", "Sixth", "1", "1", "101"),
                        received.toString());

                OutputStream out = s.getOutputStream();
                // "tip:1" carries one field, shown as it is. In "tip:2" only the last separator
                // becomes " - ", which gives "Some¤Body - Song". "info:" answers are shown after
                // "Info: ".
                for (String answer : new String[] {"tip:1" + SEP + "Artist only",
                        "tip:2" + SEP + "Some" + SEP + "Body" + SEP + "Song", "info:hello there"}) {
                    out.write(answer.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    // Gives the client time to handle each answer before the next one is written.
                    sleep(400);
                }
                waitUntil("the answers", () -> text().contains("Info: hello there"));
                assertTrue(text().contains("MusicTipster suggests: Artist only"));
                assertTrue(text().contains("MusicTipster suggests: Some" + SEP + "Body - Song"));
            }
        }
    }
}
