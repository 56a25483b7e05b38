/*
 * Runs the web server over real sockets, started from the window's Web server tab, from Main in
 * webserver mode, or directly. Requests go through Driver's http helper, and the tests read raw
 * HTTP/1.0 responses: a login form until the visitor sends the right password, then an index of
 * shared songs with download links, static files with MIME types from their extensions, and 404
 * for a wrong download hash or a path that climbs out of the web root.
 */
package se.kth.it.it03.ehm.g1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The web server tab and `Main webserver`, over real sockets.
 */
class WebServerTest extends Driver {

    /**
     * The start of the login form's markup, which tells the login page apart from the index.
     */
    private static final String LOGIN_FORM = "<form action=\"login\"";

    /**
     * Download URLs carry the String hashCode of the file's name before the name itself; for
     * one.mp3 that is "/download." + "one.mp3".hashCode() + ".one.mp3". The server serves only a
     * file whose hash matches, as the 12345 case below shows.
     */
    private static String downloadPath(String file) {
        String name = new File(file).getName();
        return "/download." + name.hashCode() + "." + name;
    }

    @Test
    void tabSharesSongsAndServesThemBehindPassword() throws Exception {
        startWindowWith(DATA + "one.mp3", DATA + "two.mp3");
        JList<?> playlist = gui("Playlist");
        JList<?> shared = gui("WebServerList");

        onEdt(() -> playlist.setSelectedIndices(new int[] {0, 1}));
        click(gui("AddToWebServerMenuItem"));
        assertEquals(2, shared.getModel().getSize());
        JButton remove = gui("WebServerListRemoveButton");
        onEdt(() -> shared.setSelectedIndex(1));
        // The remove button is given a mouse press directly, the event it reacts to, instead of a
        // click.
        onEdt(() -> remove.dispatchEvent(new MouseEvent(remove, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
        assertEquals(1, shared.getModel().getSize());
        onEdt(() -> shared.setSelectedIndex(0));
        key(shared, KeyEvent.VK_DELETE);
        assertEquals(0, shared.getModel().getSize());
        // Only one.mp3 is shared again, so the index must list Anna and not Bert.
        onEdt(() -> playlist.setSelectedIndex(0));
        click(gui("AddToWebServerMenuItem"));

        int port = freePort();
        // Port, password and the web streaming checkbox are set on the event thread before Start;
        // with streaming ticked the index holds an application/x-shockwave-flash object.
        onEdt(() -> {
            ((JTextField) gui("WebServerPortTextField")).setText("" + port);
            ((JPasswordField) gui("jPasswordField1")).setText("secret");
            ((JCheckBox) gui("WebStreamingCheckBox")).setSelected(true);
        });
        click(gui("WebServerStartButton"));
        waitForPort(port);

        assertTrue(http(port, "/").contains(LOGIN_FORM));
        assertTrue(http(port, "/login?password=wrong").contains("Wrong password"));
        assertTrue(http(port, "/login?password=secret").contains("Logged in"));
        String index = http(port, "/");
        assertTrue(index.startsWith("HTTP/1.0 200 OK"));
        assertTrue(index.contains("Anna - First"), index);
        // substring(1) drops the leading slash because the index links are relative.
        assertTrue(index.contains("href=\"" + downloadPath(DATA + "one.mp3").substring(1) + "\""), index);
        // The song's length of 4 seconds shows as minutes and seconds.
        assertTrue(index.contains("<font class=\"text\">00:04</font>"), index);
        assertFalse(index.contains("Bert - Second"));
        assertTrue(index.contains("href=\"static/readme.txt\""), index);
        assertTrue(index.contains("application/x-shockwave-flash"));

        String song = http(port, downloadPath(DATA + "one.mp3"));
        byte[] file = Files.readAllBytes(new File(DATA + "one.mp3").toPath());
        assertTrue(song.contains("Content-Type: audio/mp3\r\n"));
        // ISO-8859-1 maps each byte to one char and back, so the body decoded this way can be
        // compared byte for byte with the file.
        byte[] body = song.substring(song.indexOf("\r\n\r\n") + 4).getBytes(StandardCharsets.ISO_8859_1);
        assertArrayEquals(file, body);
        assertTrue(http(port, "/static/readme.txt").contains("listed on the web server's index page"));
        assertTrue(http(port, "/nothing.html").startsWith("HTTP/1.0 404 Not Found"));
        assertTrue(http(port, "/../pom.xml").contains("404 Not Found"));

        click(gui("WebServerStopButton"));
        waitForPortClosed(port);

        // a port in use
        try (ServerSocket taken = new ServerSocket(0)) {
            onEdt(() -> ((JTextField) gui("WebServerPortTextField")).setText("" + taken.getLocalPort()));
            click(gui("WebServerStartButton"));
            assertTrue(dialogMessage("Webserver error").contains("[code 10]"));
        }
        waitUntil("the tab stopped", () -> ((JButton) gui("WebServerStartButton")).isEnabled());
    }

    @Test
    void webserverModeLetsInOnlyTheVisitorThatLoggedIn() throws Exception {
        writePlaylist("playlist.pls", DATA + "one.mp3");
        main = new Main(new String[] {"webserver"});
        waitForPort(1080);
        assertTrue(http("127.0.0.2", 1080, "/login?password=svampen").contains("Logged in"));
        String index = http("127.0.0.2", 1080, "/");
        assertTrue(index.contains("<table>"), index);
        assertFalse(index.contains(LOGIN_FORM));
        assertTrue(http("127.0.0.3", 1080, "/").contains(LOGIN_FORM));
        // a visitor that sends nothing gets the connection closed
        try (Socket s = new Socket("127.0.0.1", 1080)) {
            s.setSoTimeout(5000);
            s.shutdownOutput();
            assertEquals(-1, s.getInputStream().read());
        }
        // Stopped before the next server so port 1080 is free for later tests.
        main.stopStaticWebServer();

        // protected without a password: no password logs in
        WebServer noPassword = new WebServer(main, true, false);
        int port = freePort();
        noPassword.listen(port);
        waitForPort(port);
        // Built with these flags the server refuses even the literal defaultpassword.
        assertTrue(http(port, "/login?password=defaultpassword").contains("Wrong password"));
        noPassword.kill();
    }

    @Test
    void mimeTypesWrongHashAndPathsOutsideWebroot() throws Exception {
        File shared = new File("target/web/song.ogg");
        shared.getParentFile().mkdirs();
        Files.copy(new File(DATA + "tone.ogg").toPath(), shared.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        writePlaylist("playlist.pls", shared.getPath());
        main = new Main(new String[] {"none"});
        // The song is shared on the playlist object directly, before the server starts, so the
        // download link exists without the tab.
        main.getPlaylist().getFiles().get(0).share(true);
        int port = freePort();
        main.runStaticWebServer(port);
        waitForPort(port);

        assertTrue(http(port, downloadPath(shared.getPath())).contains("Content-Type: audio/ogg\r\n"));
        assertTrue(http(port, "/").contains("Content-Type: text/html\r\n"));
        assertTrue(http(port, "/gfx/note.gif").contains("Content-Type: image/gif\r\n"));
        assertTrue(http(port, "/static/readme.txt").contains("Content-Type: text/plain\r\n"));

        assertTrue(http(port, "/download.12345.song.ogg").startsWith("HTTP/1.0 404 Not Found"));
        // Climbing out through templates is refused with 404 just as a direct climb is.
        assertTrue(http(port, "/templates/../../pom.xml").startsWith("HTTP/1.0 404 Not Found"));
        // %6D is the URL escape for m, so the path is percent-decoded before the file is looked
        // up.
        assertTrue(http(port, "/static/read%6De.txt").contains("listed on the web server's index page"));
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.setSoTimeout(5000);
            // A HEAD request gets the status line and headers but no body.
            s.getOutputStream().write("HEAD /static/readme.txt HTTP/1.0\r\n\r\n".getBytes());
            String head = new String(s.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(head.startsWith("HTTP/1.0 200 OK"), head);
            assertFalse(head.contains("listed on the web server's index page"), head);
        }
        main.stopStaticWebServer();
    }
}
