package se.kth.it.it03.ehm.g1;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests: runs the program from the repo root as its users do, keeps the files it writes
 * there as they were, and drives its windows through their own components.
 */
abstract class Driver {

    static final String DATA = "src/test/data/";
    static final String SOUNDS = "test/se/kth/it/it03/ehm/g1/sounds/";
    static final String[] RUNTIME_FILES = {"settings.ini", "playlist.pls", "playlist_stream.pls",
            "MusicTipster.ini"};
    private static final Map<String, byte[]> saved = new HashMap<String, byte[]>();

    /** The program started by the test, stopped after it. */
    Main main;

    @BeforeAll
    static void keepRuntimeFiles() throws IOException {
        for (String f : RUNTIME_FILES) {
            if (new File(f).exists()) {
                saved.put(f, Files.readAllBytes(new File(f).toPath()));
            }
        }
    }

    @AfterAll
    static void restoreRuntimeFiles() throws IOException {
        for (String f : RUNTIME_FILES) {
            new File(f).delete();
            if (saved.containsKey(f)) {
                Files.write(new File(f).toPath(), saved.get(f));
            }
        }
    }

    @BeforeEach
    void clearRuntimeFiles() {
        for (String f : RUNTIME_FILES) {
            new File(f).delete();
        }
    }

    @AfterEach
    void stopProgram() throws Exception {
        if (main != null) {
            main.getPlayer().killPlayer();
            if (main.getMusicTipster().isConnected()) {
                main.getMusicTipster().disconnect();
            }
        }
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Writes settings.ini with MusicTipster off, followed by the given lines. */
    static void writeSettings(String... lines) throws IOException {
        String text = "[octosettings]\nmusictipsteractivated=false\n" + String.join("\n", lines) + "\n";
        Files.write(new File("settings.ini").toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Saves the given songs, tags read, as the program's own playlist file. */
    static void writePlaylist(String file, String... songs) throws IOException {
        Playlist p = new Playlist();
        for (String s : songs) {
            p.addFile(new MediaFileObject(s, true, true));
        }
        p.save(file);
    }

    /** Starts the program's window as Main does with no argument. */
    Main startWindow() {
        main = new Main(new String[0]);
        waitUntil("the main window", () -> main.getGUI() != null && main.getGUI().isShowing());
        return main;
    }

    /** Starts the window, MusicTipster off, with these songs in playlist.pls. */
    Main startWindowWith(String... songs) throws IOException {
        writeSettings();
        writePlaylist("playlist.pls", songs);
        return startWindow();
    }

    /** A folder under target/, made empty. */
    static File emptyDir(String path) {
        File dir = new File(path);
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        return dir;
    }

    /** A private field of the window or another object of the program. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    <T> T gui(String name) {
        return field(main.getGUI(), name);
    }

    static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a button or menu item and waits for what it does. */
    static void click(AbstractButton b) {
        onEdt(b::doClick);
    }

    /** Clicks something that opens a modal dialog, without waiting for it to close. */
    static void clickLater(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, 30, condition);
    }

    static void waitUntil(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what);
            }
            sleep(50);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a showing window with this title. */
    static Window window(String title) {
        Window[] found = new Window[1];
        waitUntil("window " + title, () -> {
            for (Window w : Window.getWindows()) {
                String t = w instanceof Frame ? ((Frame) w).getTitle()
                        : w instanceof JDialog ? ((JDialog) w).getTitle() : null;
                if (w.isShowing() && title.equals(t)) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Reads the message of the showing option dialog with this title and presses its button. A
     * dialog shown off the event thread is given a moment to start waiting for that press.
     */
    static String dialogMessage(String title) {
        Window w = window(title);
        String message = String.valueOf(find(w, JOptionPane.class, p -> true).getMessage());
        sleep(500);
        click(find(w, JButton.class, b -> true));
        waitUntil("the dialog closed", () -> !w.isShowing());
        return message;
    }

    /** The first component of this type under root that matches. */
    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test((T) c)) {
                return (T) c;
            }
            if (c instanceof Container) {
                T t = find((Container) c, type, test);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A button of the main window by its text or tooltip. */
    AbstractButton button(String textOrTip) {
        return find(main.getGUI().getContentPane(), AbstractButton.class,
                b -> textOrTip.equals(b.getText()) || textOrTip.equals(b.getToolTipText()));
    }

    /** Picks a file in the showing file chooser with this title and approves it. */
    static void choose(String title, File file) {
        JFileChooser fc = find(window(title), JFileChooser.class, c -> true);
        onEdt(() -> {
            fc.setSelectedFile(file.getAbsoluteFile());
            fc.approveSelection();
        });
    }

    static void key(Component c, int code) {
        onEdt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /** A mouse event on a row of a list, as a press, release or double click makes it. */
    static void mouse(JList<?> list, int id, int row, int clicks) {
        onEdt(() -> {
            java.awt.Point p = list.indexToLocation(row);
            list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(),
                    id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
                    p.x + 2, p.y + 2, clicks, false, MouseEvent.BUTTON1));
        });
    }

    /** A free port other than 53030, which `Main server` needs while servers on these ports may still listen. */
    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort() == 53030 ? freePort() : s.getLocalPort();
        }
    }

    /** One HTTP request from the given local address; the whole answer as text. */
    static String http(String from, int port, String path) throws IOException {
        try (Socket s = new Socket()) {
            s.bind(new InetSocketAddress(InetAddress.getByName(from), 0));
            s.connect(new InetSocketAddress("127.0.0.1", port));
            s.setSoTimeout(5000);
            OutputStream out = s.getOutputStream();
            out.write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            s.shutdownOutput();
            InputStream in = s.getInputStream();
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    static String http(int port, String path) throws IOException {
        return http("127.0.0.1", port, path);
    }

    /** Waits until something listens on the port. */
    static void waitForPort(int port) {
        waitUntil("a server on port " + port, () -> listening(port));
    }

    /** Waits until nothing listens on the port: a closed server socket lets go of it soon after. */
    static void waitForPortClosed(int port) {
        waitUntil("no server on port " + port, () -> !listening(port));
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
