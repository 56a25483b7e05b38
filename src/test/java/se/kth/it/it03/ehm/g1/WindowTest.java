/*
 * Exercises the main window as Main opens it with no argument: the playlist with its menus, keys
 * and mouse actions, the playback buttons, the tabs, the help dialogs and what is saved when the
 * program ends. File → Exit and closing the window call Runtime.exit, so a security manager
 * installed once for the class turns that call into a recorded exitStatus and a SecurityException;
 * the test then waits for the status and shuts down the player and window itself. Each test starts
 * the window through Driver with a playlist or settings file, changes Swing components on the
 * event thread and waits for the effects it asserts.
 */
package se.kth.it.it03.ehm.g1;

import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The main window, as Main opens it with no argument.
 */
class WindowTest extends Driver {

    /**
     * -1 means no exit seen yet; volatile because it is written on the thread that calls exit and
     * read by the polling test thread.
     */
    private static volatile int exitStatus = -1;

    /** File → Exit and closing the window end the program; here they only record it. */
    @BeforeAll
    @SuppressWarnings("removal")
    static void trapExit() {
        // checkPermission allows everything, so only exit is affected by the trap.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                // Only a call that comes through Runtime.exit is trapped, found by scanning the
                // current stack; throwing stops the exit so the JVM running the tests lives on.
                for (StackTraceElement e : new Throwable().getStackTrace()) {
                    if (e.getClassName().equals("java.lang.Runtime") && e.getMethodName().equals("exit")) {
                        exitStatus = status;
                        throw new SecurityException("exit trapped by the test");
                    }
                }
            }
        });
    }

    @AfterAll
    @SuppressWarnings("removal")
    static void releaseExit() {
        // Removes the trap so later test classes run without it.
        System.setSecurityManager(null);
    }

    /** Closes the window as its title bar does and waits for the program's exit. */
    private void closeWindow() {
        // Reset first so the wait below sees this close's exit and not an earlier one.
        exitStatus = -1;
        // Posted with invokeLater so the test thread does not wait on the handler, which ends in
        // the trapped exit's exception.
        SwingUtilities.invokeLater(() -> main.getGUI().dispatchEvent(
                new WindowEvent(main.getGUI(), WindowEvent.WINDOW_CLOSING)));
        waitUntil("the exit", () -> exitStatus == 0);
        // The exit was stopped, so the player and window still exist and are shut down here before
        // the next start.
        main.getPlayer().killPlayer();
        onEdt(() -> main.getGUI().dispose());
    }

    /**
     * Rows as their display text, such as "Anna - First", or the file name for an untagged song.
     */
    private List<String> songs() {
        JList<?> list = gui("Playlist");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            names.add(list.getModel().getElementAt(i).toString());
        }
        return names;
    }

    private MediaFileObject song(int row) {
        JList<?> list = gui("Playlist");
        return (MediaFileObject) list.getModel().getElementAt(row);
    }

    /**
     * A press with click count 1 and a release with count 2 make a double click; the playlist acts
     * on the release.
     */
    private void doubleClick(int row) {
        JList<?> list = gui("Playlist");
        mouse(list, MOUSE_PRESSED, row, 1);
        mouse(list, MOUSE_RELEASED, row, 2);
    }

    @Test
    void startShowsPlaylistTabsFirstUseAndButtons() throws IOException {
        writePlaylist("playlist.pls", DATA + "one.mp3", DATA + "two.mp3");
        startWindow();

        assertEquals(List.of("Anna - First", "Bert - Second"), songs());
        JTabbedPane tabs = gui("TabContainer");
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        assertEquals(List.of("Web server", "Streaming server", "Streaming client", "MusicTipster"), titles);
        // A First use window shows on start, and each playback button carries a 42-pixel icon.
        assertTrue(window("First use").isShowing());
        for (String tip : new String[] {"Previous", "Play", "Pause", "Stop", "Next"}) {
            Icon icon = button(tip).getIcon();
            assertEquals(42, icon.getIconWidth(), tip);
            assertTrue(button(tip).isShowing(), tip);
        }
        assertEquals(16, main.getGUI().getIconImage().getWidth(null));
    }

    @Test
    void playbackButtonsDoubleClickAndLoop() throws IOException {
        startWindowWith(DATA + "one.mp3", DATA + "two.mp3", DATA + "three.mp3",
                DATA + "untagged.mp3");
        JList<?> list = gui("Playlist");
        JLabel playing = gui("FileinfoLabel");

        // Double-clicking row 2 plays it, selects it, and the renderer draws only the playing song
        // in bold.
        doubleClick(2);
        waitUntil("the third song", () -> playing.getText().equals("Cleo - Third"));
        assertTrue(main.getPlayer().isPlaying());
        assertEquals(song(2), list.getSelectedValue());
        WebListCellRenderer renderer = gui("playlistCellRenderer");
        assertTrue(renderer.getListCellRendererComponent(list, song(2), 2, false, false).getFont().isBold());
        assertFalse(renderer.getListCellRendererComponent(list, song(1), 1, false, false).getFont().isBold());

        // stopped, Previous steps back one song and Play plays it
        click(button("Stop"));
        click(button("Previous"));
        click(button("Play"));
        waitUntil("Bert - Second", () -> playing.getText().equals("Bert - Second"));
        click(button("Stop"));
        click(button("Next"));
        click(button("Play"));
        waitUntil("Cleo - Third", () -> playing.getText().equals("Cleo - Third"));

        click(button("Pause"));
        assertFalse(main.getPlayer().isPlaying());
        click(button("Play"));
        assertTrue(main.getPlayer().isPlaying());

        // Loop on: after the last song the list starts over
        doubleClick(3);
        waitUntil("the last song", () -> playing.getText().equals("untagged.mp3"));
        waitUntil("the first song again", () -> playing.getText().equals("Anna - First"));
        // Loop off: it ends there
        click(gui("LoopMenuItem"));
        doubleClick(3);
        waitUntil("the last song", () -> playing.getText().equals("untagged.mp3"));
        waitUntil("the end of the list", () -> !main.getPlayer().isPlaying());
        assertEquals("untagged.mp3", playing.getText());
    }

    @Test
    void addFileAndDirectory() throws IOException {
        writeSettings();
        startWindow();
        clickLater(gui("AddFileAddPlaylistButtonPopupMenuMenuItem"));
        // The Add song filter accepts an upper-case extension such as LOUD.MP3.
        assertTrue(find(window("Add song"), JFileChooser.class, c -> true).getFileFilter()
                .accept(new File("LOUD.MP3")));
        choose("Add song", new File(DATA + "one.mp3"));
        waitUntil("the added song", () -> songs().size() == 1);
        assertEquals("Anna - First", songs().get(0));
        assertEquals(4, song(0).getLength());

        // The directory holds two.mp3 in a subfolder, tone.OGG with an upper-case extension and a
        // text file; adding it takes the two songs and skips the text file, so 1 + 2 = 3 rows.
        File dir = emptyDir("target/adddir");
        new File(dir, "sub").mkdirs();
        Files.copy(new File(DATA + "two.mp3").toPath(), new File(dir, "sub/two.mp3").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File(DATA + "tone.ogg").toPath(), new File(dir, "tone.OGG").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.write(new File(dir, "notes.txt").toPath(), "not a song".getBytes());
        clickLater(gui("AddDirectoryAddPlaylistButtonPopupMenuMenuItem"));
        choose("Add directory", dir);
        waitUntil("the directory's songs", () -> songs().size() == 3);
        assertEquals(List.of("Anna - First", "Bert - Second", "Olle - Vorbis tone"), songs());
        assertEquals(2, song(2).getLength());
    }

    @Test
    void removeButtonDeleteKeyAndClear() throws IOException {
        startWindowWith(DATA + "one.mp3", DATA + "two.mp3", DATA + "three.mp3",
                DATA + "untagged.mp3");
        JList<?> list = gui("Playlist");

        // Rows 0 and 2 are removed together, leaving Bert and untagged.mp3.
        onEdt(() -> list.setSelectedIndices(new int[] {0, 2}));
        click(gui("PlaylistRemButton"));
        assertEquals(List.of("Bert - Second", "untagged.mp3"), songs());
        onEdt(() -> list.setSelectedIndex(1));
        key(list, KeyEvent.VK_DELETE);
        assertEquals(List.of("Bert - Second"), songs());
        // Delete clears the selection after removing the row.
        assertEquals(-1, list.getSelectedIndex());
        click(gui("ClearPlaylistButtonPopupMenuMenuItem"));
        assertEquals(List.of(), songs());

        // Enter and a double click with no song selected play nothing
        key(list, KeyEvent.VK_ENTER);
        onEdt(() -> list.dispatchEvent(new MouseEvent(list, MOUSE_RELEASED, System.currentTimeMillis(), 0,
                5, 5, 2, false, MouseEvent.BUTTON1)));
        assertFalse(main.getPlayer().isPlaying());
    }

    /** Saves the list through Playlist → Save... with the filter at this place in the chooser. */
    private void saveAs(int filter, File file) {
        clickLater(gui("ExportPlaylistButtonPopupMenuMenuItem"));
        JFileChooser fc = find(window("Export playlist"), JFileChooser.class, c -> true);
        // The filter is set on the event thread while the chooser is open, before choose answers
        // it.
        onEdt(() -> fc.setFileFilter(fc.getChoosableFileFilters()[filter]));
        choose("Export playlist", file);
    }

    private void open(File file) {
        clickLater(gui("ImportPlaylistButtonMenuMenuItem"));
        choose("Append playlist", file);
    }

    @Test
    void saveAndOpenPlaylistFiles() throws IOException {
        startWindowWith(DATA + "one.mp3", DATA + "two.mp3");
        song(1).share(true);
        emptyDir("target/saved");

        // Filter 0 writes an m3u and adds the extension to "list", filter 1 a pls without Shared
        // lines, filter 2 the program's own pls with them, as the checks below show.
        saveAs(0, new File("target/saved/list"));
        saveAs(1, new File("target/saved/pure"));
        saveAs(2, new File("target/saved/own.pls"));
        // The saves run in order, so waiting for the last file covers all three.
        waitUntil("the saved files", () -> new File("target/saved/own.pls").isFile());
        assertEquals("#EXTM3U", Files.readAllLines(new File("target/saved/list.m3u").toPath()).get(0));
        assertFalse(new String(Files.readAllBytes(new File("target/saved/pure.pls").toPath())).contains("Shared"));
        assertTrue(Files.readAllLines(new File("target/saved/own.pls").toPath()).contains("Shared2=1"));

        click(gui("ClearPlaylistButtonPopupMenuMenuItem"));
        // The m3u carries no shared flag, so song(1) comes back unshared, while own.pls restores
        // Shared2=1 onto song(3), the only song in the web server list.
        open(new File("target/saved/list.m3u"));
        waitUntil("the m3u's songs", () -> songs().size() == 2);
        open(new File("target/saved/own.pls"));
        waitUntil("the pls's songs", () -> songs().size() == 4);
        assertEquals(List.of("Anna - First", "Bert - Second", "Anna - First", "Bert - Second"), songs());
        assertFalse(song(1).isShared());
        assertTrue(song(3).isShared());
        assertEquals(1, ((JList<?>) gui("WebServerList")).getModel().getSize());

        // A file with no playlist content gives a Playlist error and leaves the 4 rows as they
        // were.
        Files.write(new File("target/saved/broken.pls").toPath(), "not a playlist\n".getBytes());
        open(new File("target/saved/broken.pls"));
        assertTrue(dialogMessage("Playlist error").contains("Could not import the playlist"));
        assertEquals(4, songs().size());
    }

    @Test
    void sortRandomAndDrag() throws IOException {
        startWindowWith(DATA + "two.mp3", DATA + "untagged.mp3", DATA + "tone.ogg",
                DATA + "one.mp3", DATA + "three.mp3");

        click(gui("ByArtistMenuItem"));
        assertEquals(List.of("Anna - First", "Bert - Second", "Cleo - Third", "Olle - Vorbis tone",
                "untagged.mp3"), songs());
        click(gui("ByTitleMenuItem"));
        assertEquals(List.of("Anna - First", "Bert - Second", "Cleo - Third", "untagged.mp3",
                "Olle - Vorbis tone"), songs());
        // By file name the order is one.mp3, three.mp3, tone.ogg, two.mp3, untagged.mp3, which
        // shows as Anna, Cleo, Olle, Bert, untagged.
        click(gui("ByFilenameMenuItem"));
        assertEquals(List.of("Anna - First", "Cleo - Third", "Olle - Vorbis tone", "Bert - Second",
                "untagged.mp3"), songs());
        click(gui("ByLengthMenuItem"));
        // The 2-second tone is the shortest song, so it sorts first by length.
        assertEquals("Olle - Vorbis tone", songs().get(0));
        click(gui("RandomMenuItem"));
        // A shuffle is checked only as a permutation: a sorted copy must hold the same five songs.
        List<String> shuffled = new ArrayList<String>(songs());
        shuffled.sort(null);
        assertEquals(List.of("Anna - First", "Bert - Second", "Cleo - Third", "Olle - Vorbis tone",
                "untagged.mp3"), shuffled);

        // drag the first song onto the third row
        List<String> before = new ArrayList<String>(songs());
        JList<?> list = gui("Playlist");
        // Press on row 0, selection moved to row 2, release on row 2: the first song moves to
        // index 2 and the two before it shift up.
        mouse(list, MOUSE_PRESSED, 0, 1);
        onEdt(() -> list.setSelectedIndex(2));
        mouse(list, MOUSE_RELEASED, 2, 1);
        assertEquals(List.of(before.get(1), before.get(2), before.get(0), before.get(3), before.get(4)), songs());
    }

    @Test
    void changeText() throws IOException {
        startWindowWith(DATA + "one.mp3");
        JList<?> list = gui("Playlist");
        onEdt(() -> list.setSelectedIndex(0));

        click(gui("EditTextMenuItem"));
        Window editor = window("Edit song");
        JTextField artist = find(editor, JTextField.class, f -> f.getText().equals("Anna"));
        onEdt(() -> artist.setText("Someone"));
        // Reset puts the fields back to the stored text, and Cancel closes the editor without
        // changing the row.
        click(find(editor, AbstractButton.class, b -> b.getText().equals("Reset")));
        assertEquals("Anna", artist.getText());
        onEdt(() -> artist.setText("Someone"));
        click(find(editor, AbstractButton.class, b -> b.getText().equals("Cancel")));
        assertFalse(editor.isDisplayable());
        assertEquals("Anna - First", songs().get(0));

        click(gui("EditTextMenuItem"));
        Window second = window("Edit song");
        JTextField artist2 = find(second, JTextField.class, f -> f.getText().equals("Anna"));
        JTextField title2 = find(second, JTextField.class, f -> f.getText().equals("First"));
        onEdt(() -> {
            artist2.setText("Ann");
            title2.setText("Song one");
        });
        // Enter in a field saves both fields and closes the editor.
        key(title2, KeyEvent.VK_ENTER);
        assertFalse(second.isDisplayable());
        assertEquals("Ann - Song one", songs().get(0));
        // opening the editor and cancelling keeps the saved text
        click(gui("EditTextMenuItem"));
        Window third = window("Edit song");
        click(find(third, AbstractButton.class, b -> b.getText().equals("Cancel")));
        assertEquals("Ann - Song one", songs().get(0));
    }

    @Test
    void searchFiltersAndPlays() throws IOException {
        startWindowWith(DATA + "one.mp3", DATA + "two.mp3", DATA + "three.mp3");
        JList<?> list = gui("Playlist");
        JLabel playing = gui("FileinfoLabel");

        // F3 opens Jump to song; typing Bert narrows the table to one row, and Enter plays it and
        // closes the dialog.
        key(list, KeyEvent.VK_F3);
        Window search = window("Jump to song");
        JTable table = find(search, JTable.class, t -> true);
        JTextField filter = find(search, JTextField.class, f -> true);
        assertEquals(3, table.getRowCount());
        onEdt(() -> filter.setText("Bert"));
        waitUntil("the filtered table", () -> table.getRowCount() == 1);
        key(filter, KeyEvent.VK_ENTER);
        waitUntil("the found song", () -> playing.getText().equals("Bert - Second"));
        assertFalse(search.isDisplayable());

        // The J key opens the same dialog, and Escape in its field closes it.
        key(list, KeyEvent.VK_J);
        Window second = window("Jump to song");
        key(find(second, JTextField.class, f -> true), KeyEvent.VK_ESCAPE);
        assertFalse(second.isDisplayable());

        // The playlist's popup menu holds a Search... item that opens it too.
        JPopupMenu popup = gui("PlaylistPopupMenu");
        click(find(popup, JMenuItem.class, m -> "Search...".equals(m.getText())));
        assertTrue(window("Jump to song").isShowing());
    }

    @Test
    void helpExitAndClosingSave() throws IOException {
        startWindowWith(DATA + "one.mp3", DATA + "two.mp3");

        JMenu help = find(main.getGUI().getJMenuBar(), JMenu.class, m -> m.getText().equals("Help"));
        String[][] items = {{"Web server", "Web server"}, {"Streaming server", "Streaming server"},
                {"Streaming client", "Streaming client"}, {"MusicTipster", "MusicTipster"},
                {"About...", "Version: " + Main.VERSION}};
        // The last item whose text matches is taken; the null check skips entries that are not
        // menu items. About must show Main.VERSION and every other item its topic's name.
        for (String[] item : items) {
            JMenuItem mi = null;
            for (int i = 0; i < help.getItemCount(); i++) {
                if (help.getItem(i) != null && item[0].equals(help.getItem(i).getText())) {
                    mi = help.getItem(i);
                }
            }
            click(mi);
            Window w = window("Information");
            assertTrue(find(w, JLabel.class, l -> true).getText().contains(item[1]), item[0]);
            onEdt(w::dispose);
        }
        for (String b : new String[] {"WebserverDescriptionButton", "StreamingserverDescriptionButton",
                "StreamingClientDescriptionButton"}) {
            click(gui(b));
            Window w = window("Information");
            onEdt(w::dispose);
        }

        // closing the window saves basedir, the settings and both lists
        clickLater(gui("AddFileAddPlaylistButtonPopupMenuMenuItem"));
        choose("Add song", new File(DATA + "three.mp3"));
        JList<?> list = gui("Playlist");
        onEdt(() -> list.setSelectedIndex(2));
        click(gui("AddToStreamingServerMenuItem"));
        closeWindow();
        assertTrue(Files.readAllLines(new File("settings.ini").toPath())
                .contains("basedir=" + new File(DATA + "three.mp3").getAbsoluteFile().getParent()));

        // A restart reads both saved lists back: the playlist with three songs and the streaming
        // list with Cleo.
        startWindow();
        assertEquals(List.of("Anna - First", "Bert - Second", "Cleo - Third"), songs());
        assertEquals("Cleo - Third",
                ((JList<?>) gui("StreamingServerPlaylist")).getModel().getElementAt(0).toString());
        // File → Exit saves both lists and basedir too
        clickLater(gui("AddFileAddPlaylistButtonPopupMenuMenuItem"));
        choose("Add song", new File(SOUNDS + "evelyn.mp3"));
        // The playlist is cleared before Exit, so the saved playlist.pls no longer names Anna
        // while the streaming list keeps Cleo.
        click(gui("ClearPlaylistButtonPopupMenuMenuItem"));
        exitStatus = -1;
        clickLater(gui("ExitMenuItem"));
        waitUntil("the exit", () -> exitStatus == 0);
        assertFalse(Files.readAllLines(new File("playlist.pls").toPath()).contains("Title1=Anna - First"));
        assertTrue(Files.readAllLines(new File("playlist_stream.pls").toPath()).contains("Title1=Cleo - Third"));
        assertTrue(Files.readAllLines(new File("settings.ini").toPath())
                .contains("basedir=" + new File(SOUNDS).getAbsolutePath()));
    }

    @Test
    void settingsReadAtStartWrittenAtExit() throws IOException {
        // Values in settings.ini fill the tabs' fields at start and are written back, under the
        // header line, when the window closes.
        writeSettings("webserverport=1234", "streamingserverport=2345", "streamingclientip=music.example",
                "streamingclientport=3456", "uid=OCTOTEST");
        startWindow();
        assertEquals("1234", ((JTextField) gui("WebServerPortTextField")).getText());
        assertEquals("2345", ((JTextField) gui("StreamingServerPortTextField")).getText());
        assertEquals("music.example", ((JTextField) gui("IPTextField")).getText());
        assertEquals("3456", ((JTextField) gui("PortTextField")).getText());
        closeWindow();
        List<String> written = Files.readAllLines(new File("settings.ini").toPath());
        assertEquals("[octosettings]", written.get(0));
        assertTrue(written.containsAll(List.of("webserverport=1234", "streamingserverport=2345",
                "streamingclientip=music.example", "streamingclientport=3456", "uid=OCTOTEST",
                "musictipsteractivated=false", "buffersize=500000")), written.toString());

        // a broken file gives the defaults
        Files.write(new File("settings.ini").toPath(), "webserverport=1234\n".getBytes());
        startWindow();
        assertEquals("1080", ((JTextField) gui("WebServerPortTextField")).getText());
        assertEquals("localhost", ((JTextField) gui("IPTextField")).getText());

        // a playlist that cannot be saved at exit says so
        main.getPlayer().killPlayer();
        // A default playlist in a folder that does not exist cannot be written at close, which
        // shows a Playlist error with code 19; the program still exits.
        writeSettings("defaultplaylist=target/no-such-dir/list.pls");
        startWindow();
        exitStatus = -1;
        SwingUtilities.invokeLater(() -> main.getGUI().dispatchEvent(
                new WindowEvent(main.getGUI(), WindowEvent.WINDOW_CLOSING)));
        assertTrue(dialogMessage("Playlist error").contains("[code 19]"));
        waitUntil("the exit", () -> exitStatus == 0);
    }
}
