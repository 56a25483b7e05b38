/*
 * Drives the streaming server and client end to end: through the window's Streaming server and
 * Streaming client tabs, through Main in server or client mode, and directly over sockets that
 * speak the line protocol. The socket tests show its shape: the client sends SeeCurrentStream, the
 * server may answer Password Request, the password goes as "Password" and the String hashCode of
 * its text, and each song is offered as "FileInfo 4 <size> <name>". The client answers "accept
 * <port>", naming a port where it waits for the file's bytes, or "decline", and NoStream ends the
 * list.
 */
package se.kth.it.it03.ehm.g1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The streaming server and client, their tabs and `Main server` / `Main client`.
 */
class StreamingTest extends Driver {

    /** Songs the window's client receives land in the working directory. */
    private static final String[] RECEIVED = {"one.mp3", "two.mp3", "New one.mp3",
            "bakelit_common_and_boring.mp3", "evelyn.mp3"};

    /**
     * Runs after every test, also a failed one, so a leftover one.mp3 or "New one.mp3" cannot make
     * a later received or exists check pass by accident.
     */
    @AfterEach
    void removeReceivedSongs() {
        for (String f : RECEIVED) {
            new File(f).delete();
        }
    }

    /**
     * A song counts as received once its size equals the source's; callers poll this through
     * waitUntil because the file grows while it streams.
     */
    private static boolean received(File file, String original) {
        return file.length() == new File(original).length();
    }

    @Test
    void serverTabListsStartsServesAndStops() throws Exception {
        writeSettings();
        writePlaylist("playlist.pls", DATA + "one.mp3", DATA + "two.mp3", DATA + "three.mp3");
        // The second entry names a file that does not exist, so starting the server below has a
        // song to drop.
        writePlaylist("target/stream.pls", DATA + "two.mp3", "target/no-such-song.mp3");
        startWindow();
        JList<?> list = gui("StreamingServerPlaylist");
        JList<?> playlist = gui("Playlist");

        // The menu item opens a file chooser, so it is clicked with clickLater and the chooser is
        // then answered by choose.
        clickLater(gui("AddPlaylistStreamingServerPopupMenuMenuItem"));
        choose("Add a playlist to streaming server", new File("target/stream.pls"));
        waitUntil("the playlist's songs", () -> list.getModel().getSize() == 2);
        clickLater(gui("AddFileStreamingServerPopupMenuMenuItem"));
        choose("Add song to streaming server", new File(DATA + "one.mp3"));
        waitUntil("the added song", () -> list.getModel().getSize() == 3);
        // Row 2 of the main playlist is three.mp3, which lands at index 3 after two.mp3, the
        // missing song and one.mp3.
        onEdt(() -> playlist.setSelectedIndex(2));
        click(gui("AddToStreamingServerMenuItem"));
        assertEquals("Cleo - Third", list.getModel().getElementAt(3).toString());
        // The list is two.mp3, missing, one.mp3, three.mp3; removing row 2 by button drops
        // one.mp3, and Delete on the new row 2 drops three.mp3, leaving 2.
        onEdt(() -> list.setSelectedIndex(2));
        click(gui("RemoveFileStreamingServerListButton"));
        onEdt(() -> list.setSelectedIndex(2));
        key(list, KeyEvent.VK_DELETE);
        assertEquals(2, list.getModel().getSize());

        int port = freePort();
        onEdt(() -> {
            ((JTextField) gui("StreamingServerPortTextField")).setText("" + port);
            ((JTextField) gui("StreamingServerPassword")).setText("password");
        });
        // Start checks every file first: the missing one is named in a Files removed dialog and
        // taken off the list, so one song is left to serve.
        clickLater(gui("StreamingServerStartButton"));
        assertTrue(dialogMessage("Files removed").contains("no-such-song.mp3"));
        waitForPort(port);
        assertEquals(1, list.getModel().getSize());

        File dir = emptyDir("target/received");
        // A client outside the window receives into target/received, and the file there is
        // compared by size with the source.
        new StreamingClient(dir.getPath()).connectToServer("localhost", port);
        waitUntil("the streamed song", () -> received(new File(dir, "two.mp3"), DATA + "two.mp3"));

        click(gui("StreamingServerStopButton"));
        waitForPortClosed(port);

        // With the last song removed, Start refuses with a Streaming server dialog instead of
        // listening.
        onEdt(() -> list.setSelectedIndex(0));
        click(gui("RemoveFileStreamingServerListButton"));
        clickLater(gui("StreamingServerStartButton"));
        assertTrue(dialogMessage("Streaming server").contains("Streaming server playlist empty!"));

        // A file with no playlist content gives a Playlist error dialog and adds no songs.
        Files.write(new File("target/broken.pls").toPath(), "not a playlist\n".getBytes());
        clickLater(gui("AddPlaylistStreamingServerPopupMenuMenuItem"));
        choose("Add a playlist to streaming server", new File("target/broken.pls"));
        assertTrue(dialogMessage("Playlist error").contains("Could not import the playlist"));
    }

    @Test
    void serverModeStreamsBothTestSounds() throws Exception {
        // Server mode listens on 53030 and serves the two test sounds without a window.
        main = new Main(new String[] {"server"});
        waitForPort(53030);
        File dir = emptyDir("target/received");
        new StreamingClient(dir.getPath()).connectToServer("localhost", 53030);
        waitUntil("both test sounds", () -> received(new File(dir, "bakelit_common_and_boring.mp3"),
                SOUNDS + "bakelit_common_and_boring.mp3")
                && received(new File(dir, "evelyn.mp3"), SOUNDS + "evelyn.mp3"));
        // Stopped here because the next test starts its own server on the same port.
        main.stopStaticStreamingServer();
    }

    @Test
    void clientModeReceivesFromTheServerInTheSettings() throws Exception {
        // Kept in a local and stopped in finally, so port 53030 is free again even when an
        // assertion fails.
        Main server = new Main(new String[] {"server"});
        try {
            waitForPort(53030);
            // Client mode takes the server's address and port from the settings file rather than
            // from arguments.
            writeSettings("streamingclientip=localhost", "streamingclientport=53030");
            main = new Main(new String[] {"client"});
            waitUntil("both songs", () -> received(new File("bakelit_common_and_boring.mp3"),
                    SOUNDS + "bakelit_common_and_boring.mp3")
                    && received(new File("evelyn.mp3"), SOUNDS + "evelyn.mp3"));
            // The player's mfo field must print as the first song's text, which shows the first
            // received song is the one being played.
            waitUntil("the first song playing", () -> main.getPlayer().isPlaying()
                    && field(main.getPlayer(), "mfo").toString().equals("Bakelit - Common and boring"));
        } finally {
            server.stopStaticStreamingServer();
        }
    }

    /** A server of the program's own, with a password, serving one.mp3 and two.mp3. */
    private static int ownServer(String password) throws IOException {
        // Each call builds a fresh server on a new free port, offering one.mp3 and then two.mp3 in
        // the order they were added.
        StreamingServer server = new StreamingServer(DATA + "one.mp3");
        server.addSong(DATA + "two.mp3");
        server.setPassword(password);
        int port = freePort();
        // The port is returned only once it accepts connections, so a caller can connect at once.
        server.listen(port);
        waitForPort(port);
        return port;
    }

    /**
     * keepFiles sets the save checkbox that decides whether songs stay on disk after they are
     * played.
     */
    private void connect(int port, boolean keepFiles) {
        onEdt(() -> {
            ((JTextField) gui("IPTextField")).setText("localhost");
            ((JTextField) gui("PortTextField")).setText("" + port);
            ((JCheckBox) gui("StreamingServerSaveCheckBox")).setSelected(keepFiles);
        });
        click(gui("ConnectButton"));
    }

    /**
     * Types into the password dialog's field and presses its Ok button, which sends the password
     * to the server.
     */
    private void answerPassword(String password) {
        Window dialog = window("Password required");
        onEdt(() -> ((JTextField) gui("DialogPasswordTextField")).setText(password));
        click(find(dialog, JButton.class, b -> b.getText().equals("Ok")));
    }

    @Test
    void clientTabStreamsWithPasswordAndStops() throws Exception {
        writeSettings("buffersize=10000");
        startWindow();

        // no server there
        connect(freePort(), true);
        assertTrue(dialogMessage("Streaming server error").contains("[code 20]"));
        waitUntil("the controls back", () -> ((JButton) gui("ConnectButton")).isEnabled());

        // a wrong password
        connect(ownServer("pw"), true);
        answerPassword("nope");
        assertTrue(dialogMessage("Password incorrect").contains("incorrect"));
        waitUntil("the controls back", () -> ((JButton) gui("ConnectButton")).isEnabled());

        // the password dialog closed from its title bar
        connect(ownServer("pw"), true);
        // Closing the password dialog from its title bar cancels the connection at once: the
        // dialog is gone and Connect is enabled without waiting.
        Window asked = window("Password required");
        onEdt(() -> asked.dispatchEvent(new WindowEvent(asked, WindowEvent.WINDOW_CLOSING)));
        assertFalse(asked.isShowing());
        assertTrue(((JButton) gui("ConnectButton")).isEnabled());

        // the right one; files kept
        connect(ownServer("pw"), true);
        answerPassword("pw");
        // While streaming, the Streaming... dialog shows the current song and the main window is
        // hidden until Stop and return.
        Window streaming = window("Streaming...");
        JLabel info = gui("StreamingDialogInfoLabel");
        waitUntil("the first song", () -> info.getText().equals("Anna - First"));
        assertFalse(main.getGUI().isVisible());
        waitUntil("the second song", () -> info.getText().equals("Bert - Second"));
        assertTrue(received(new File("one.mp3"), DATA + "one.mp3"));
        click(find(streaming, JButton.class, b -> b.getText().equals("Stop and return")));
        assertFalse(streaming.isShowing());
        assertTrue(main.getGUI().isVisible());
        waitUntil("the client's end", () -> ((JButton) gui("ConnectButton")).isEnabled());
        assertTrue(new File("one.mp3").exists());
        // one.mp3 is kept on purpose, so the next run gets it as "New one.mp3"; two.mp3 is removed
        // so its existence below proves it was received again.
        new File("two.mp3").delete();

        // files not kept: a played song is deleted; Disconnect ends it
        connect(ownServer("pw"), false);
        answerPassword("pw");
        waitUntil("the second song", () -> info.getText().equals("Bert - Second"));
        // With files not kept, the already played first song, received as "New one.mp3", is gone
        // while two.mp3, the current song, is still there.
        assertFalse(new File("New one.mp3").exists());
        assertTrue(new File("two.mp3").exists());
        click(gui("DisconnectButton"));
        assertTrue(((JButton) gui("ConnectButton")).isEnabled());
        assertTrue(main.getGUI().isVisible());
    }

    @Test
    void protocolPasswordAndDecline() throws Exception {
        // A plain socket walks the protocol by hand against a server whose password is pw.
        int port = ownServer("pw");
        try (Socket s = new Socket("localhost", port)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            PrintStream out = new PrintStream(s.getOutputStream(), true);
            out.print("ping\n");
            assertEquals("pong", in.readLine());
            out.print("SeeCurrentStream\n");
            assertEquals("Password Request", in.readLine());
            // This decline comes before the password and gets no reply line, so the next line read
            // is the first song's FileInfo.
            out.print("decline\n");
            out.print("Password " + "pw".hashCode() + "\n");
            assertEquals("FileInfo 4 " + new File(DATA + "one.mp3").length() + " one.mp3", in.readLine());
            out.print("decline\n");
            assertEquals("FileInfo 4 " + new File(DATA + "two.mp3").length() + " two.mp3", in.readLine());
            // Declining the last of the two songs leaves nothing to offer, and the server answers
            // NoStream.
            out.print("decline\n");
            assertEquals("NoStream", in.readLine());
        }
        // A wrong hash and a bare "Password" with no value are both denied, after which the server
        // closes the connection, so readLine gives null; the timeout makes a hang fail instead of
        // blocking.
        for (String password : new String[] {"Password " + "nope".hashCode(), "Password"}) {
            try (Socket s = new Socket("localhost", port)) {
                s.setSoTimeout(5000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                new PrintStream(s.getOutputStream(), true).print(password + "\n");
                assertEquals("Password Denied", in.readLine());
                assertEquals(null, in.readLine());
            }
        }
    }

    @Test
    void acceptSaysNoStreamWhenTheSongCannotBeSent() throws Exception {
        // The server is built while the copy exists and the copy is deleted right after, so it
        // offers a song whose file is gone when it must be sent.
        File gone = new File("target/gone.mp3");
        Files.copy(new File(DATA + "one.mp3").toPath(), gone.toPath(), StandardCopyOption.REPLACE_EXISTING);
        StreamingServer server = new StreamingServer(gone.getPath());
        gone.delete();
        int port = freePort();
        server.listen(port);
        waitForPort(port);
        // nothing listens on the client's data port
        try (Socket s = new Socket("localhost", port)) {
            s.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            // freePort gives a port that nothing listens on, so the server cannot open the data
            // connection and answers NoStream.
            new PrintStream(s.getOutputStream(), true).print("accept " + freePort() + "\n");
            assertEquals("NoStream", in.readLine());
        }
        // the song's file is gone: the data connection is closed too
        try (Socket s = new Socket("localhost", port); ServerSocket data = new ServerSocket(0)) {
            s.setSoTimeout(5000);
            data.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            new PrintStream(s.getOutputStream(), true).print("accept " + data.getLocalPort() + "\n");
            try (Socket d = data.accept()) {
                d.setSoTimeout(5000);
                assertEquals(-1, d.getInputStream().read());
            }
            assertEquals("NoStream", in.readLine());
        }
    }

    @Test
    void clientEndsWhenTheServerClosesOrDrops() throws Exception {
        // A bare ServerSocket stands in for the server, so the test controls every line the client
        // sees.
        File dir = emptyDir("target/received");
        try (ServerSocket server = new ServerSocket(0)) {
            for (boolean drop : new boolean[] {false, true}) {
                StreamingClient client = new StreamingClient(dir.getPath());
                client.connectToServer("localhost", server.getLocalPort());
                try (Socket s = server.accept()) {
                    s.setSoTimeout(5000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    assertEquals("SeeCurrentStream", in.readLine());
                    new PrintStream(s.getOutputStream(), true).print("Password Request\n");
                    // The client answers Password Request with the hash of "password", the
                    // password it uses here.
                    assertEquals("Password " + "password".hashCode(), in.readLine());
                    if (drop) {
                        // Linger 0 makes the close reset the connection, while the other case ends
                        // it in order with shutdownOutput; the client must stop in both.
                        s.setSoLinger(true, 0);
                    } else {
                        s.shutdownOutput();
                        // The client answers the end of the server's stream by closing its side,
                        // which readLine sees as null.
                        assertEquals(null, in.readLine());
                    }
                }
                waitUntil("the client's end", () -> !client.isConnected());
            }

            // a song's data connection dropped halfway
            new StreamingClient(dir.getPath()).connectToServer("localhost", server.getLocalPort());
            try (Socket s = server.accept()) {
                s.setSoTimeout(5000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                assertEquals("SeeCurrentStream", in.readLine());
                // The song is announced as 100 bytes, but only 5 are sent before the data
                // connection is reset.
                new PrintStream(s.getOutputStream(), true).print("FileInfo 4 100 cut.mp3\n");
                // substring(7) strips the "accept " prefix, leaving the client's data port.
                int dataPort = Integer.parseInt(in.readLine().substring(7));
                try (Socket d = new Socket("localhost", dataPort)) {
                    d.getOutputStream().write("12345".getBytes());
                    d.setSoLinger(true, 0);
                }
                // Binding a new ServerSocket to the data port succeeds only once the client has
                // let it go after the cut.
                waitUntil("the data port let go", () -> {
                    try (ServerSocket again = new ServerSocket(dataPort)) {
                        return true;
                    } catch (IOException e) {
                        return false;
                    }
                });
            }
        }
    }

    @Test
    void clientKeepsOnlyTheNameAndDoesNotOverwrite() throws Exception {
        File dir = emptyDir("target/received");
        Files.write(new File(dir, "x.mp3").toPath(), "already here".getBytes());
        try (ServerSocket server = new ServerSocket(0)) {
            new StreamingClient(dir.getPath()).connectToServer("localhost", server.getLocalPort());
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintStream out = new PrintStream(s.getOutputStream(), true);
                assertEquals("SeeCurrentStream", in.readLine());
                // The offered name climbs out of the directory, and x.mp3 already exists there.
                out.print("FileInfo 4 5 ../evil/x.mp3\n");
                String accept = in.readLine();
                assertTrue(accept.startsWith("accept "), accept);
                try (Socket data = new Socket("localhost", Integer.parseInt(accept.substring(7)))) {
                    OutputStream d = data.getOutputStream();
                    d.write("12345".getBytes());
                }
                // After the 5 bytes arrive and the data connection closes, the client asks for the
                // next song, and NoStream ends the stream.
                assertEquals("SeeCurrentStream", in.readLine());
                out.print("NoStream\n");
            }
        }
        // The client keeps only the name's last part and, since x.mp3 exists, writes "New x.mp3"
        // in its directory, leaving the old file and target/evil untouched.
        waitUntil("the received song", () -> new File(dir, "New x.mp3").length() == 5);
        assertFalse(new File("target/evil/x.mp3").exists());
        assertEquals("already here", new String(Files.readAllBytes(new File(dir, "x.mp3").toPath())));
    }
}
