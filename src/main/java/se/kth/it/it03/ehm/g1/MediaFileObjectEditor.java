/*
 * Opens a fixed-size, always-on-top window for editing one song's playlist artist and title. Two
 * text fields start with the song's own text. Read-only labels show the artist and title read from
 * the file's ID3 tags, plus the bare file name. Save, or Enter in either field, writes the field
 * text back to the song, while Cancel leaves the song as it was; both dispose the window and
 * repaint the parent. Reset re-reads the tags into the fields, and the song changes only on a
 * later Save.
 */
package se.kth.it.it03.ehm.g1;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits the MediaFileObject it is given in place, so the parent sees the new text through its own
 * reference once Save runs.
 */
public class MediaFileObjectEditor extends javax.swing.JFrame {

    // Reference to parent
    private GUI parent;
    // Media file object working with
    private MediaFileObject mfo;

    /** Creates new form MediaFileObjectEditor */
    public MediaFileObjectEditor(GUI parent, MediaFileObject mfo) {
        // The icon path is relative, so it resolves against the process's working directory rather
        // than the class path.
        this.setIconImage(new ImageIcon("gfx/OctoBigEyes16.gif").getImage());
        initComponents();

        this.parent = parent;
        this.mfo = mfo;
        // This must run after initComponents and after mfo is set, because it fills in the fields
        // and labels created there. The fields open with the song's own text.
        this.setPlaylistText();
        this.setLabelText();
    }

    /**
     * Builds a BorderLayout with the editable fields in the north, the tag and file labels in the
     * centre and the buttons in the south, then sizes the window to fit.
     */
    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        northPanel = new javax.swing.JPanel();
        labelPlaylistTextArtist = new javax.swing.JLabel();
        labelPlaylistTextTitle = new javax.swing.JLabel();
        playListTextArtist = new javax.swing.JTextField();
        playListTextTitle = new javax.swing.JTextField();
        centerPanel = new javax.swing.JPanel();
        labelContainerPanel = new javax.swing.JPanel();
        ID3CaptionPanel = new javax.swing.JPanel();
        ID3ArtistLabel = new javax.swing.JLabel();
        ID3TitleLabel = new javax.swing.JLabel();
        ID3ValuePanel = new javax.swing.JPanel();
        ID3Artist = new javax.swing.JLabel();
        ID3Title = new javax.swing.JLabel();
        emptyPanel = new javax.swing.JPanel();
        southPanel = new javax.swing.JPanel();
        Reset = new javax.swing.JButton();
        Save = new javax.swing.JButton();
        Cancel = new javax.swing.JButton();
        filepath = new javax.swing.JLabel();
        filepathText = new javax.swing.JLabel();
        northWestPanel = new javax.swing.JPanel();
        northEastPanel = new javax.swing.JPanel();

        // Closing with the window's close box disposes the frame without calling cancelAndExit, so
        // the song is left untouched and the parent gets no repaint from this class.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit song");
        setAlwaysOnTop(true);
        setName("MediaFileObjectEditor");
        // With resizing off, the window keeps the size pack() gives it at the end of
        // initComponents.
        setResizable(false);
        mainPanel.setLayout(new java.awt.BorderLayout());

        northPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // GridLayout(2, 0) fixes two rows and lets the column count follow the number of children.
        // Adding the artist item before the title item on both sides keeps each caption level with
        // its field.
        northWestPanel.setLayout(new java.awt.GridLayout(
                2, 0));

        northEastPanel.setLayout(new java.awt.GridLayout(
                2, 0));

        northPanel.add(northWestPanel);
        northPanel.add(northEastPanel);

        labelPlaylistTextArtist.setText("Playlist Artist:");
        labelPlaylistTextTitle.setText("Playlist Title:");
        this.northWestPanel.add(labelPlaylistTextArtist);
        this.northWestPanel.add(labelPlaylistTextTitle);

        // Forty columns sets the fields' preferred width, which pack() uses to size the window.
        playListTextArtist.setColumns(40);
        // Both fields share one key handler, so Enter saves from whichever field has focus.
        playListTextArtist.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                MediaFileObjectEditor.this.keyPressed(evt);
            }
        });
        playListTextTitle.setColumns(40);
        playListTextTitle.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                MediaFileObjectEditor.this.keyPressed(evt);
            }
        });
        this.northEastPanel.add(playListTextArtist);
        this.northEastPanel.add(playListTextTitle);
        this.mainPanel.add(northPanel, java.awt.BorderLayout.NORTH);

        centerPanel.setLayout(new java.awt.BorderLayout());

        labelContainerPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Three rows, filled in the same order as ID3ValuePanel below, so each caption sits next
        // to its value.
        ID3CaptionPanel.setLayout(new java.awt.GridLayout(
                3, 0));

        ID3ArtistLabel.setText("Artist (ID3):");
        ID3CaptionPanel.add(ID3ArtistLabel);
        ID3TitleLabel.setText("Title (ID3): ");
        ID3CaptionPanel.add(ID3TitleLabel);
        filepathText.setText("Filename: ");
        ID3CaptionPanel.add(filepathText);
        labelContainerPanel.add(ID3CaptionPanel);

        // Row order here (artist, title, file) must match the captions in ID3CaptionPanel.
        ID3ValuePanel.setLayout(new GridLayout(3, 0));
        ID3ValuePanel.add(ID3Artist);
        ID3ValuePanel.add(ID3Title);
        ID3ValuePanel.add(filepath);
        labelContainerPanel.add(ID3ValuePanel);

        centerPanel.add(labelContainerPanel, java.awt.BorderLayout.NORTH);
        // The empty panel takes the CENTER slot, so the label block stays in NORTH at its
        // preferred height at the top left.
        centerPanel.add(emptyPanel, java.awt.BorderLayout.CENTER);
        mainPanel.add(centerPanel, java.awt.BorderLayout.CENTER);

        // Buttons are right-aligned and appear in the order they are added: Reset, Save, Cancel.
        southPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        Reset.setLabel("Reset");
        Reset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetToID3();
            }
        });

        southPanel.add(Reset);

        Save.setLabel("Save");
        Save.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAndExit();
            }
        });

        southPanel.add(Save);

        Cancel.setLabel("Cancel");
        Cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelAndExit();
            }
        });

        southPanel.add(Cancel);

        mainPanel.add(southPanel, java.awt.BorderLayout.SOUTH);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Fills the centre labels. The artist and title come from the file's tags, and the file name
     * comes from the song's own path.
     */
    private void setLabelText() {
        // The tags are read into a copy, so the song keeps its text until Save.
        MediaFileObject id3 = new MediaFileObject(mfo.getFilename(), mfo.getArtist(), mfo.getTitle(), -1, false);
        id3.readFromID3();
        ID3Artist.setText(id3.getArtist());
        ID3Title.setText(id3.getTitle());
        // Only the last path element is shown. For example, "music/a/song.mp3" displays as
        // "song.mp3".
        filepath.setText((new File(mfo.getFilename())).getName());
    }

    private void setPlaylistText() {
        playListTextArtist.setText(mfo.getArtist());
        playListTextTitle.setText(mfo.getTitle());
    }

    /** Handle keypressed event */
    private void keyPressed(KeyEvent evt) {
        // Other keys are ignored here and reach the text field as usual.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            saveAndExit();
        }
    }

    /** Close and dont save data */
    private void cancelAndExit() {
        // The window is disposed first and the parent repainted after, so the parent redraws with
        // whatever text the song now holds.
        this.dispose();
        parent.repaint();
    }

    /** Close and save data */
    private void saveAndExit() {
        // The field text is stored as typed, with no trimming or check. An empty field gives the
        // song an empty artist or title.
        mfo.setArtist(playListTextArtist.getText());
        mfo.setTitle(playListTextTitle.getText());
        // Closing reuses the cancel path, so saving and cancelling differ only in the two setter
        // calls above.
        this.cancelAndExit();
    }

    /** Reset and re-read data from ID3 */
    private void resetToID3() {
        // Read tags from ID3
        this.setLabelText();
        // Only the fields are reset. The song itself keeps its old text until Save copies the
        // fields into it.
        playListTextArtist.setText(ID3Artist.getText());
        playListTextTitle.setText(ID3Title.getText());
    }
    // Variables declaration
    private javax.swing.JLabel ID3Artist;
    private javax.swing.JLabel ID3ArtistLabel;
    private javax.swing.JPanel ID3CaptionPanel;
    private javax.swing.JLabel ID3Title;
    private javax.swing.JLabel ID3TitleLabel;
    private javax.swing.JPanel ID3ValuePanel;
    private javax.swing.JButton Cancel;
    private javax.swing.JButton Reset;
    private javax.swing.JButton Save;
    private javax.swing.JPanel centerPanel;
    private javax.swing.JPanel emptyPanel;
    private javax.swing.JPanel labelContainerPanel;
    private javax.swing.JLabel labelPlaylistTextArtist;
    private javax.swing.JLabel labelPlaylistTextTitle;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel northPanel;
    private javax.swing.JTextField playListTextArtist;
    private javax.swing.JTextField playListTextTitle;
    private javax.swing.JPanel southPanel;
    /**
     * Holds the file name value shown beside the "Filename: " caption.
     */
    private JLabel filepath;
    /**
     * The caption label for the file name row.
     */
    private JLabel filepathText;
    private JPanel northWestPanel;
    private JPanel northEastPanel;
}
// vim: set expandtab ts=4 sw=4:
