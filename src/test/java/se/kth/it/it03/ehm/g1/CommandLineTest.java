/*
 * Runs Main with a single command-line word and checks the runs that open no window. The word
 * "player" plays playlist.pls in order, an unknown word prints one line and stops, and "servers"
 * lets the test start and stop the static web and streaming servers itself. The base class clears
 * the runtime files before each test and stops the player afterwards.
 */
package se.kth.it.it03.ehm.g1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * Main without a window, and its static servers.
 */
class CommandLineTest extends Driver {

    @Test
    void playerModePlaysThePlaylist() throws Exception {
        // The playlist must exist before the constructor runs, because player mode starts playing
        // it straight away.
        writePlaylist("playlist.pls", DATA + "one.mp3", DATA + "two.mp3");
        main = new Main(new String[] {"player"});
        // The player runs on its own thread, so the test polls its private mfo field, whose text
        // is "Artist - Title" for a tagged song.
        waitUntil("the first song", () -> main.getPlayer().isPlaying()
                && "Anna - First".equals(String.valueOf((Object) field(main.getPlayer(), "mfo"))));
        waitUntil("the second song", () -> "Bert - Second".equals(String.valueOf((Object) field(main.getPlayer(), "mfo"))));
        assertNull(main.getGUI());
    }

    @Test
    void anyOtherWordIsInvalid() {
        // System.out is swapped for a buffer so the printed line can be compared, and the finally
        // block puts it back even if the constructor throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            main = new Main(new String[] {"dance"});
        } finally {
            System.setOut(out);
        }
        assertEquals("Invalid input, try again.", printed.toString().trim());
        assertNull(main.getGUI());
    }

    @Test
    void staticWebAndStreamingServersStartAndStop() throws Exception {
        main = new Main(new String[] {"servers"});
        // freePort never returns 53030, the fixed port the streaming server takes below.
        int port = freePort();
        main.runStaticWebServer(port);
        waitForPort(port);
        assertTrue(http(port, "/").startsWith("HTTP/1.0 200 OK"));
        main.stopStaticWebServer();
        waitForPortClosed(port);

        main.runStaticStreamingServer();
        waitForPort(53030);
        File dir = new File("target/static-stream");
        dir.mkdirs();
        // Deleting any earlier copy means the equal sizes checked below can only come from this
        // download.
        new File(dir, "evelyn.mp3").delete();
        new StreamingClient(dir.getPath()).connectToServer("localhost", 53030);
        waitUntil("the second test sound", () -> new File(dir, "evelyn.mp3").length()
                == new File(SOUNDS + "evelyn.mp3").length());
        main.stopStaticStreamingServer();
        waitForPortClosed(53030);

        // stopped before the servers have made their sockets
        main.runStaticWebServer(port);
        main.stopStaticWebServer();
        main.runStaticStreamingServer();
        main.stopStaticStreamingServer();
        // waitForPortClosed passes at once on a port that never opened, so this pause gives the
        // servers time to open a socket if the early stop had not held.
        sleep(1000);
        waitForPortClosed(port);
        waitForPortClosed(53030);
    }
}
