/*
 * Builds and runs the main window of a music player. initComponents creates every Swing part and
 * wires each control to a handler, and the handlers pass the work on to the Main object, which
 * holds the playlists, player, servers, streaming client, settings and MusicTipster. The JLists
 * show main's playlists and change only through updatePlaylist, updateWebServerList and
 * updateStreamingServerPlaylist, so each change to a model must be followed by the matching call.
 * Other code calls back through nowPlaying, the numeric codes of handleException, the stream
 * methods and the MusicTipster methods. basedir is shared by every file chooser and saved on exit.
 */
package se.kth.it.it03.ehm.g1;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * One JFrame subclass that builds its whole window in the constructor. It also owns two more
 * windows, the password dialog and the streaming frame, and switches visibility between them and
 * itself as a streaming client session moves from password to playing to stopped. Showing the main
 * frame is queued with invokeLater rather than done in the constructor itself.
 */
public class GUI
extends JFrame
{
    /**
     * Source of every model and service used here. It is assigned before initComponents runs,
     * because that method reads the saved ports and client address from main.getSettings();
     * swapping the two calls would make those reads fail on a null reference.
     */
    private Main main;
    /**
     * Start directory for every file chooser. It begins as the working directory and is replaced
     * in the constructor by the saved setting when that works. After each approved choice it moves
     * to the chooser's current directory, and it is written back to the settings when the window
     * closes or Exit is chosen.
     */
    private File basedir = new File(".");

    // one instance of playlistCellRenderer
    private WebListCellRenderer playlistCellRenderer =
        new WebListCellRenderer();
    
    /**
     * This field and the others down to StreamingClientCheckboxPanel are created in
     * initComponents, like the fields in the block at the end of the class, and stay null until
     * that method has run.
     */
    private javax.swing.JPanel PlaylistTextPanel;
    private javax.swing.JLabel PlaylistTextLabel;
    private javax.swing.JLabel TransparentLogo;
    private javax.swing.JPanel WebserverListDescriptionPanel;
    private javax.swing.JButton WebserverDescriptionButton;
    private javax.swing.JLabel WebserverListDescription;
    private javax.swing.JPanel StreamingserverListDescriptionPanel;
    private javax.swing.JButton StreamingserverDescriptionButton;
    private javax.swing.JLabel StreamingserverListDescription;
    private javax.swing.JButton StreamingClientDescriptionButton;
    private javax.swing.JPanel StreamingClientSouthWest;
    private javax.swing.JPanel StreamingClientSouthEast;
    private javax.swing.JPanel ClientPanelNorth;
    private javax.swing.JPanel ClientPanelCenter;
    private javax.swing.JPanel ClientPanelSouth;
    private javax.swing.JButton DisconnectButton;
    private javax.swing.JLabel StreamingClientIPLabel;
    private javax.swing.JLabel StreamingClientPortLabel;
    private javax.swing.JPanel StreamingClientIPPanel;
    private javax.swing.JPanel StreamingClientCheckboxPanel;

    /** Handles all requests for streaming */
    private HandleCommand handleCommand;

    /** Creates new form GUI */
    public GUI( Main main )
    {
        // apply the current look and feel
        SwingUtilities.updateComponentTreeUI(this);
        // Set first, because initComponents and initLists both read from main.
        this.main = main;
        // Creates and wires every component; all later steps touch these fields, so this call must
        // run before them.
        initComponents();
        // Fills the three lists from main's playlists; the JList fields it writes exist only once
        // initComponents has run.
        initLists();
        // put window at center
        setLocationRelativeTo( null );
        // use ocotpus icon
        setIconImage( new ImageIcon("gfx/OctoBigEyes16.gif").getImage() );

        // ask jlist to use this renderer
        Playlist.setCellRenderer( playlistCellRenderer );

        // load the musictips file
        loadMusicTipsterTips();

        // start musictipster if it was running last time
        if ( main.getSettings().getMusicTipsterActivated() )
            StartMusicTipsterButtonActionPerformed( null );

        // show the selected song's title in the playlist popup menu
        addPopupMenuListenerToPlaylist();

        // restore the last used directory
        try
        {
            // A failing lookup is swallowed and basedir stays at the working directory; for
            // example a null setting makes new File throw NullPointerException.
            basedir = new File( main.getSettings().getBaseDir() );
        }
        catch( Exception ex ) {}

        // The new object is not stored, so it is never referenced from this class again; only its
        // construction matters here.
        new FirstUseFrame(Main.DEFAULT_SETTINGS_FILE);

        // Local Runnable that carries the frame to the event queue. Because it is queued, the
        // window appears on the event dispatch thread after everything in the constructor has
        // finished, including the MusicTipster auto-start and the popup listener.
        class StartGUI
            implements Runnable
        {
            private GUI gui;

            public StartGUI( GUI gui )
            {
                this.gui = gui;
            }

            public void run()
            {
                // Window.show is the deprecated form of setVisible(true).
                this.gui.show();
            }
        };

        // make sure the gui is shown in the right thread
        EventQueue.invokeLater( new StartGUI( this ) );
    }

    /**
     *
     * Called on "nowPlaying" events
     *
     * @param mfo the song that is now playing
     */
    public void nowPlaying( MediaFileObject mfo )
    {
        // A null song skips the title and selection updates; the buttons are still enabled again
        // and null is still handed to the renderer.
        if ( mfo != null )
        {
            // While the streaming frame is open the main window is hidden and its playlist
            // disabled, so the title goes to the streaming frame's label instead.
            if ( StreamingDialog.isVisible() )
                StreamingDialogInfoLabel.setText( mfo.toString() );
            else
            {
                // Selects the entry equal to mfo and scrolls it into view.
                Playlist.setSelectedValue( mfo, true );
                // FileinfoLabel sits in the strip below the player buttons and shows the entry's
                // toString text.
                FileinfoLabel.setText( mfo.toString() );
            }
        }

        // make sure both buttons are always enabled
        PreviousButton.setEnabled( true ) ;
        // PreviousButtonActionPerformed and NextButtonActionPerformed disable both buttons, and
        // this callback is the only code that enables them again.
        NextButton.setEnabled( true );

        // The renderer keeps its own note of the playing song, which is not part of the list
        // model, so the list is repainted by hand to redraw its rows with the new value.
        playlistCellRenderer.setPlaying( mfo );
        Playlist.repaint();
    }

    /**
     *
     * Initiates playlist, streaming server list and web server list
     */
    private void initLists()
    {
        // The order of these three does not matter: each reads its own model and writes a
        // different JList.
        updatePlaylist();
        updateStreamingServerPlaylist();
        updateWebServerList();
    }

    /**
     *
     * Adds all files from the playlist to the jlist Playlist.
     */
    private void updatePlaylist()
    {
        // setListData installs a new list model, and installing a model clears the JList
        // selection, so callers that want to keep a selection set it again afterwards, as
        // removeSong does. Row i of the list is element i of main.getPlaylist().getFiles(), which
        // AddToWebServerMenuItemActionPerformed, AddToStreamingServerMenuItemActionPerformed and
        // the popup listener rely on.
        Playlist.setListData( main.getPlaylist().getFiles() );
    }

    /**
     *
     * Adds all files from the streaming server playlist to the jlist StreamingServerPlaylist.
     */
    private void updateStreamingServerPlaylist()
    {
        // Same for the streaming server list; its rows match main.getStreamingServerPlaylist(),
        // which RemoveFileStreamingServerListButtonActionPerformed deletes from by index.
        StreamingServerPlaylist.setListData( main.getStreamingServerPlaylist().getFiles() );
    }

    /**
     *
     * Adds all shared files from the playlist to the jlist WebServerList.
     */
    private void updateWebServerList()
    {
        // The web server list is derived, not stored: it is rebuilt from the main playlist on
        // every call by keeping the entries whose isShared() is true. Example: A shared, B not, C
        // shared gives the list A, C, so its rows do not line up with the playlist rows.
        Vector v = main.getPlaylist().getFiles();

        // create a new vector
        Vector filter = new Vector();
        // Playlist order is kept, and the very same MediaFileObject references go into the new
        // vector.
        for ( int i = 0; i < v.size(); i++ )
            if ( ((MediaFileObject)v.elementAt(i)).isShared() )
                filter.add( v.elementAt(i) );
        WebServerList.setListData( filter );
    }

    /**
     *
     * Sends all exceptions to this dialog, it just makes things uniform.
     */
    private void sendToErrorDialog( String message, String area )
    {
        // Modal, so the caller waits until the user closes it. area prefixes the title: for
        // example, area "Playlist" gives the title "Playlist error".
        JOptionPane.showMessageDialog(
            this, message + "\nSend an e-mail to bugs@player-site.example if " +
            "you wish to report a bug.", area + " error",JOptionPane.ERROR_MESSAGE );
    }

    /**
     *
     * Prints errors to the console when debugging.
     */
    private void printErrorMessageToConsole(String msg)
    {
        // The message is printed only while main reports debugging; otherwise it is dropped.
        if( main.isDebugging() )
            System.out.println(msg);
    }

    /**
     *
     * Enables the buttons and jlist that is disabled when streaming.
     */
    private void resetStreamingClient()
    {
        //update gui
        setEnabled(true);
        // The whole frame is enabled first because the password dialog and the streaming frame
        // call enable(false) on it when they open; without this step the frame stays unusable
        // after a session ends.
        ConnectButton.setEnabled(true);
        IPTextField.setEnabled(true);
        PortTextField.setEnabled(true);
        Playlist.setEnabled(true);
        // Reverses what ConnectButtonActionPerformed set: Connect and the inputs become usable
        // again and Disconnect is turned off.
        DisconnectButton.setEnabled(false);
        // The save checkbox is locked during a session because the removal policy is chosen only
        // at connect time.
        StreamingServerSaveCheckBox.setEnabled(true);
    }

    /**
     *
     * Handles all execptions specified in the code
     *
     * @param code the error code
     * @param extra any extra parameters.
     */
    public void handleException(int code, String extra)
    {
        // 1 = musictipster unable to read data
        // 2 = PlayerError
        // 3 = StreamingClientFileDownloadNotStartetErrror
        // 4 = StreamingClientErrorNoSuchFile
        // 5 = StreamingClientPassWrong
        // 6 = StreamingServerServerDead
        // 7 = streaming server error file request
        // 8 = streaming server password wrong
        // 9 = streaming server loss data = connection reset
        // 10 = webserver port in use
        // 11 = webserver error socket
        // 12 = webserver local host not found
        // 13 = streaming server usernamefeid
        // 14 = musictipster error
        // 15 = playlist open failed
        // 16 = webserver couldnt write to socket
        // 17 = streaming server loss data
        // 18 = playlist open failed
        // 19 = playlist export failed
        // 20 = streaming client no streaming server connected
        // 21 = streaming client connection reset
        switch(code)
        {
            // Code 1 appends to the end of the text area, while addToMusicTipsterTextArea puts new
            // text at the top, so this message lands below all older entries.
            case 1:
                MusicTipsterTextArea.setText
                (
                    MusicTipsterTextArea.getText() +
                    "\nCould not read data from server."
                );
                break;
            // Codes that only print are seen nowhere unless main reports debugging.
            case 2:
                printErrorMessageToConsole("Error code 2: "+
                                             "Player error.");
                break;
            // Client codes 3, 4 and 5 show a dialog and then call streamStopped, which closes the
            // streaming frame, shows the main window and enables the client controls again. The
            // dialog is modal, so that reset happens only after the user has closed it.
            case 3:
                printErrorMessageToConsole("Error code 3: "+
                                             "Streaming client error.");
                // send error to dialog
                sendToErrorDialog("Streaming client error [code 3]", "Streaming client");
                // shutdown streaming client
                streamStopped();
                break;
            case 4:
                printErrorMessageToConsole("Error code 4: "+
                                             "Streaming client error.");
                // send error to dialog
                sendToErrorDialog("Streaming client error [code 4]", "Streaming client");
                // shutdown streaming client
                streamStopped();
                break;
            case 5:
                printErrorMessageToConsole("Error code 5: "+
                                             "Streaming client error.");
                // send error to dialog
                sendToErrorDialog("Streaming client error [code 5]", "Streaming client");
                // shutdown streaming client
                streamStopped();
                break;
            // Server codes 6, 7 and 8 call streamingServerStop after the dialog, which asks main
            // to stop the server and unlocks the port, password and list controls.
            case 6:
                printErrorMessageToConsole("Error code 6: "+
                                             "Streaming server error.");
                // send error to dialog
                sendToErrorDialog("Streaming server error [code 6]", "Streaming server");
                // shutdown streaming server
                streamingServerStop();
                break;
            case 7:
                printErrorMessageToConsole("Error code 7: "+
                                             "Streaming server error.");
                // send error to dialog
                sendToErrorDialog("Streaming server error [code 7]", "Streaming server");
                // shutdown streaming server
                streamingServerStop();
                break;
            case 8:
                printErrorMessageToConsole("Error code 8: "+
                                             "Streaming server error.");
                // send error to dialog
                sendToErrorDialog("Streaming server error [code 8]", "Streaming server");
                // shutdown streaming server
                streamingServerStop();
                break;
            // Code 9 shows the dialog but leaves the server and its controls as they are.
            case 9:
                printErrorMessageToConsole("Error code 9: "+
                                             "Streaming server error.");
                // send error to dialog
                sendToErrorDialog("Streaming server error [code 9]", "Streaming server");
                break;
            // Code 10 calls webServerStop, so the Start button and the port field are usable again
            // and another port can be tried.
            case 10:
                printErrorMessageToConsole("Error code 10: "+
                                             "Web server error.");
                // send error to dialog
                sendToErrorDialog("Could not start the webserver (port may be in " +
                                  "use!) [code 10]", "Webserver");
                // shutdown web server
                webServerStop();
                break;
            // Codes 11, 12, 13, 15, 16 and 17 only reach the console, and only in debug mode.
            case 11:
                printErrorMessageToConsole("Error code 11: "+
                                             "Web server error.");
                break;
            case 12:
                printErrorMessageToConsole("Error code 12: "+
                                             "Web server error.");
                break;
            case 13:
                printErrorMessageToConsole("Error code 13: "+
                                             "Streaming server error.");
                break;
            // Code 14 runs the Stop handler with a null event; that handler enables Start again
            // and, if disconnect returns normally, stores the service as deactivated, so a failed
            // connect at startup also turns off auto-start for the next run.
            case 14:
                addToMusicTipsterTextArea("Could not connect to MusicTipster server.");
                StopMusicTipsterButtonActionPerformed( null );
                break;
            case 15:
                printErrorMessageToConsole("Error code 15: "+
                                             "Playlist error.");
                break;
            case 16:
                printErrorMessageToConsole("Error code 16: "+
                                             "Web server error.");
                break;
            case 17:
                printErrorMessageToConsole("Error code 17: "+
                                             "Streaming server error.");
                break;
            // Code 18 is raised by appendPlaylist and by the streaming server playlist import; the
            // dialog text speaks of importing in both cases.
            case 18:
                printErrorMessageToConsole("Error code 18: "+
                                             "Playlist error.");
                // send error to dialog
                sendToErrorDialog("Could not import the playlist [code 18]", "Playlist");
                break;
            // Code 19 comes from exportPlaylist when the save throws.
            case 19:
                printErrorMessageToConsole("Error code 19: "+
                                             "Playlist error.");
                // send error to dialog
                sendToErrorDialog("Could not export the playlist [code 19]", "Playlist");
                break;
            // Codes 20 and 21 are titled as streaming server errors but, like 3 to 5, they shut
            // down the local streaming client through streamStopped.
            case 20:
                printErrorMessageToConsole("Error code 20: "+
                                             "Streaming client error.");
                // send error to dialog
                sendToErrorDialog("Could not connect to streaming server [code 20]", "Streaming server");
                // shutdown streaming client
                streamStopped();
                break;
            case 21:
                printErrorMessageToConsole("Error code 21: "+
                                             "Streaming client error.");
                // send error to dialog
                sendToErrorDialog("Streaming server error [code 21]", "Streaming server");
                // shutdown streaming client
                streamStopped();
                break;
            // Only an unknown code prints extra; for every listed code the extra text is ignored.
            default:
                printErrorMessageToConsole("Unknown error code: "+
                                             extra);
                break;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Every component is constructed first and configured afterwards, so while configuring one
        // part the code can refer to any other field, whatever order the configuration runs in.
        TransparentLogo = new javax.swing.JLabel();
        WebserverListDescriptionPanel = new javax.swing.JPanel();
        WebserverDescriptionButton = new javax.swing.JButton();
        WebserverListDescription = new javax.swing.JLabel();
        StreamingserverListDescriptionPanel = new javax.swing.JPanel();
        StreamingserverDescriptionButton = new javax.swing.JButton();
        StreamingserverListDescription = new javax.swing.JLabel();
        StreamingClientDescriptionButton = new javax.swing.JButton();
        StreamingClientSouthWest = new javax.swing.JPanel();
        StreamingClientSouthEast = new javax.swing.JPanel();
        StreamingClientIPLabel = new javax.swing.JLabel();
        StreamingClientPortLabel = new javax.swing.JLabel();
        StreamingClientIPPanel = new javax.swing.JPanel();
        StreamingClientCheckboxPanel = new javax.swing.JPanel();
        DisconnectButton = new javax.swing.JButton();
        ClientPanelNorth = new javax.swing.JPanel();
        ClientPanelCenter = new javax.swing.JPanel();
        ClientPanelSouth = new javax.swing.JPanel();
        // A disabled menu item used as a header line of the playlist popup;
        // addPopupMenuListenerToPlaylist rewrites its text before each showing.
        SelectedSongTitle = new javax.swing.JMenuItem();
        jSeparator02 = new javax.swing.JSeparator();
        AddStreamingServerPopupMenu = new javax.swing.JPopupMenu();
        AddPlaylistStreamingServerPopupMenuMenuItem = new javax.swing.JMenuItem();
        AddFileStreamingServerPopupMenuMenuItem = new javax.swing.JMenuItem();
        PlaylistPopupMenu = new javax.swing.JPopupMenu();
        AddToWebServerMenuItem = new javax.swing.JMenuItem();
        AddToStreamingServerMenuItem = new javax.swing.JMenuItem();
        AddPlaylistButtonPopupMenu = new javax.swing.JPopupMenu();
        AddFileAddPlaylistButtonPopupMenuMenuItem = new javax.swing.JMenuItem();
        AddDirectoryAddPlaylistButtonPopupMenuMenuItem = new javax.swing.JMenuItem();
        PlaylistButtonPopupMenu = new javax.swing.JPopupMenu();
        ImportPlaylistButtonMenuMenuItem = new javax.swing.JMenuItem();
        ClearPlaylistButtonPopupMenuMenuItem = new javax.swing.JMenuItem();
        ExportPlaylistButtonPopupMenuMenuItem = new javax.swing.JMenuItem();
        StreamingPasswordDialog = new javax.swing.JDialog();
        DialogTopPanel = new javax.swing.JPanel();
        InfoLabel = new javax.swing.JLabel();
        DialogCenterPanel = new javax.swing.JPanel();
        DialogPasswordLabel = new javax.swing.JLabel();
        DialogPasswordTextField = new javax.swing.JPasswordField();
        DialogPasswordOkButton = new javax.swing.JButton();
        StreamingDialog = new javax.swing.JFrame();
        StreamingDialogLeftFillPanel = new javax.swing.JPanel();
        StreamingDialogPicturePanel = new javax.swing.JPanel();
        Logo = new javax.swing.JLabel();
        StreamingDialogCenterFillPanel = new javax.swing.JPanel();
        StreamingDialogInfoPanel = new javax.swing.JPanel();
        StreamingLabel = new javax.swing.JLabel();
        StreamingDialogInfoLabel = new javax.swing.JLabel();
        StreamingDialogCancelButton = new javax.swing.JButton();
        StreamingDialogBottomFill = new javax.swing.JPanel();
        OverBigPanel = new javax.swing.JPanel();
        BigPanelFillTopPanel = new javax.swing.JPanel();
        TopPanel = new javax.swing.JPanel();
        ButtonPanel = new javax.swing.JPanel();
        PreviousPanel = new javax.swing.JPanel();
        PreviousButton = new javax.swing.JButton();
        PlayPanel = new javax.swing.JPanel();
        PlayButton = new javax.swing.JButton();
        PausePanel = new javax.swing.JPanel();
        PauseButton = new javax.swing.JButton();
        StopPanel = new javax.swing.JPanel();
        StopButton = new javax.swing.JButton();
        NextPanel = new javax.swing.JPanel();
        NextButton = new javax.swing.JButton();
        InfoPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        TimeLabel = new javax.swing.JLabel();
        FileinfoLabel = new javax.swing.JLabel();
        LogoPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        SliderPanel = new javax.swing.JPanel();
        LeftPanel = new javax.swing.JPanel();
        RightPanel = new javax.swing.JPanel();
        BigPanel = new javax.swing.JPanel();
        UpperSpaceFrame = new javax.swing.JPanel();
        RightSpaceFrame = new javax.swing.JPanel();
        UnderSpaceFrame = new javax.swing.JPanel();
        MainPanel = new javax.swing.JPanel();
        PlaylistPanel = new javax.swing.JPanel();
        PlaylistTab = new javax.swing.JTabbedPane();
        PlaylistPanel2 = new javax.swing.JPanel();
        PlaylistTextPanel = new javax.swing.JPanel();
        PlaylistTextLabel = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        Playlist = new javax.swing.JList();
        PlaylistButtonPanel = new javax.swing.JPanel();
        PlaylistAddButton = new javax.swing.JButton();
        PlaylistRemButton = new javax.swing.JButton();
        PlaylistButtonRightPanel = new javax.swing.JPanel();
        PlaylistButtonLeftPanel = new javax.swing.JPanel();
        PlaylistPlaylistButton = new javax.swing.JButton();
        PanelInBetween = new javax.swing.JPanel();
        Flikar = new javax.swing.JPanel();
        TabContainer = new javax.swing.JTabbedPane();
        WebServerTab = new javax.swing.JPanel();
        WebServerTopPanel = new javax.swing.JPanel();
        WebServerInfoTopPanel = new javax.swing.JPanel();
        WebServerPortLabel = new javax.swing.JLabel();
        WebServerPortTextField = new javax.swing.JTextField();
        WebServerPasswordLabel = new javax.swing.JLabel();
        jPasswordField1 = new javax.swing.JPasswordField();
        WebStreamingCheckBox = new javax.swing.JCheckBox();
        WebserverIPInfoPanel = new javax.swing.JPanel();
        WebserverIPLabel = new javax.swing.JLabel();
        WebServerMainPanel = new javax.swing.JPanel();
        WebServerlistPanel = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        WebServerList = new javax.swing.JList();
        SeparatorPanel = new javax.swing.JPanel();
        WebServerListButtonPanel = new javax.swing.JPanel();
        WebServerStartStopPanel = new javax.swing.JPanel();
        WebServerStartButton = new javax.swing.JButton();
        WebServerStopButton = new javax.swing.JButton();
        WebServerListButtonsPanel = new javax.swing.JPanel();
        WebServerListRemoveButton = new javax.swing.JButton();
        StreamingServerTab = new javax.swing.JPanel();
        StreamingServerTopPanel = new javax.swing.JPanel();
        StreamingServerInfoTopPanel = new javax.swing.JPanel();
        StreamingServerPortLabel = new javax.swing.JLabel();
        StreamingServerPortTextField = new javax.swing.JTextField();
        StreamingServerPasswordLabel = new javax.swing.JLabel();
        StreamingServerPassword = new javax.swing.JPasswordField();
        StreamingserverIPInfoPanel = new javax.swing.JPanel();
        StreamingServerIPLabel1 = new javax.swing.JLabel();
        StreamingServerMainPanel = new javax.swing.JPanel();
        StreamingServerListPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        StreamingServerPlaylist = new javax.swing.JList();
        SeparatorPanel1 = new javax.swing.JPanel();
        StreamingServerButtonPanel = new javax.swing.JPanel();
        StreamingServerStartStopPanel = new javax.swing.JPanel();
        StreamingServerStartButton = new javax.swing.JButton();
        StreamingServerStopButton = new javax.swing.JButton();
        StreamingServerListButtonPanel = new javax.swing.JPanel();
        AddFileStreamingServerListButton = new javax.swing.JButton();
        RemoveFileStreamingServerListButton = new javax.swing.JButton();
        Client = new javax.swing.JPanel();
        IPTextField = new javax.swing.JTextField();
        PortTextField = new javax.swing.JTextField();
        ConnectButton = new javax.swing.JButton();
        StreamingServerSaveCheckBox = new javax.swing.JCheckBox();
        MusicTipster = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        MusicTipsterTextArea = new javax.swing.JTextArea();
        MusicTipsterStartStopPanel = new javax.swing.JPanel();
        StartMusicTipsterButton = new javax.swing.JButton();
        StopMusicTipsterButton = new javax.swing.JButton();
        LeftPanelSpace = new javax.swing.JPanel();
        jMenuBar = new javax.swing.JMenuBar();
        FileMenu = new javax.swing.JMenu();
        PreferencesMenuItem = new javax.swing.JMenuItem();
        Separator01 = new javax.swing.JSeparator();
        ExitMenuItem = new javax.swing.JMenuItem();
        PlayerMenu = new javax.swing.JMenu();
        PlayMenuItem = new javax.swing.JMenuItem();
        PauseMenuItem = new javax.swing.JMenuItem();
        StopMenuItem = new javax.swing.JMenuItem();
        NextMenuItem = new javax.swing.JMenuItem();
        PreviousMenuItem = new javax.swing.JMenuItem();
        PlaylistMenu = new javax.swing.JMenu();
        ImportMenuItem = new javax.swing.JMenuItem();
        ExportMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        PlaylistAddMenu = new javax.swing.JMenu();
        AddSongMenuItem = new javax.swing.JMenuItem();
        AddDirectoryMenuItem = new javax.swing.JMenuItem();
        RemoveMenu = new javax.swing.JMenu();
        ClearMenuItem = new javax.swing.JMenuItem();
        RemoveSongMenuItem = new javax.swing.JMenuItem();
        Sort = new javax.swing.JMenu();
        ByArtistMenuItem = new javax.swing.JMenuItem();
        ByTitleMenuItem = new javax.swing.JMenuItem();
        ByFilenameMenuItem = new javax.swing.JMenuItem();
        ByLengthMenuItem = new javax.swing.JMenuItem();
        RandomMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        LoopMenuItem = new javax.swing.JCheckBoxMenuItem();
        ServerMenu = new javax.swing.JMenu();
        WebServerMenu = new javax.swing.JMenu();
        StartWebServerMenuItem = new javax.swing.JMenuItem();
        StopWebServerMenuItem = new javax.swing.JMenuItem();
        StreamingServerMenu = new javax.swing.JMenu();
        StartStreamingServerMenuItem = new javax.swing.JMenuItem();
        StopStreamingServerMenuItem = new javax.swing.JMenuItem();
        HelpMenu = new javax.swing.JMenu();
        AboutMenuItem = new javax.swing.JMenuItem();
        EditTextMenuItem = new javax.swing.JMenuItem();
        jSeparator03 = new javax.swing.JSeparator();

        // Items of the popup shown by the streaming server Add button: import a playlist file, or
        // add one song.
        AddPlaylistStreamingServerPopupMenuMenuItem.setText("Playlist...");
        AddPlaylistStreamingServerPopupMenuMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AddPlaylistStreamingServerPopupMenuMenuItemActionPerformed(evt);
            }
        });

        AddStreamingServerPopupMenu.add(AddPlaylistStreamingServerPopupMenuMenuItem);

        AddFileStreamingServerPopupMenuMenuItem.setText("File...");
        AddFileStreamingServerPopupMenuMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AddFileStreamingServerPopupMenuMenuItemActionPerformed(evt);
            }
        });

        AddStreamingServerPopupMenu.add(AddFileStreamingServerPopupMenuMenuItem);

        // Starts empty; the popup listener fills it each time the menu opens.
        SelectedSongTitle.setText("");
        SelectedSongTitle.setEnabled(false);
        PlaylistPopupMenu.add(SelectedSongTitle);

        PlaylistPopupMenu.add(jSeparator02);

        // Flags the selected playlist entries as shared and switches to the web server tab.
        AddToWebServerMenuItem.setText("Add to webserver");
        AddToWebServerMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AddToWebServerMenuItemActionPerformed(evt);
            }
        });

        PlaylistPopupMenu.add(AddToWebServerMenuItem);

        // Adds the selected playlist entries to the streaming server playlist;
        // streamingServerStart disables this item while the server runs.
        AddToStreamingServerMenuItem.setText("Add to streamingserver");
        AddToStreamingServerMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AddToStreamingServerMenuItemActionPerformed(evt);
            }
        });

        PlaylistPopupMenu.add(AddToStreamingServerMenuItem);

        PlaylistPopupMenu.add(jSeparator03);

        // Opens an editor for the selected entry; with no selection openMediaFileObjectEditor
        // returns at once.
        EditTextMenuItem.setText("Change text...");
        EditTextMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                openMediaFileObjectEditor();
            }
        });
        PlaylistPopupMenu.add(EditTextMenuItem);

        // doesn't have to be a field
        JMenuItem SearchMenuItem = new javax.swing.JMenuItem();
        // Opens the same search window as F3 or J in the playlist.
        SearchMenuItem.setText("Search...");
        SearchMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                openTextFilterFrame();
            }
        });
        PlaylistPopupMenu.add(SearchMenuItem);

        // Popup of the playlist Add button: one file, or a whole directory tree.
        AddFileAddPlaylistButtonPopupMenuMenuItem.setText("File...");
        AddFileAddPlaylistButtonPopupMenuMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AddFileAddPlaylistButtonPopupMenuMenuItemActionPerformed(evt);
            }
        });

        AddPlaylistButtonPopupMenu.add(AddFileAddPlaylistButtonPopupMenuMenuItem);

        AddDirectoryAddPlaylistButtonPopupMenuMenuItem.setText("Directory...");
        AddDirectoryAddPlaylistButtonPopupMenuMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AddDirectoryAddPlaylistButtonPopupMenuMenuItemActionPerformed(evt);
            }
        });

        AddPlaylistButtonPopupMenu.add(AddDirectoryAddPlaylistButtonPopupMenuMenuItem);

        // Items of the Playlist button popup; Open goes to appendPlaylist, which appends the
        // chosen file's entries to the current playlist.
        ImportPlaylistButtonMenuMenuItem.setText("Open...");
        ImportPlaylistButtonMenuMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ImportPlaylistButtonMenuMenuItemActionPerformed(evt);
            }
        });

        PlaylistButtonPopupMenu.add(ImportPlaylistButtonMenuMenuItem);

        ClearPlaylistButtonPopupMenuMenuItem.setText("Clear");
        ClearPlaylistButtonPopupMenuMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ClearPlaylistButtonPopupMenuMenuItemActionPerformed(evt);
            }
        });

        PlaylistButtonPopupMenu.add(ClearPlaylistButtonPopupMenuMenuItem);

        ExportPlaylistButtonPopupMenuMenuItem.setText("Save...");
        ExportPlaylistButtonPopupMenuMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ExportPlaylistButtonPopupMenuMenuItemActionPerformed(evt);
            }
        });

        PlaylistButtonPopupMenu.add(ExportPlaylistButtonPopupMenuMenuItem);

        // Vertical stack: the info line on top, the password row below it.
        StreamingPasswordDialog.getContentPane().setLayout(new javax.swing.BoxLayout(StreamingPasswordDialog.getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        // Closing from the title bar runs StreamingPasswordDialogWindowClosing, which disposes the
        // dialog as the OK path does.
        StreamingPasswordDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        StreamingPasswordDialog.setTitle("Password required");
        // Stays above other windows while the main frame is disabled behind it.
        StreamingPasswordDialog.setAlwaysOnTop(true);
        StreamingPasswordDialog.setResizable(false);
        // Opening packs, centres and disables the main frame; closing from the title bar disposes
        // the dialog and disconnects.
        StreamingPasswordDialog.addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                StreamingPasswordDialogWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt)
            {
                StreamingPasswordDialogWindowOpened(evt);
            }
        });

        DialogTopPanel.setLayout(new java.awt.GridLayout(1, 0));

        // Fixed 220 by 30 pixel strip for the info text.
        DialogTopPanel.setMinimumSize(new java.awt.Dimension(220, 30));
        DialogTopPanel.setPreferredSize(new java.awt.Dimension(220, 30));
        InfoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        InfoLabel.setText("Password required for streaming server");
        DialogTopPanel.add(InfoLabel);

        StreamingPasswordDialog.getContentPane().add(DialogTopPanel);

        DialogPasswordLabel.setText("Enter password:");
        DialogCenterPanel.add(DialogPasswordLabel);

        // Width pinned to 100 pixels in all three size hints so the FlowLayout row keeps the field
        // small.
        DialogPasswordTextField.setMaximumSize(new java.awt.Dimension(100, 19));
        DialogPasswordTextField.setMinimumSize(new java.awt.Dimension(100, 19));
        DialogPasswordTextField.setPreferredSize(new java.awt.Dimension(100, 19));
        // Pressing Enter in the field does the same as the Ok button.
        DialogPasswordTextField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                DialogPasswordTextFieldActionPerformed(evt);
            }
        });

        DialogCenterPanel.add(DialogPasswordTextField);

        DialogPasswordOkButton.setText("Ok");
        DialogPasswordOkButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                DialogPasswordOkButtonActionPerformed(evt);
            }
        });

        DialogCenterPanel.add(DialogPasswordOkButton);

        StreamingPasswordDialog.getContentPane().add(DialogCenterPanel);

        // A non-modal JFrame shown in place of the main window while streaming; it shows the
        // current title and a button to stop.
        StreamingDialog.getContentPane().setLayout(new javax.swing.BoxLayout(StreamingDialog.getContentPane(), javax.swing.BoxLayout.X_AXIS));

        StreamingDialog.setTitle("Streaming...");
        StreamingDialog.setIconImage(new ImageIcon("gfx/OctoBigEyes16.gif").getImage());
        StreamingDialog.setResizable(false);
        // Closing the frame runs the cancel handler, so the stream is cancelled and the main
        // window comes back; opening packs, centres and disables the main frame.
        StreamingDialog.addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                StreamingDialogWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt)
            {
                StreamingDialogWindowOpened(evt);
            }
        });

        StreamingDialog.getContentPane().add(StreamingDialogLeftFillPanel);

        StreamingDialogPicturePanel.setLayout(new javax.swing.BoxLayout(StreamingDialogPicturePanel, javax.swing.BoxLayout.X_AXIS));

        Logo.setIcon(new javax.swing.ImageIcon("gfx/OctoBigEyes.gif"));
        StreamingDialogPicturePanel.add(Logo);

        StreamingDialog.getContentPane().add(StreamingDialogPicturePanel);

        StreamingDialog.getContentPane().add(StreamingDialogCenterFillPanel);

        StreamingDialogInfoPanel.setLayout(new javax.swing.BoxLayout(StreamingDialogInfoPanel, javax.swing.BoxLayout.Y_AXIS));

        // The HTML text makes the heading render in bold.
        StreamingLabel.setText("<html><b>Streaming tunes...</b></html>");
        StreamingLabel.setMaximumSize(new java.awt.Dimension(150, 30));
        StreamingLabel.setMinimumSize(new java.awt.Dimension(150, 30));
        StreamingLabel.setPreferredSize(new java.awt.Dimension(150, 30));
        StreamingDialogInfoPanel.add(StreamingLabel);

        // Fixed 150 by 30 slot for the title written by nowPlaying; a longer title is cut short by
        // the label.
        StreamingDialogInfoLabel.setMaximumSize(new java.awt.Dimension(150, 30));
        StreamingDialogInfoLabel.setMinimumSize(new java.awt.Dimension(150, 30));
        StreamingDialogInfoLabel.setPreferredSize(new java.awt.Dimension(150, 30));
        StreamingDialogInfoPanel.add(StreamingDialogInfoLabel);

        // Stops the stream through StreamingDialogCancelButtonActionPerformed.
        StreamingDialogCancelButton.setText("Stop and return");
        StreamingDialogCancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StreamingDialogCancelButtonActionPerformed(evt);
            }
        });

        StreamingDialogInfoPanel.add(StreamingDialogCancelButton);

        StreamingDialogInfoPanel.add(StreamingDialogBottomFill);

        StreamingDialog.getContentPane().add(StreamingDialogInfoPanel);

        // Window listeners run before the default close operation, so formWindowClosing saves the
        // settings and shuts main down before the process exits.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("StreamyTunes");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setFocusTraversalPolicyProvider(true);
        // The frame keeps the size pack computes from the preferred sizes below.
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });

        // Top strip, 700 by 100: player buttons, title area and logo in the middle, with narrow
        // margin panels to the west and east.
        OverBigPanel.setLayout(new java.awt.BorderLayout());

        OverBigPanel.setBackground(new java.awt.Color(240, 240, 240));
        OverBigPanel.setMaximumSize(new java.awt.Dimension(700, 100));
        OverBigPanel.setMinimumSize(new java.awt.Dimension(700, 100));
        OverBigPanel.setPreferredSize(new java.awt.Dimension(700, 100));
        BigPanelFillTopPanel.setBackground(new java.awt.Color(240, 240, 240));
        BigPanelFillTopPanel.setMaximumSize(new java.awt.Dimension(700, 5));
        BigPanelFillTopPanel.setMinimumSize(new java.awt.Dimension(700, 5));
        BigPanelFillTopPanel.setPreferredSize(new java.awt.Dimension(700, 5));
        OverBigPanel.add(BigPanelFillTopPanel, java.awt.BorderLayout.CENTER);

        TopPanel.setLayout(new java.awt.BorderLayout());

        ButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        ButtonPanel.setMinimumSize(new java.awt.Dimension(300, 60));
        ButtonPanel.setPreferredSize(new java.awt.Dimension(300, 60));
        PreviousPanel.setMaximumSize(new java.awt.Dimension(50, 50));
        PreviousPanel.setMinimumSize(new java.awt.Dimension(50, 50));
        PreviousPanel.setPreferredSize(new java.awt.Dimension(50, 50));
        // The disabled icon is the same image as the normal one, so while the button is disabled
        // between a click and the next nowPlaying it looks unchanged.
        PreviousButton.setIcon(new ImageIcon("gfx/BwdKnapp.gif"));
        PreviousButton.setToolTipText("Previous");
        PreviousButton.setBorderPainted(false);
        PreviousButton.setContentAreaFilled(false);
        PreviousButton.setDisabledIcon(new ImageIcon("gfx/BwdKnapp.gif"));
        PreviousButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        PreviousButton.setMaximumSize(new java.awt.Dimension(42, 42));
        PreviousButton.setMinimumSize(new java.awt.Dimension(42, 42));
        PreviousButton.setPreferredSize(new java.awt.Dimension(42, 42));
        // Mnemonic letter: in the usual look and feels Alt plus this letter presses the button.
        PreviousButton.setMnemonic('B');
        PreviousButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                PreviousButtonActionPerformed(evt);
            }
        });

        PreviousPanel.add(PreviousButton);

        ButtonPanel.add(PreviousPanel);

        PlayPanel.setMaximumSize(new java.awt.Dimension(50, 50));
        PlayPanel.setMinimumSize(new java.awt.Dimension(50, 50));
        PlayPanel.setPreferredSize(new java.awt.Dimension(50, 50));
        // The player buttons are image-only: border and content area are not painted and the
        // margins are zero, so only the 42-pixel icon shows.
        PlayButton.setIcon(new ImageIcon("gfx/PlayKnapp.gif"));
        PlayButton.setToolTipText("Play");
        PlayButton.setBorderPainted(false);
        PlayButton.setContentAreaFilled(false);
        PlayButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        PlayButton.setMaximumSize(new java.awt.Dimension(42, 42));
        PlayButton.setMinimumSize(new java.awt.Dimension(42, 42));
        PlayButton.setPreferredSize(new java.awt.Dimension(42, 42));
        PlayButton.setMnemonic('P');
        PlayButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                PlayButtonActionPerformed(evt);
            }
        });

        PlayPanel.add(PlayButton);

        ButtonPanel.add(PlayPanel);

        PausePanel.setMaximumSize(new java.awt.Dimension(50, 50));
        PausePanel.setMinimumSize(new java.awt.Dimension(50, 50));
        PausePanel.setPreferredSize(new java.awt.Dimension(50, 50));
        PauseButton.setIcon(new ImageIcon("gfx/PausKnapp.gif"));
        PauseButton.setToolTipText("Pause");
        PauseButton.setBorderPainted(false);
        PauseButton.setContentAreaFilled(false);
        PauseButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Pause's maximum size is 50 rather than 42, but FlowLayout lays out by preferred size, so
        // it is drawn at 42 like the others.
        PauseButton.setMaximumSize(new java.awt.Dimension(50, 50));
        PauseButton.setMinimumSize(new java.awt.Dimension(42, 42));
        PauseButton.setPreferredSize(new java.awt.Dimension(42, 42));
        PauseButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                PauseButtonActionPerformed(evt);
            }
        });

        PausePanel.add(PauseButton);

        ButtonPanel.add(PausePanel);

        StopPanel.setMaximumSize(new java.awt.Dimension(50, 50));
        StopPanel.setMinimumSize(new java.awt.Dimension(50, 50));
        StopPanel.setPreferredSize(new java.awt.Dimension(50, 50));
        StopButton.setIcon(new ImageIcon("gfx/StoppKnapp.gif"));
        StopButton.setToolTipText("Stop");
        StopButton.setBorderPainted(false);
        StopButton.setContentAreaFilled(false);
        StopButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        StopButton.setMaximumSize(new java.awt.Dimension(42, 42));
        StopButton.setMinimumSize(new java.awt.Dimension(42, 42));
        StopButton.setPreferredSize(new java.awt.Dimension(42, 42));
        StopButton.setMnemonic('S');
        StopButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StopButtonActionPerformed(evt);
            }
        });

        StopPanel.add(StopButton);

        ButtonPanel.add(StopPanel);

        NextPanel.setMaximumSize(new java.awt.Dimension(50, 50));
        NextPanel.setMinimumSize(new java.awt.Dimension(50, 50));
        NextPanel.setPreferredSize(new java.awt.Dimension(50, 50));
        NextButton.setIcon(new ImageIcon("gfx/FwdKnapp.gif"));
        NextButton.setToolTipText("Next");
        NextButton.setBorderPainted(false);
        NextButton.setContentAreaFilled(false);
        NextButton.setDisabledIcon(new ImageIcon("gfx/FwdKnapp.gif"));
        NextButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        NextButton.setMaximumSize(new java.awt.Dimension(42, 42));
        NextButton.setMinimumSize(new java.awt.Dimension(42, 42));
        NextButton.setPreferredSize(new java.awt.Dimension(42, 42));
        NextButton.setMnemonic('N');
        NextButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                NextButtonActionPerformed(evt);
            }
        });

        NextPanel.add(NextButton);

        ButtonPanel.add(NextPanel);

        TopPanel.add(ButtonPanel, java.awt.BorderLayout.WEST);

        // Grid of three rows holding an empty label and the hidden time label; the title label
        // lives in SliderPanel instead.
        InfoPanel.setLayout(new java.awt.GridLayout(3, 0));

        InfoPanel.add(jLabel2);

        TimeLabel.setText("00:00");
        TimeLabel.setEnabled(false);
        TimeLabel.setVisible(false);
        InfoPanel.add(TimeLabel);

        // The title label is added before SliderPanel gets its FlowLayout; setLayout later only
        // swaps the layout manager and keeps the child.
        SliderPanel.add(FileinfoLabel);

        TopPanel.add(InfoPanel, java.awt.BorderLayout.CENTER);

        jLabel1.setIcon(new javax.swing.ImageIcon("gfx/transplogo1.gif"));
        jLabel1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel1.setMaximumSize(new java.awt.Dimension(270, 80));
        jLabel1.setMinimumSize(new java.awt.Dimension(270, 80));
        jLabel1.setPreferredSize(new java.awt.Dimension(270, 80));
        LogoPanel.add(jLabel1);

        TopPanel.add(LogoPanel, java.awt.BorderLayout.EAST);

        SliderPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        SliderPanel.setMinimumSize(new java.awt.Dimension(300, 20));
        SliderPanel.setPreferredSize(new java.awt.Dimension(300, 20));
        TopPanel.add(SliderPanel, java.awt.BorderLayout.SOUTH);

        OverBigPanel.add(TopPanel, java.awt.BorderLayout.CENTER);

        // A width cap of 10 with height 32767, the value of Short.MAX_VALUE, leaves the height
        // unbounded.
        LeftPanel.setMaximumSize(new java.awt.Dimension(10, 32767));
        OverBigPanel.add(LeftPanel, java.awt.BorderLayout.WEST);

        RightPanel.setMaximumSize(new java.awt.Dimension(10, 32767));
        OverBigPanel.add(RightPanel, java.awt.BorderLayout.EAST);

        getContentPane().add(OverBigPanel, java.awt.BorderLayout.NORTH);

        // Lower area, 700 by 400: playlist on the left, tab container on the right, spacer panels
        // around them.
        BigPanel.setLayout(new java.awt.BorderLayout());

        BigPanel.setMaximumSize(new java.awt.Dimension(700, 400));
        BigPanel.setMinimumSize(new java.awt.Dimension(700, 400));
        BigPanel.setPreferredSize(new java.awt.Dimension(700, 400));
        BigPanel.add(UpperSpaceFrame, java.awt.BorderLayout.NORTH);

        RightSpaceFrame.setMaximumSize(new java.awt.Dimension(10, 350));
        RightSpaceFrame.setMinimumSize(new java.awt.Dimension(10, 350));
        RightSpaceFrame.setPreferredSize(new java.awt.Dimension(10, 350));
        BigPanel.add(RightSpaceFrame, java.awt.BorderLayout.EAST);

        UnderSpaceFrame.setMaximumSize(new java.awt.Dimension(700, 10));
        UnderSpaceFrame.setMinimumSize(new java.awt.Dimension(700, 10));
        UnderSpaceFrame.setPreferredSize(new java.awt.Dimension(700, 10));
        BigPanel.add(UnderSpaceFrame, java.awt.BorderLayout.SOUTH);

        // Horizontal row: playlist panel, a 10-pixel gap panel, then the tabs.
        MainPanel.setLayout(new javax.swing.BoxLayout(MainPanel, javax.swing.BoxLayout.X_AXIS));

        // A CardLayout with one card stretches the playlist tab over the panel, whose width is
        // capped at 218.
        PlaylistPanel.setLayout(new java.awt.CardLayout());

        PlaylistPanel.setMaximumSize(new java.awt.Dimension(218, 32767));
        PlaylistPanel.setPreferredSize(new java.awt.Dimension(218, 10));
        PlaylistTab.setBackground(new java.awt.Color(240, 240, 240));
        PlaylistTab.setName("Playlist");
        PlaylistPanel2.setLayout(new java.awt.BorderLayout());

        // The scroll pane sits in the NORTH slot, so it keeps its preferred height of 305 and the
        // hint label and buttons share what is left below.
        jScrollPane2.setPreferredSize(new java.awt.Dimension(258, 305));
        // The tooltip names F3; PlaylistKeyPressed also opens the search on J.
        Playlist.setToolTipText("F3 to search song");
        // Right click opens PlaylistPopupMenu; its header line is refreshed by the listener added
        // in the constructor.
        Playlist.setComponentPopupMenu(PlaylistPopupMenu);
        // Keys: F3 or J open the search, Delete removes the selection, Enter plays the selected
        // entry.
        Playlist.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                PlaylistKeyPressed(evt);
            }
        });
        // Press and release together give drag-to-move: the press stores the selection and the
        // release compares against it. The release handler, named PlaylistMouseClicked, also
        // handles double clicks.
        Playlist.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                PlaylistMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                PlaylistMousePressed(evt);
            }
        });

        jScrollPane2.setViewportView(Playlist);


        PlaylistPanel2.add(jScrollPane2, java.awt.BorderLayout.NORTH);

        PlaylistTextPanel.setLayout(new javax.swing.BoxLayout(PlaylistTextPanel, javax.swing.BoxLayout.X_AXIS));

        PlaylistTextLabel.setText("Right click to share songs ");
        PlaylistTextPanel.add(PlaylistTextLabel);

        PlaylistPanel2.add(PlaylistTextPanel, java.awt.BorderLayout.CENTER);

        PlaylistButtonPanel.setLayout(new java.awt.BorderLayout());

        // Right click shows the same popup that a left click opens through the action listener.
        PlaylistAddButton.setComponentPopupMenu(AddPlaylistButtonPopupMenu);
        PlaylistAddButton.setLabel("Add");
        PlaylistAddButton.setMargin(new java.awt.Insets(2, 5, 2, 5));
        PlaylistAddButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                PlaylistAddButtonActionPerformed(evt);
            }
        });

        PlaylistButtonLeftPanel.add(PlaylistAddButton);

        PlaylistRemButton.setLabel("Remove");
        PlaylistRemButton.setMargin(new java.awt.Insets(2, 5, 2, 5));
        PlaylistRemButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                PlaylistRemButtonActionPerformed(evt);
            }
        });

        PlaylistButtonLeftPanel.add(PlaylistRemButton);

        PlaylistButtonRightPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        PlaylistButtonLeftPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // setLabel is the deprecated name of setText for buttons.
        PlaylistPlaylistButton.setLabel("Playlist");
        PlaylistPlaylistButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                PlaylistPlaylistButtonActionPerformed(evt);
            }
        });

        PlaylistButtonRightPanel.add(PlaylistPlaylistButton);

        PlaylistButtonPanel.add(PlaylistButtonLeftPanel, java.awt.BorderLayout.CENTER);

        PlaylistButtonPanel.add(PlaylistButtonRightPanel, java.awt.BorderLayout.EAST);

        PlaylistPanel2.add(PlaylistButtonPanel, java.awt.BorderLayout.SOUTH);

        PlaylistTab.addTab("Playlist", PlaylistPanel2);

        PlaylistPanel.add(PlaylistTab, "Playlist");

        MainPanel.add(PlaylistPanel);

        PanelInBetween.setMaximumSize(new java.awt.Dimension(10, 32767));
        MainPanel.add(PanelInBetween);

        // Flikar is a one-card CardLayout, which sizes TabContainer to fill the 428 by 335 panel,
        // so TabContainer's own 100 by 100 hints do not decide its size.
        Flikar.setLayout(new java.awt.CardLayout());

        Flikar.setMinimumSize(new java.awt.Dimension(428, 335));
        Flikar.setPreferredSize(new java.awt.Dimension(428, 335));
        TabContainer.setBackground(new java.awt.Color(240, 240, 240));
        TabContainer.setMaximumSize(new java.awt.Dimension(100, 100));
        TabContainer.setMinimumSize(new java.awt.Dimension(100, 100));
        TabContainer.setName("tabs");
        TabContainer.setPreferredSize(new java.awt.Dimension(100, 100));
        // Pressing on the tab strip clears the bold MusicTipster title that a new tip sets.
        TabContainer.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                TabContainerMousePressed(evt);
            }
        });

        // Tab 0, web server: port, password and web streaming controls on top, the shared list in
        // the middle, Start, Stop, Remove and Help at the bottom.
        WebServerTab.setLayout(new java.awt.BorderLayout());

        WebServerTopPanel.setLayout(new java.awt.BorderLayout());

        WebServerInfoTopPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        WebServerPortLabel.setText("Port:");
        WebServerInfoTopPanel.add(WebServerPortLabel);

        WebServerPortTextField.setColumns(6);
        // Filled from the saved web server port; webServerStart stores a new value only after it
        // parses as an int.
        WebServerPortTextField.setText(new Integer(main.getSettings().getWSPort()).toString());
        WebServerPortTextField.setMaximumSize(new java.awt.Dimension(59, 19));
        WebServerPortTextField.setMinimumSize(new java.awt.Dimension(59, 19));
        WebServerInfoTopPanel.add(WebServerPortTextField);

        WebServerPasswordLabel.setText("Password:");
        WebServerInfoTopPanel.add(WebServerPasswordLabel);

        jPasswordField1.setMaximumSize(new java.awt.Dimension(100, 19));
        jPasswordField1.setMinimumSize(new java.awt.Dimension(100, 19));
        jPasswordField1.setPreferredSize(new java.awt.Dimension(100, 19));
        WebServerInfoTopPanel.add(jPasswordField1);

        // Passed to runWebServer when the server starts, and locked while it runs.
        WebStreamingCheckBox.setSelected(true);
        WebStreamingCheckBox.setText("Web streaming");
        WebStreamingCheckBox.setMaximumSize(new java.awt.Dimension(150, 19));
        WebStreamingCheckBox.setMinimumSize(new java.awt.Dimension(150, 19));
        WebStreamingCheckBox.setPreferredSize(new java.awt.Dimension(150, 19));
        WebServerInfoTopPanel.add(WebStreamingCheckBox);

        // Created here but placed later in the right-hand button panel, next to Remove.
        WebserverDescriptionButton.setText("Help");
        WebserverDescriptionButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                showHelpWeb();
            }
        });

        WebServerTopPanel.add(WebServerInfoTopPanel, java.awt.BorderLayout.NORTH);

        WebserverIPInfoPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        WebserverIPLabel.setText("Web server not started.");
        WebserverIPInfoPanel.add(WebserverIPLabel);

        WebServerTopPanel.add(WebserverIPInfoPanel, java.awt.BorderLayout.CENTER);

        WebServerTab.add(WebServerTopPanel, java.awt.BorderLayout.NORTH);

        WebServerMainPanel.setLayout(new java.awt.BorderLayout());

        WebServerlistPanel.setLayout(new java.awt.BorderLayout());

        // The same custom selection colours are set on the streaming server list.
        WebServerList.setSelectionBackground(new java.awt.Color(171, 130, 255));
        WebServerList.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Delete here unshares the selected songs, the same as the Remove button.
        WebServerList.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                WebServerListKeyPressed(evt);
            }
        });

        jScrollPane3.setViewportView(WebServerList);


        WebServerlistPanel.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        WebServerlistPanel.add(SeparatorPanel, java.awt.BorderLayout.NORTH);

        WebserverListDescriptionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        WebserverListDescription.setText("List of shared files on your webserver:");
        WebserverListDescriptionPanel.add(WebserverListDescription);

        WebServerMainPanel.add(WebserverListDescriptionPanel, java.awt.BorderLayout.NORTH);

        WebServerMainPanel.add(WebServerlistPanel, java.awt.BorderLayout.CENTER);

        WebServerListButtonPanel.setLayout(new java.awt.GridLayout(1, 0));

        WebServerStartStopPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        WebServerStartButton.setText("Start");
        WebServerStartButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                WebServerStartButtonActionPerformed(evt);
            }
        });

        WebServerStartStopPanel.add(WebServerStartButton);

        WebServerStopButton.setText("Stop");
        // Start and Stop are kept opposite: webServerStart and webServerStop flip both, so only
        // one is usable at a time.
        WebServerStopButton.setEnabled(false);
        WebServerStopButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                WebServerStopButtonActionPerformed(evt);
            }
        });

        WebServerStartStopPanel.add(WebServerStopButton);

        WebServerListButtonPanel.add(WebServerStartStopPanel);

        WebServerListButtonsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        WebServerListButtonsPanel.setMinimumSize(new java.awt.Dimension(75, 33));
        WebServerListButtonsPanel.setPreferredSize(new java.awt.Dimension(75, 33));
        WebServerListRemoveButton.setLabel("Remove");
        // Removal runs on mouse press through a MouseListener rather than an action listener; the
        // Delete key calls the same handler with a null event.
        WebServerListRemoveButton.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                WebServerListRemoveButtonMousePressed(evt);
            }
        });

        WebServerListButtonsPanel.add(WebServerListRemoveButton);

        WebServerListButtonsPanel.add(WebserverDescriptionButton);

        WebServerListButtonPanel.add(WebServerListButtonsPanel);

        WebServerMainPanel.add(WebServerListButtonPanel, java.awt.BorderLayout.SOUTH);

        WebServerTab.add(WebServerMainPanel, java.awt.BorderLayout.CENTER);

        TabContainer.addTab("Web server",  WebServerTab);

        // Tab 1, streaming server: port and password on top, the list to stream in the middle,
        // Start, Stop, Add, Remove and Help at the bottom.
        StreamingServerTab.setLayout(new java.awt.BorderLayout());

        StreamingServerTopPanel.setLayout(new java.awt.BorderLayout());

        StreamingServerInfoTopPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        StreamingServerPortLabel.setText("Port:");
        StreamingServerInfoTopPanel.add(StreamingServerPortLabel);

        StreamingServerPortTextField.setColumns(6);
        // Filled from the saved streaming server port; streamingServerStart puts it back when the
        // text is not a number.
        StreamingServerPortTextField.setText(new Integer(main.getSettings().getSSPort()).toString());
        StreamingServerPortTextField.setMaximumSize(new java.awt.Dimension(100, 19));
        StreamingServerPortTextField.setMinimumSize(new java.awt.Dimension(100, 19));
        StreamingServerPortTextField.setPreferredSize(new java.awt.Dimension(100, 19));
        StreamingServerInfoTopPanel.add(StreamingServerPortTextField);

        StreamingServerPasswordLabel.setText("Password:");
        StreamingServerInfoTopPanel.add(StreamingServerPasswordLabel);

        StreamingServerPassword.setMaximumSize(new java.awt.Dimension(100, 19));
        StreamingServerPassword.setMinimumSize(new java.awt.Dimension(100, 19));
        StreamingServerPassword.setPreferredSize(new java.awt.Dimension(100, 19));
        StreamingServerInfoTopPanel.add(StreamingServerPassword);

        StreamingServerTopPanel.add(StreamingServerInfoTopPanel, java.awt.BorderLayout.NORTH);

        StreamingserverIPInfoPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        StreamingServerIPLabel1.setText("Streaming server not started ");
        StreamingserverIPInfoPanel.add(StreamingServerIPLabel1);

        StreamingServerTopPanel.add(StreamingserverIPInfoPanel, java.awt.BorderLayout.CENTER);

        StreamingServerTab.add(StreamingServerTopPanel, java.awt.BorderLayout.NORTH);

        StreamingServerMainPanel.setLayout(new java.awt.BorderLayout());

        StreamingServerMainPanel.setMinimumSize(new java.awt.Dimension(260, 76));
        StreamingServerMainPanel.setPreferredSize(new java.awt.Dimension(260, 100));
        StreamingServerListPanel.setLayout(new java.awt.BorderLayout());

        // Delete removes the selected entries, but only while the Remove button is enabled, that
        // is while the server is stopped.
        StreamingServerPlaylist.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                StreamingServerPlaylistKeyPressed(evt);
            }
        });

        StreamingServerPlaylist.setSelectionBackground(new java.awt.Color(171, 130, 255));
        StreamingServerPlaylist.setSelectionForeground(new java.awt.Color(0, 0, 0));
        jScrollPane1.setViewportView(StreamingServerPlaylist);


        StreamingServerListPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        StreamingServerListPanel.add(SeparatorPanel1, java.awt.BorderLayout.NORTH);

        StreamingserverListDescriptionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        StreamingserverListDescription.setText("List of shared files on your streaming server:");
        StreamingserverListDescriptionPanel.add(StreamingserverListDescription);

        StreamingServerMainPanel.add(StreamingserverListDescriptionPanel, java.awt.BorderLayout.NORTH);

        StreamingServerMainPanel.add(StreamingServerListPanel, java.awt.BorderLayout.CENTER);

        StreamingServerButtonPanel.setLayout(new java.awt.GridLayout(1, 0));

        StreamingServerStartStopPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        StreamingServerStartButton.setText("Start");
        StreamingServerStartButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StreamingServerStartButtonActionPerformed(evt);
            }
        });

        StreamingServerStartStopPanel.add(StreamingServerStartButton);

        StreamingServerStopButton.setText("Stop");
        StreamingServerStopButton.setEnabled(false);
        StreamingServerStopButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StreamingServerStopButtonActionPerformed(evt);
            }
        });

        StreamingServerStartStopPanel.add(StreamingServerStopButton);

        StreamingServerButtonPanel.add(StreamingServerStartStopPanel);

        StreamingServerListButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        AddFileStreamingServerListButton.setText("Add");
        AddFileStreamingServerListButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AddFileStreamingServerListButtonActionPerformed(evt);
            }
        });

        StreamingServerListButtonPanel.add(AddFileStreamingServerListButton);

        RemoveFileStreamingServerListButton.setText("Remove");
        RemoveFileStreamingServerListButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // No event is passed because the handler takes none, which lets the Delete key
                // path call it too.
                RemoveFileStreamingServerListButtonActionPerformed();
            }
        });

        StreamingServerListButtonPanel.add(RemoveFileStreamingServerListButton);

        StreamingserverDescriptionButton.setText("Help");
        StreamingserverDescriptionButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                showHelpSS();
            }
        });

        StreamingServerListButtonPanel.add(StreamingserverDescriptionButton);

        StreamingServerButtonPanel.add(StreamingServerListButtonPanel);

        StreamingServerMainPanel.add(StreamingServerButtonPanel, java.awt.BorderLayout.SOUTH);

        StreamingServerTab.add(StreamingServerMainPanel, java.awt.BorderLayout.CENTER);

        TabContainer.addTab("Streaming server", StreamingServerTab);

        // Tab 2, streaming client: address, port and the save checkbox on top, a logo in the
        // middle, Connect, Disconnect and Help at the bottom.
        Client.setLayout(new java.awt.BorderLayout());

        ClientPanelNorth.setLayout(new java.awt.BorderLayout());

        ClientPanelCenter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));

        ClientPanelSouth.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        StreamingClientIPLabel.setText("IP:");
        StreamingClientPortLabel.setText("Port:");
        StreamingClientIPPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        StreamingClientCheckboxPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        ClientPanelNorth.add(StreamingClientIPPanel, java.awt.BorderLayout.NORTH);

        ClientPanelNorth.add(StreamingClientCheckboxPanel, java.awt.BorderLayout.SOUTH);

        // Filled with the last address used; ConnectButtonActionPerformed saves the new one after
        // each connect.
        IPTextField.setText(main.getSettings().getSCIp());
        IPTextField.setMaximumSize(new java.awt.Dimension(100, 19));
        IPTextField.setMinimumSize(new java.awt.Dimension(100, 19));
        IPTextField.setPreferredSize(new java.awt.Dimension(100, 19));
        // Enter in either the address or the port field connects, the same as the Connect button.
        IPTextField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ConnectButtonActionPerformed(evt);
            }
        });

        PortTextField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ConnectButtonActionPerformed(evt);
            }
        });

        StreamingClientIPPanel.add(StreamingClientIPLabel);

        StreamingClientIPPanel.add(IPTextField);

        PortTextField.setText(new Integer(main.getSettings().getSCPort()).toString());
        PortTextField.setMaximumSize(new java.awt.Dimension(100, 19));
        PortTextField.setMinimumSize(new java.awt.Dimension(100, 19));
        PortTextField.setPreferredSize(new java.awt.Dimension(100, 19));
        StreamingClientIPPanel.add(StreamingClientPortLabel);

        StreamingClientIPPanel.add(PortTextField);

        ConnectButton.setLabel("Connect");
        ConnectButton.setMnemonic('\n');
        ConnectButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ConnectButtonActionPerformed(evt);
            }
        });

        DisconnectButton.setLabel("Disconnect");
        // Enabled only while connected: ConnectButtonActionPerformed turns it on and
        // resetStreamingClient turns it off.
        DisconnectButton.setEnabled(false);
        DisconnectButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                DisconnectButtonActionPerformed(evt);
            }
        });

        StreamingClientDescriptionButton.setText("Help");
        StreamingClientDescriptionButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                showHelpSC();
            }
        });

        // Replaces the FlowLayout set earlier: a one-row grid splits the strip into a left half
        // for Connect and Disconnect and a right half for Help.
        ClientPanelSouth.setLayout(new java.awt.GridLayout(1, 0));

        StreamingClientSouthEast.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        StreamingClientSouthWest.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        StreamingClientSouthEast.add(StreamingClientDescriptionButton);

        StreamingClientSouthWest.add(ConnectButton);

        StreamingClientSouthWest.add(DisconnectButton);

        ClientPanelSouth.add(StreamingClientSouthWest);

        ClientPanelSouth.add(StreamingClientSouthEast);

        TransparentLogo.setIcon(new javax.swing.ImageIcon("gfx/OctoBigEyes2501.gif"));
        ClientPanelCenter.add(TransparentLogo);

        // Read once per connect to choose the playlist removal policy, and locked while connected.
        StreamingServerSaveCheckBox.setText("Save files after playing");
        StreamingClientCheckboxPanel.add(StreamingServerSaveCheckBox);

        Client.add(ClientPanelNorth, java.awt.BorderLayout.NORTH);

        Client.add(ClientPanelCenter, java.awt.BorderLayout.CENTER);

        Client.add(ClientPanelSouth, java.awt.BorderLayout.SOUTH);

        TabContainer.addTab("Streaming client", Client);

        // Tab 3, MusicTipster. TabContainerMousePressed and addMusicTipsterTips refer to this tab
        // by the index 3, so inserting a tab before it would point their title changes at the
        // wrong tab.
        MusicTipster.setLayout(new java.awt.BorderLayout());

        // The vertical bar is always shown; the text area is read-only and wraps at word
        // boundaries.
        jScrollPane4.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane4.setAutoscrolls(true);
        MusicTipsterTextArea.setEditable(false);
        MusicTipsterTextArea.setLineWrap(true);
        MusicTipsterTextArea.setWrapStyleWord(true);
        MusicTipsterTextArea.setBorder(null);
        MusicTipsterTextArea.setMinimumSize(new java.awt.Dimension(200, 30));
        jScrollPane4.setViewportView(MusicTipsterTextArea);


        MusicTipster.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        MusicTipsterStartStopPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        StartMusicTipsterButton.setText("Start");
        StartMusicTipsterButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StartMusicTipsterButtonActionPerformed(evt);
            }
        });

        MusicTipsterStartStopPanel.add(StartMusicTipsterButton);

        StopMusicTipsterButton.setText("Stop");
        // Disabled until a start; the background thread of StartMusicTipsterButtonActionPerformed
        // reads this button's enabled state to decide whether to connect.
        StopMusicTipsterButton.setEnabled(false);
        StopMusicTipsterButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StopMusicTipsterButtonActionPerformed(evt);
            }
        });

        MusicTipsterStartStopPanel.add(StopMusicTipsterButton);

        MusicTipster.add(MusicTipsterStartStopPanel, java.awt.BorderLayout.NORTH);

        TabContainer.addTab("MusicTipster", MusicTipster);

        Flikar.add(TabContainer, "News");

        MainPanel.add(Flikar);

        Flikar.getAccessibleContext().setAccessibleName("News");
        BigPanel.add(MainPanel, java.awt.BorderLayout.CENTER);

        LeftPanelSpace.setMaximumSize(new java.awt.Dimension(10, 32767));
        LeftPanelSpace.setMinimumSize(new java.awt.Dimension(10, 350));
        LeftPanelSpace.setPreferredSize(new java.awt.Dimension(10, 350));
        BigPanel.add(LeftPanelSpace, java.awt.BorderLayout.WEST);

        getContentPane().add(BigPanel, java.awt.BorderLayout.CENTER);

        // Menu bar: File, Player, Playlist, Servers and Help; most items call the same private
        // helpers as the buttons and tab controls.
        FileMenu.setText("File");
        FileMenu.setMnemonic('F');
        PreferencesMenuItem.setText("Preferences");
        PreferencesMenuItem.setEnabled(false);
        ExitMenuItem.setText("Exit");
        ExitMenuItem.setMnemonic('X');
        ExitMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ExitMenuItemActionPerformed(evt);
            }
        });

        FileMenu.add(ExitMenuItem);

        jMenuBar.add(FileMenu);

        // Player menu items call the player like the buttons do, but Next and Previous from here
        // do not disable the buttons.
        PlayerMenu.setText("Player");
        PlayMenuItem.setText("Play");
        PlayMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                PlayMenuItemActionPerformed(evt);
            }
        });

        PlayerMenu.add(PlayMenuItem);

        PauseMenuItem.setText("Pause");
        PauseMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                PauseMenuItemActionPerformed(evt);
            }
        });

        PlayerMenu.add(PauseMenuItem);

        StopMenuItem.setText("Stop");
        StopMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StopMenuItemActionPerformed(evt);
            }
        });

        PlayerMenu.add(StopMenuItem);

        NextMenuItem.setLabel("Next");
        NextMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                NextMenuItemActionPerformed(evt);
            }
        });

        PlayerMenu.add(NextMenuItem);

        PreviousMenuItem.setLabel("Previous");
        PreviousMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                PreviousMenuItemActionPerformed(evt);
            }
        });

        PlayerMenu.add(PreviousMenuItem);

        // Open and Save run the same appendPlaylist and exportPlaylist as the Playlist button
        // popup.
        PlaylistMenu.setText("Playlist");
        ImportMenuItem.setText("Open...");
        ImportMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ImportMenuItemActionPerformed(evt);
            }
        });

        PlaylistMenu.add(ImportMenuItem);

        ExportMenuItem.setText("Save...");
        ExportMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ExportMenuItemActionPerformed(evt);
            }
        });

        PlaylistMenu.add(ExportMenuItem);

        PlaylistMenu.add(jSeparator2);

        PlaylistAddMenu.setText("Add");
        AddSongMenuItem.setText("File...");
        AddSongMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AddSongMenuItemActionPerformed(evt);
            }
        });

        PlaylistAddMenu.add(AddSongMenuItem);

        AddDirectoryMenuItem.setText("Directory...");
        AddDirectoryMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                AddDirectoryMenuItemActionPerformed(evt);
            }
        });

        PlaylistAddMenu.add(AddDirectoryMenuItem);

        PlaylistMenu.add(PlaylistAddMenu);

        RemoveMenu.setText("Remove");
        ClearMenuItem.setText("Clear playlist");
        ClearMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ClearMenuItemActionPerformed(evt);
            }
        });

        RemoveMenu.add(ClearMenuItem);

        RemoveSongMenuItem.setText("Song");
        RemoveSongMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                RemoveSongMenuItemActionPerformed(evt);
            }
        });

        RemoveMenu.add(RemoveSongMenuItem);

        PlaylistMenu.add(RemoveMenu);

        // Each sort item reorders main's playlist and then refreshes the list view.
        Sort.setText("Sort");
        ByArtistMenuItem.setText("By artist");
        ByArtistMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ByArtistMenuItemActionPerformed(evt);
            }
        });

        Sort.add(ByArtistMenuItem);

        ByTitleMenuItem.setText("By title ");
        ByTitleMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ByTitleMenuItemActionPerformed(evt);
            }
        });

        Sort.add(ByTitleMenuItem);

        ByFilenameMenuItem.setText("By filename");
        ByFilenameMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ByFilenameMenuItemActionPerformed(evt);
            }
        });

        Sort.add(ByFilenameMenuItem);

        ByLengthMenuItem.setText("By length");
        ByLengthMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ByLengthMenuItemActionPerformed(evt);
            }
        });

        Sort.add(ByLengthMenuItem);

        RandomMenuItem.setText("Random");
        RandomMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                RandomMenuItemActionPerformed(evt);
            }
        });

        Sort.add(RandomMenuItem);

        PlaylistMenu.add(Sort);

        PlaylistMenu.add(jSeparator1);

        // Starts checked; each toggle sends isSelected() to main's playlist through setRepeat.
        LoopMenuItem.setSelected(true);
        LoopMenuItem.setText("Loop");
        LoopMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                LoopMenuItemActionPerformed(evt);
            }
        });

        PlaylistMenu.add(LoopMenuItem);

        // Menu twins of the Start and Stop buttons, calling the same webServerStart,
        // webServerStop, streamingServerStart and streamingServerStop.
        ServerMenu.setText("Servers");
        WebServerMenu.setText("Web server");
        StartWebServerMenuItem.setText("Start");
        StartWebServerMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StartWebServerMenuItemActionPerformed(evt);
            }
        });

        WebServerMenu.add(StartWebServerMenuItem);

        StopWebServerMenuItem.setText("Stop");
        StopWebServerMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StopWebServerMenuItemActionPerformed(evt);
            }
        });

        WebServerMenu.add(StopWebServerMenuItem);

        ServerMenu.add(WebServerMenu);

        StreamingServerMenu.setText("Streaming server");
        StartStreamingServerMenuItem.setText("Start");
        StartStreamingServerMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StartStreamingServerMenuItemActionPerformed(evt);
            }
        });

        StreamingServerMenu.add(StartStreamingServerMenuItem);

        StopStreamingServerMenuItem.setText("Stop");
        StopStreamingServerMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StopStreamingServerMenuItemActionPerformed(evt);
            }
        });

        StreamingServerMenu.add(StopStreamingServerMenuItem);

        ServerMenu.add(StreamingServerMenu);

        HelpMenu.setText("Help");
        HelpMenu.setMnemonic('H');
        HelpMenu.setEnabled(true);
        // Help items open the same HelpFrame texts as the Help buttons on the tabs; the second
        // constructor argument sets the mnemonic key.
        JMenuItem HelpWebMenuItem = new JMenuItem("Web server", KeyEvent.VK_W);
        HelpWebMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                showHelpWeb();
            }
        });

        JMenuItem HelpStreamingServerMenuItem = new JMenuItem("Streaming server", KeyEvent.VK_S);
        HelpStreamingServerMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                showHelpSS();
            }
        });

        JMenuItem HelpStreamingClientMenuItem = new JMenuItem("Streaming client", KeyEvent.VK_C);
        HelpStreamingClientMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                showHelpSC();
            }
        });

        JMenuItem HelpMusicTipsterMenuItem = new JMenuItem("MusicTipster", KeyEvent.VK_M);
        HelpMusicTipsterMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                showHelpMT();
            }
        });

        HelpMenu.add(HelpWebMenuItem);
        HelpMenu.add(HelpStreamingServerMenuItem);
        HelpMenu.add(HelpStreamingClientMenuItem);
        HelpMenu.add(HelpMusicTipsterMenuItem);
        HelpMenu.add(new JSeparator());

        AboutMenuItem.setText("About...");
        AboutMenuItem.setMnemonic('A');
        // Builds the About text as HTML with the version from Main.VERSION and shows it in a
        // HelpFrame.
        AboutMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                StringBuilder sb = new StringBuilder();
                sb.append("<html><b>Thank you for using StreamyTunes.</b>");
                sb.append("<br>Version: " + Main.VERSION);
                sb.append("<br>For more information please visit our web page at");
                sb.append("<br>http://player-site.example/app/</html>");

                new HelpFrame(sb.toString());
            }
        });
        HelpMenu.add(AboutMenuItem);

        jMenuBar.add(HelpMenu);

        setJMenuBar(jMenuBar);


        // A Swing component has only one parent, so adding the separator, the Sort menu and the
        // Loop item to the Playlist button popup moves them out of PlaylistMenu; they appear only
        // in this popup.
        PlaylistButtonPopupMenu.add(jSeparator1);

        PlaylistButtonPopupMenu.add(Sort);

        PlaylistButtonPopupMenu.add(LoopMenuItem);

        // pack sizes the frame from the preferred sizes above, and setResizable(false) keeps that
        // size.
        pack();
    }//GEN-END:initComponents

    /**
     * Opens an editor window for the selected playlist entry, passing this frame and the entry.
     */
    private void openMediaFileObjectEditor()
    {
        // make sure TextEditorPanel isn't visible if user has nothing selected in his playlist
        if( Playlist.getSelectedValue() == null ) return;

        // send GUI object and instance object via args
        MediaFileObjectEditor mfoe = new MediaFileObjectEditor(this, (MediaFileObject)Playlist.getSelectedValue());
        mfoe.setLocationRelativeTo(null);
        // Centred on screen first; show is the deprecated form of setVisible(true).
        mfoe.show();
    }

    /**
     * Index 3 is the MusicTipster tab; setting the plain HTML title undoes the bold title that
     * addMusicTipsterTips sets.
     */
    private void TabContainerMousePressed(java.awt.event.MouseEvent evt)//GEN-FIRST:event_TabContainerMousePressed
    {//GEN-HEADEREND:event_TabContainerMousePressed
        // MusicTipster
        if (TabContainer.getSelectedIndex() == 3)
            TabContainer.setTitleAt( 3, "<html>MusicTipster</html>" );
    }//GEN-LAST:event_TabContainerMousePressed

    /**
     * Three separate checks, and each key matches at most one of them; Enter does nothing without
     * a selection. The entry is fetched from the list model, which holds main's playlist vector.
     */
    private void PlaylistKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_PlaylistKeyPressed
    {//GEN-HEADEREND:event_PlaylistKeyPressed
        // open text filter when "j" or f3 is pressed
        if( evt.getKeyCode() == KeyEvent.VK_F3 || evt.getKeyCode() == KeyEvent.VK_J )
        {
            openTextFilterFrame();
        }
        // remove song
        if( evt.getKeyCode() == KeyEvent.VK_DELETE )
            removeSong();
        // or jump to song
        if( evt.getKeyCode() == KeyEvent.VK_ENTER && Playlist.getSelectedIndex() != -1 )
            jumpToFile( (MediaFileObject)Playlist.getModel().getElementAt(Playlist.getSelectedIndex()) );
    }//GEN-LAST:event_PlaylistKeyPressed

    /**
     * The handler ignores its event argument, so null is passed.
     */
    private void WebServerListKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_WebServerListKeyPressed
    {//GEN-HEADEREND:event_WebServerListKeyPressed
        // remove song from webserver
        if( evt.getKeyCode() == KeyEvent.VK_DELETE )
            WebServerListRemoveButtonMousePressed(null);
    }//GEN-LAST:event_WebServerListKeyPressed

    /**
     * Sorting changes only the model; updatePlaylist is what makes the JList show the new order.
     */
    private void ByLengthMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ByLengthMenuItemActionPerformed
    {//GEN-HEADEREND:event_ByLengthMenuItemActionPerformed
        main.getPlaylist().sortByLength();
        updatePlaylist();
    }//GEN-LAST:event_ByLengthMenuItemActionPerformed

    /**
     * handleCommand stays null until streamDemandPassword or streamStarted has stored a source;
     * without one only the local windows are reset. Called by the cancel button, by closing the
     * streaming frame and from DisconnectButtonActionPerformed.
     */
    private void StreamingDialogCancelButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StreamingDialogCancelButtonActionPerformed
    {//GEN-HEADEREND:event_StreamingDialogCancelButtonActionPerformed
        if ( handleCommand != null )
            handleCommand.cancelStreaming();
        streamStopped();
    }//GEN-LAST:event_StreamingDialogCancelButtonActionPerformed

    /**
     * enable(false) is the deprecated form of setEnabled(false) on the main frame; streamStopped
     * enables it again through resetStreamingClient.
     */
    private void StreamingDialogWindowOpened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_StreamingDialogWindowOpened
    {//GEN-HEADEREND:event_StreamingDialogWindowOpened
        StreamingDialog.pack();
        StreamingDialog.setLocationRelativeTo( null );
        enable( false );
    }//GEN-LAST:event_StreamingDialogWindowOpened

    /**
     * Closing the frame is treated the same as pressing Stop and return.
     */
    private void StreamingDialogWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_StreamingDialogWindowClosing
    {//GEN-HEADEREND:event_StreamingDialogWindowClosing
        StreamingDialogCancelButtonActionPerformed( null );
    }//GEN-LAST:event_StreamingDialogWindowClosing

    /**
     * randomize reorders the playlist; the view follows only after updatePlaylist.
     */
    private void RandomMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_RandomMenuItemActionPerformed
    {//GEN-HEADEREND:event_RandomMenuItemActionPerformed
        main.getPlaylist().randomize();
        updatePlaylist();
    }//GEN-LAST:event_RandomMenuItemActionPerformed

    private void ByTitleMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ByTitleMenuItemActionPerformed
    {//GEN-HEADEREND:event_ByTitleMenuItemActionPerformed
        main.getPlaylist().sortByTitle();
        updatePlaylist();
    }//GEN-LAST:event_ByTitleMenuItemActionPerformed

    private void ByFilenameMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ByFilenameMenuItemActionPerformed
    {//GEN-HEADEREND:event_ByFilenameMenuItemActionPerformed
        main.getPlaylist().sortByFilename();
        updatePlaylist();
    }//GEN-LAST:event_ByFilenameMenuItemActionPerformed

    private void ByArtistMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ByArtistMenuItemActionPerformed
    {//GEN-HEADEREND:event_ByArtistMenuItemActionPerformed
        main.getPlaylist().sortByArtist();
        updatePlaylist();
    }//GEN-LAST:event_ByArtistMenuItemActionPerformed

    /**
     * Open appends the chosen playlist file to the current playlist.
     */
    private void ImportMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ImportMenuItemActionPerformed
    {//GEN-HEADEREND:event_ImportMenuItemActionPerformed
        appendPlaylist();
    }//GEN-LAST:event_ImportMenuItemActionPerformed

    private void ExportMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ExportMenuItemActionPerformed
    {
        exportPlaylist();
    }

    private void AppendMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AppendMenuItemActionPerformed
    {//GEN-HEADEREND:event_AppendMenuItemActionPerformed
        appendPlaylist();
    }//GEN-LAST:event_AppendMenuItemActionPerformed

    private void AddDirectoryMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AddDirectoryMenuItemActionPerformed
    {//GEN-HEADEREND:event_AddDirectoryMenuItemActionPerformed
        addDirectory();
    }//GEN-LAST:event_AddDirectoryMenuItemActionPerformed

    private void ClearPlaylistButtonPopupMenuMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ClearPlaylistButtonPopupMenuMenuItemActionPerformed
    {//GEN-HEADEREND:event_ClearPlaylistButtonPopupMenuMenuItemActionPerformed
        clearPlaylist();
    }//GEN-LAST:event_ClearPlaylistButtonPopupMenuMenuItemActionPerformed

    /**
     * Enter in the password field submits it, the same as Ok.
     */
    private void DialogPasswordTextFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_DialogPasswordTextFieldActionPerformed
    {//GEN-HEADEREND:event_DialogPasswordTextFieldActionPerformed
        DialogPasswordOkButtonActionPerformed( null );
    }//GEN-LAST:event_DialogPasswordTextFieldActionPerformed

    /**
     * Relies on handleCommand having been stored by streamDemandPassword before the dialog was
     * shown. The typed text is sent, the dialog disposed and the main frame enabled again.
     */
    private void DialogPasswordOkButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_DialogPasswordOkButtonActionPerformed
    {//GEN-HEADEREND:event_DialogPasswordOkButtonActionPerformed
        handleCommand.sendPassword( DialogPasswordTextField.getText() );
        StreamingPasswordDialog.dispose();
        enable( true );
    }//GEN-LAST:event_DialogPasswordOkButtonActionPerformed

    private void StreamingPasswordDialogWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_StreamingPasswordDialogWindowClosing
    {//GEN-HEADEREND:event_StreamingPasswordDialogWindowClosing
        // Closing the dialog means disconnecting: no password is sent and the main frame and the
        // client controls are enabled again.
        StreamingPasswordDialog.dispose();
        DisconnectButtonActionPerformed( null );
    }//GEN-LAST:event_StreamingPasswordDialogWindowClosing

    /**
     * The dialog disables the main frame while it waits; Ok, or closing the dialog through
     * DisconnectButtonActionPerformed, enables it again.
     */
    private void StreamingPasswordDialogWindowOpened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_StreamingPasswordDialogWindowOpened
    {//GEN-HEADEREND:event_StreamingPasswordDialogWindowOpened
        StreamingPasswordDialog.pack();
        StreamingPasswordDialog.setLocationRelativeTo( null );
        enable( false );
    }//GEN-LAST:event_StreamingPasswordDialogWindowOpened

    /**
     * Appends a dot and the extension unless the name already ends with them, compared
     * case-sensitively. Examples: mix with pls gives mix.pls, mix.pls stays as it is, and mix.PLS
     * becomes mix.PLS.pls.
     */
    private String addExtension( String file, String extension )
    {
        if ( file.endsWith( "."+extension ) )
            return file;
        else
            return file+"."+extension;
    }

    private void ExportPlaylistButtonPopupMenuMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ExportPlaylistButtonPopupMenuMenuItemActionPerformed
    {//GEN-HEADEREND:event_ExportPlaylistButtonPopupMenuMenuItemActionPerformed
        exportPlaylist();
    }//GEN-LAST:event_ExportPlaylistButtonPopupMenuMenuItemActionPerformed

    private void ImportPlaylistButtonMenuMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ImportPlaylistButtonMenuMenuItemActionPerformed
    {//GEN-HEADEREND:event_ImportPlaylistButtonMenuMenuItemActionPerformed
        appendPlaylist();
    }//GEN-LAST:event_ImportPlaylistButtonMenuMenuItemActionPerformed

    /**
     * Shows the popup with its top-left corner on the button's top-left corner.
     */
    private void PlaylistPlaylistButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_PlaylistPlaylistButtonActionPerformed
    {//GEN-HEADEREND:event_PlaylistPlaylistButtonActionPerformed
        // defines position relative to the component
        PlaylistButtonPopupMenu.show( PlaylistPlaylistButton, 0, 0 );
    }//GEN-LAST:event_PlaylistPlaylistButtonActionPerformed

    private void AddDirectoryAddPlaylistButtonPopupMenuMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AddDirectoryAddPlaylistButtonPopupMenuMenuItemActionPerformed
    {//GEN-HEADEREND:event_AddDirectoryAddPlaylistButtonPopupMenuMenuItemActionPerformed
        addDirectory();
    }//GEN-LAST:event_AddDirectoryAddPlaylistButtonPopupMenuMenuItemActionPerformed

    private void AddFileAddPlaylistButtonPopupMenuMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AddFileAddPlaylistButtonPopupMenuMenuItemActionPerformed
    {//GEN-HEADEREND:event_AddFileAddPlaylistButtonPopupMenuMenuItemActionPerformed
        addSong();
    }//GEN-LAST:event_AddFileAddPlaylistButtonPopupMenuMenuItemActionPerformed

    /**
     * Index 0 of the choosable filters is the chooser's default accept-all filter, so removing it
     * leaves only the m3u and pls filter.
     */
    private void AddPlaylistStreamingServerPopupMenuMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AddPlaylistStreamingServerPopupMenuMenuItemActionPerformed
    {//GEN-HEADEREND:event_AddPlaylistStreamingServerPopupMenuMenuItemActionPerformed
        JFileChooser fc = new JFileChooser();
        String[] extensions = {"m3u", "pls"};
        AudioFileFilter aff = new AudioFileFilter(extensions);
        fc.removeChoosableFileFilter(fc.getChoosableFileFilters()[0]);
        fc.setFileFilter(aff);
        fc.setCurrentDirectory(basedir);
        fc.setDialogTitle("Add a playlist to streaming server");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            // basedir is updated even when the open below fails.
            basedir = fc.getCurrentDirectory();
            try
            {
                // A failure goes to code 18, the "Could not import" dialog.
                main.getStreamingServerPlaylist().open( fc.getSelectedFile().getPath() );
                updateStreamingServerPlaylist();
            }
            catch( Exception e )
            {
                handleException( 18, e.toString() );
            }
        }
    }//GEN-LAST:event_AddPlaylistStreamingServerPopupMenuMenuItemActionPerformed

    private void AddToStreamingServerMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AddToStreamingServerMenuItemActionPerformed
    {//GEN-HEADEREND:event_AddToStreamingServerMenuItemActionPerformed
        // List rows equal indices in main.getPlaylist().getFiles() because updatePlaylist shows
        // that vector; each selected element is passed to the streaming server playlist's addFile.
        if( Playlist.getSelectedIndex() != -1 )
        {
            int[] indexes = Playlist.getSelectedIndices();
            for ( int i = 0; i < indexes.length; i++ )
                main.getStreamingServerPlaylist().addFile(
                main.getPlaylist().getFiles().elementAt(indexes[i]) );
            updateStreamingServerPlaylist();
        }
        // take user right to the streaming server tab
        StreamingServerTab.setVisible( true );
        // The tab is brought forward even when nothing was selected.
        TabContainer.setSelectedComponent( StreamingServerTab );
    }//GEN-LAST:event_AddToStreamingServerMenuItemActionPerformed

    private void StreamingServerPlaylistKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_StreamingServerPlaylistKeyPressed
    {//GEN-HEADEREND:event_StreamingServerPlaylistKeyPressed
        // remove song
        if( evt.getKeyCode() == KeyEvent.VK_DELETE )
            RemoveFileStreamingServerListButtonActionPerformed();
    }//GEN-LAST:event_StreamingServerPlaylistKeyPressed

    /**
     * Picks one mp3 or ogg file, with the accept-all filter removed, and adds a new entry for it
     * to the streaming server list.
     */
    private void AddFileStreamingServerPopupMenuMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AddFileStreamingServerPopupMenuMenuItemActionPerformed
    {//GEN-HEADEREND:event_AddFileStreamingServerPopupMenuMenuItemActionPerformed
        JFileChooser fc = new JFileChooser();
        String[] extensions = {"mp3", "ogg"};
        AudioFileFilter aff = new AudioFileFilter(extensions);
        fc.removeChoosableFileFilter(fc.getChoosableFileFilters()[0]);
        fc.setFileFilter(aff);
        fc.setCurrentDirectory(basedir);
        fc.setDialogTitle("Add song to streaming server");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            basedir = fc.getCurrentDirectory();
            MediaFileObject mfo = new MediaFileObject(fc.getSelectedFile().getPath(), true, true);
            main.getStreamingServerPlaylist().addFile( mfo );
            updateStreamingServerPlaylist();
        }
    }//GEN-LAST:event_AddFileStreamingServerPopupMenuMenuItemActionPerformed

    /**
     * The buttons flip first, so a start thread that is still sleeping sees Stop disabled and
     * skips connecting. If disconnect throws, the catch also skips storing the setting, and the
     * saved state stays activated.
     */
    private void StopMusicTipsterButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StopMusicTipsterButtonActionPerformed
    {//GEN-HEADEREND:event_StopMusicTipsterButtonActionPerformed
        StartMusicTipsterButton.setEnabled(true);
        StopMusicTipsterButton.setEnabled(false);

        try
        {
            main.getMusicTipster().disconnect();

            // store setting
            main.getSettings().setMusicTipsterActivated( false );
            main.getSettings().saveLastFile();
        }
        // Ignore all errors
        catch( Exception e ) {}
    }//GEN-LAST:event_StopMusicTipsterButtonActionPerformed

    /**
     * Flips the buttons and starts a thread that waits 1000 ms, then connects only if Stop is
     * still enabled. Example: Start and then Stop within that second gives no connection. A
     * connect failure is handed to the event dispatch thread as code 14, which puts the buttons
     * back.
     */
    private void StartMusicTipsterButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StartMusicTipsterButtonActionPerformed
    {//GEN-HEADEREND:event_StartMusicTipsterButtonActionPerformed
        StartMusicTipsterButton.setEnabled(false);
        StopMusicTipsterButton.setEnabled(true);

        // Connecting runs off the event dispatch thread. A failure becomes code 14 on the event
        // dispatch thread, which also puts the buttons back.
        new Thread( new Runnable()
        {
            public void run()
            {
                try
                {
                    // wait a second before connecting, unless Stop is pressed meanwhile
                    Thread.sleep(1000);
                    // Reads the Swing button from this background thread; its enabled state serves
                    // as the still-wanted flag.
                    if( StopMusicTipsterButton.isEnabled() )
                        main.getMusicTipster().connect();
                }
                catch( final Exception e )
                {
                    SwingUtilities.invokeLater( new Runnable()
                    {
                        public void run()
                        {
                            handleException( 14, e.toString() );
                        }
                    });
                }
            }
        }).start();

        // only store setting if it's not being called because of program startup
        if ( evt != null )
        {
            // store setting
            main.getSettings().setMusicTipsterActivated( true );
            main.getSettings().saveLastFile();
        }
    }//GEN-LAST:event_StartMusicTipsterButtonActionPerformed

    /**
     * Stores basedir and saves the settings before main.shutdown; afterwards EXIT_ON_CLOSE ends
     * the process.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        // save last used directory to file
        main.getSettings().setBaseDir( basedir.getPath() );
        main.getSettings().saveLastFile();

        main.shutdown();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Unshares every selected entry of the web server list, rebuilds both lists and puts the
     * selection back near where it was. Example: three shared songs, the last one at index 2
     * removed, leaves two, so the index is clamped to 1. Any exception is swallowed and the view
     * stays as far as it got.
     */
    private void WebServerListRemoveButtonMousePressed(java.awt.event.MouseEvent evt)//GEN-FIRST:event_WebServerListRemoveButtonMousePressed
    {//GEN-HEADEREND:event_WebServerListRemoveButtonMousePressed
        try
        {
            // nothing selected, no need to continue
            if( WebServerList.getSelectedIndex() == -1) return;

            // remember the selection to restore it afterwards
            int index = WebServerList.getSelectedIndex();

            // The list holds the same MediaFileObject references as the playlist, so share(false)
            // changes the playlist entries themselves.
            Object[] mfo = WebServerList.getSelectedValues();
            for ( int i = 0; i < mfo.length; i++ )
                // set shared status to false
                ((MediaFileObject)mfo[i]).share(false);

            updateWebServerList();
            // The playlist is refreshed too, because its entries have changed.
            updatePlaylist();

            // don't let selected song go out of bounds
            if( index >= main.getPlaylist().getSharedFiles().size() )
                index = main.getPlaylist().getSharedFiles().size()-1;

            // set selected index after song is removed
            WebServerList.setSelectedIndex(index);
        } catch( Exception e ) {}
    }//GEN-LAST:event_WebServerListRemoveButtonMousePressed

    // needed in order to identify that a selection has happened (makes dnd possible)
    private int selectedIndex;

    /**
     * Records the selection at press time for PlaylistMouseClicked to compare on release.
     */
    private void PlaylistMousePressed(java.awt.event.MouseEvent evt)//GEN-FIRST:event_PlaylistMousePressed
    {//GEN-HEADEREND:event_PlaylistMousePressed
        selectedIndex = Playlist.getSelectedIndex();
    }//GEN-LAST:event_PlaylistMousePressed

    private void AddToWebServerMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AddToWebServerMenuItemActionPerformed
    {//GEN-HEADEREND:event_AddToWebServerMenuItemActionPerformed
        // Each selected entry is flagged shared; the web server list then picks it up through its
        // isShared filter.
        if( Playlist.getSelectedIndex() != -1 )
        {
            int[] indexes = Playlist.getSelectedIndices();
            for ( int i = 0; i < indexes.length; i++ )
                main.getPlaylist().getFiles().elementAt(indexes[i]).share(true);
            updateWebServerList();
        }
        // take user right to the web server tab
        WebServerTab.setVisible( true );
        TabContainer.setSelectedComponent( WebServerTab );
    }//GEN-LAST:event_AddToWebServerMenuItemActionPerformed

    private void PlaylistRemButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_PlaylistRemButtonActionPerformed
    {//GEN-HEADEREND:event_PlaylistRemButtonActionPerformed
        removeSong();
    }//GEN-LAST:event_PlaylistRemButtonActionPerformed

    private void PlaylistAddButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_PlaylistAddButtonActionPerformed
    {//GEN-HEADEREND:event_PlaylistAddButtonActionPerformed
        // defines position relative to the component
        AddPlaylistButtonPopupMenu.show( PlaylistAddButton, 0, 0 );
    }//GEN-LAST:event_PlaylistAddButtonActionPerformed

    private void RemoveFileStreamingServerListButtonActionPerformed()//GEN-FIRST:event_RemoveFileStreamingServerListButtonActionPerformed
    {//GEN-HEADEREND:event_RemoveFileStreamingServerListButtonActionPerformed
        // streamingServerStart disables this button while the server runs, so removal, including
        // through the Delete key, works only while the server is stopped.
        if ( ! RemoveFileStreamingServerListButton.isEnabled() ) return;
        try
        {
            if( StreamingServerPlaylist.getSelectedIndex() != -1)
            {
                int index = StreamingServerPlaylist.getSelectedIndex();
                int[] indexes = StreamingServerPlaylist.getSelectedIndices();
                // Deleting from the highest index down keeps the lower indices valid. Example:
                // selection 1 and 3 deletes 3 first, then 1; deleting 1 first would shift the old
                // 3 to 2 and remove the wrong entry.
                for(int i = indexes.length-1; i >= 0; i--)
                    main.getStreamingServerPlaylist().deleteFile( indexes[i] );

                    // After the refresh the selection is clamped to the last row when the removed
                    // rows were at the end; an emptied list gives index -1.
                    this.repaint();
                    updateStreamingServerPlaylist();
                    // don't let selected song go out of bounds
                    if( index >= main.getStreamingServerPlaylist().size() )
                        index = main.getStreamingServerPlaylist().size() - 1;
                    // set index
                    StreamingServerPlaylist.setSelectedIndex( index );
            }
        }
        catch( Exception e ) {}
    }//GEN-LAST:event_RemoveFileStreamingServerListButtonActionPerformed

    private void AddFileStreamingServerListButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AddFileStreamingServerListButtonActionPerformed
    {//GEN-HEADEREND:event_AddFileStreamingServerListButtonActionPerformed
        // Popup for Add: a playlist file or a single song.
        AddStreamingServerPopupMenu.show( AddFileStreamingServerListButton, 0, 0 );
    }//GEN-LAST:event_AddFileStreamingServerListButtonActionPerformed

    /**
     * Runs main.shutdown as closing the window does, then ends the process with status 0.
     */
    private void ExitMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ExitMenuItemActionPerformed
    {//GEN-HEADEREND:event_ExitMenuItemActionPerformed
        // Shutdown application; like formWindowClosing, basedir goes into the settings it saves.
        main.getSettings().setBaseDir( basedir.getPath() );
        main.shutdown();
        System.exit(0);
    }//GEN-LAST:event_ExitMenuItemActionPerformed

    private void StopStreamingServerMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StopStreamingServerMenuItemActionPerformed
    {
        streamingServerStop();
    }

    private void StartStreamingServerMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StartStreamingServerMenuItemActionPerformed
    {
        streamingServerStart();
    }

    private void StopWebServerMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StopWebServerMenuItemActionPerformed
    {
        webServerStop();
    }

    private void StartWebServerMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StartWebServerMenuItemActionPerformed
    {
        webServerStart();
    }

    private void ConnectButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ConnectButtonActionPerformed
    {//GEN-HEADEREND:event_ConnectButtonActionPerformed
        // Only an empty text is rejected; any other host text is passed on as typed.
        if ( IPTextField.getText().equals( "" ) )
        {
            JOptionPane.showMessageDialog(this, "No server specified! Enter an ip or a hostname for a streaming server.", "Streaming client", JOptionPane.ERROR_MESSAGE);
            return;
        }

        int port;
        // Check so port is a number
        try
        {
            // A non-numeric port, for example abc, puts the saved port back into the field and
            // ends without connecting and without a message.
            port = Integer.parseInt( PortTextField.getText() );
        }
        catch ( NumberFormatException e )
        {
            // Restore orignal port
            PortTextField.setText( new Integer( main.getSettings().getSCPort() ).toString() );
            return;
        }

        // start streaming
        main.runStreamingClient( IPTextField.getText(), port );

        // to save or not to save...
        Playlist p = main.getPlaylist();
        // A selected checkbox gives removal policy KEEP_FILES and an unselected one gives
        // REMOVE_FILES. The policy is set after runStreamingClient has been called.
        if ( StreamingServerSaveCheckBox.isSelected() )
            p.setRemovalPolicy( se.kth.it.it03.ehm.g1.Playlist.KEEP_FILES );
        else
            p.setRemovalPolicy( se.kth.it.it03.ehm.g1.Playlist.REMOVE_FILES );

        // disable input elements
        ConnectButton.setEnabled( false );
        // Inputs and the playlist are locked for the session; resetStreamingClient unlocks them
        // when it ends.
        DisconnectButton.setEnabled( true );
        IPTextField.setEnabled( false );
        PortTextField.setEnabled( false );
        Playlist.setEnabled( false );
        StreamingServerSaveCheckBox.setEnabled( false );

        // store settings
        main.getSettings().setSCPort( port );
        // Address and port are saved right after runStreamingClient has been called, before any
        // outcome of the connection is known here.
        main.getSettings().setSCIp( IPTextField.getText() );
        main.getSettings().saveLastFile();
    }//GEN-LAST:event_ConnectButtonActionPerformed

    /**
     * resetStreamingClient runs twice on this path, here and again inside streamStopped; both runs
     * set the same states.
     */
    private void DisconnectButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_DisconnectButtonActionPerformed
    {//GEN-HEADEREND:event_DisconnectButtonActionPerformed
        // re-enable the streaming client controls
        resetStreamingClient();

        // stop streaming
        StreamingDialogCancelButtonActionPerformed( null );
    }//GEN-LAST:event_DisconnectButtonActionPerformed

    private void StreamingServerStopButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StreamingServerStopButtonActionPerformed
    {//GEN-HEADEREND:event_StreamingServerStopButtonActionPerformed
       streamingServerStop();
    }//GEN-LAST:event_StreamingServerStopButtonActionPerformed

    private void WebServerStopButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_WebServerStopButtonActionPerformed
    {//GEN-HEADEREND:event_WebServerStopButtonActionPerformed
        webServerStop();
    }//GEN-LAST:event_WebServerStopButtonActionPerformed

    private void StreamingServerStartButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StreamingServerStartButtonActionPerformed
    {//GEN-HEADEREND:event_StreamingServerStartButtonActionPerformed
        streamingServerStart();
    }//GEN-LAST:event_StreamingServerStartButtonActionPerformed

    private void WebServerStartButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_WebServerStartButtonActionPerformed
    {//GEN-HEADEREND:event_WebServerStartButtonActionPerformed
        webServerStart();
    }//GEN-LAST:event_WebServerStartButtonActionPerformed

    private void ClearMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ClearMenuItemActionPerformed
    {//GEN-HEADEREND:event_ClearMenuItemActionPerformed
        clearPlaylist();
    }//GEN-LAST:event_ClearMenuItemActionPerformed

    private void RemoveSongMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_RemoveSongMenuItemActionPerformed
    {//GEN-HEADEREND:event_RemoveSongMenuItemActionPerformed
        removeSong();
    }//GEN-LAST:event_RemoveSongMenuItemActionPerformed

    private void AddSongMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_AddSongMenuItemActionPerformed
    {//GEN-HEADEREND:event_AddSongMenuItemActionPerformed
        addSong();
    }//GEN-LAST:event_AddSongMenuItemActionPerformed

    /**
     * A double click plays the entry. Then, if the selection at release differs from the one
     * stored at press, that entry is moved in the playlist: press on row 2 and drag to row 5 gives
     * move(2, 5). updatePlaylist then installs a fresh model, which clears the selection.
     */
    private void PlaylistMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_PlaylistMouseClicked
    {//GEN-HEADEREND:event_PlaylistMouseClicked
        // jump to song on doubleclick
        if( evt.getClickCount() == 2 && Playlist.getSelectedIndex() != -1 )
            jumpToFile((MediaFileObject)Playlist.getModel().getElementAt(Playlist.getSelectedIndex()));

        // move song in playlist
        if( selectedIndex != Playlist.getSelectedIndex() )
        {
            main.getPlaylist().move( selectedIndex,
                Playlist.getSelectedIndex() );

            updatePlaylist();
        }
    }//GEN-LAST:event_PlaylistMouseClicked

    private void NextMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_NextMenuItemActionPerformed
    {//GEN-HEADEREND:event_NextMenuItemActionPerformed
        next();
    }//GEN-LAST:event_NextMenuItemActionPerformed

    private void PauseMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_PauseMenuItemActionPerformed
    {//GEN-HEADEREND:event_PauseMenuItemActionPerformed
        // Menu and button both call the player's pausePlayer directly.
        main.getPlayer().pausePlayer();
    }//GEN-LAST:event_PauseMenuItemActionPerformed

    private void StopMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StopMenuItemActionPerformed
    {//GEN-HEADEREND:event_StopMenuItemActionPerformed
        main.getPlayer().stopPlayer();
    }//GEN-LAST:event_StopMenuItemActionPerformed

    private void PlayMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_PlayMenuItemActionPerformed
    {//GEN-HEADEREND:event_PlayMenuItemActionPerformed
        play();
    }//GEN-LAST:event_PlayMenuItemActionPerformed

    private void LoopMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_LoopMenuItemActionPerformed
    {//GEN-HEADEREND:event_LoopMenuItemActionPerformed
        // The check state becomes the playlist's repeat flag.
        main.getPlaylist().setRepeat( LoopMenuItem.isSelected() );
    }//GEN-LAST:event_LoopMenuItemActionPerformed

    private void PauseButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_PauseButtonActionPerformed
    {//GEN-HEADEREND:event_PauseButtonActionPerformed
        main.getPlayer().pausePlayer();
    }//GEN-LAST:event_PauseButtonActionPerformed

    private void StopButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_StopButtonActionPerformed
    {//GEN-HEADEREND:event_StopButtonActionPerformed
        main.getPlayer().stopPlayer();
    }//GEN-LAST:event_StopButtonActionPerformed

    /**
     * Both buttons stay disabled until nowPlaying enables them again, so further clicks are
     * ignored until the player reports the new song.
     */
    private void PreviousButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_PreviousButtonActionPerformed
    {//GEN-HEADEREND:event_PreviousButtonActionPerformed
        PreviousButton.setEnabled( false );
        NextButton.setEnabled( false );
        previous();
    }//GEN-LAST:event_PreviousButtonActionPerformed

    private void NextButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_NextButtonActionPerformed
    {//GEN-HEADEREND:event_NextButtonActionPerformed
        PreviousButton.setEnabled( false );
        NextButton.setEnabled( false );
        next();
    }//GEN-LAST:event_NextButtonActionPerformed

    private void PlayButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_PlayButtonActionPerformed
    {//GEN-HEADEREND:event_PlayButtonActionPerformed
        play();
    }//GEN-LAST:event_PlayButtonActionPerformed

    /**
     * The menu path skips the button disabling that PreviousButtonActionPerformed does.
     */
    private void PreviousMenuItemActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_PreviousMenuItemActionPerformed
    {
        previous();
    }

    /**
    * Makes the given song the current one in the playlist and starts playing it.
    *
    * @param song - the MediaFileObject to start.
    */
    public void jumpToFile( MediaFileObject song )
    {
        // make sure playlist and player is synced
        main.getPlaylist().setCurrentFile( song );
        // The playlist's current file is set first so that jump starts from it.
        main.getPlayer().jump();
    }

    // shared by the menu items
    private void appendPlaylist()
    {
        // Prompt user for file
        JFileChooser fc = new JFileChooser();
        String[] extensions = {"m3u", "pls"};
        AudioFileFilter aff = new AudioFileFilter(extensions);
        // Removes the default accept-all filter at index 0, leaving only the m3u and pls filter.
        fc.removeChoosableFileFilter(fc.getChoosableFileFilters()[0]);
        fc.setFileFilter(aff);
        fc.setCurrentDirectory(basedir);
        fc.setDialogTitle("Append playlist");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            basedir = fc.getCurrentDirectory();

            // Open file
            try
            {
                // On failure code 18 shows a dialog; the lists below are refreshed either way.
                main.getPlaylist().append( fc.getSelectedFile().getPath() );
            }
            catch( Exception e )
            {
                handleException( 18, e.toString() );
            }

            // update views
            updatePlaylist();
            // The web list is rebuilt too, since it is derived from the same playlist.
            updateWebServerList();
        }
    }

    // shared by button and menu
    private void exportPlaylist()
    {
        // Prompt user for file
        JFileChooser fc = new JFileChooser();

        // Define standard m3u filefilter
        String[] M3UExtensions = {"m3u"};
        // Three filters; the last two share the extension pls and are told apart only by their
        // description text, which the code below compares.
        AudioFileFilter m3uff = new AudioFileFilter(M3UExtensions);
        m3uff.setDescription("*.m3u");

        // Define standard pls filefilter
        String[] PLSExtensions = {"pls"};
        AudioFileFilter plsff = new AudioFileFilter(PLSExtensions);
        plsff.setDescription("*.pls");

        // Define StreamyTunes standard pls filefilter
        String[] STPLSExtensions = {"pls"};
        AudioFileFilter stplsff = new AudioFileFilter(STPLSExtensions);
        stplsff.setDescription("*.pls (StreamyTunes standard)");

        // Dropping the accept-all filter leaves only these three choices.
        fc.removeChoosableFileFilter(fc.getChoosableFileFilters()[0]);
        fc.addChoosableFileFilter( m3uff );
        fc.addChoosableFileFilter( plsff );
        fc.addChoosableFileFilter( stplsff );

        fc.setCurrentDirectory(basedir);
        fc.setDialogTitle("Export playlist");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // A save dialog, so a new name may be typed; addExtension supplies a missing extension.
        int returnVal = fc.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            basedir = fc.getCurrentDirectory();
            try
            {
                // The format follows the filter: "*.m3u" gives M3U, "*.pls" gives PURE_PLS and the
                // standard pls entry gives DEFAULT_PLS. Example: "mix" with "*.pls" saves to
                // "mix.pls" as PURE_PLS. If the description matches none of them, nothing is
                // written.
                Playlist tmp = main.getPlaylist();
                // check what filter user applied and save in right format
                if ( fc.getFileFilter().getDescription().equals("*.m3u") )
                    tmp.save( addExtension( fc.getSelectedFile().getPath(), "m3u" ), se.kth.it.it03.ehm.g1.Playlist.M3U );
                else if ( fc.getFileFilter().getDescription().equals("*.pls") )
                    tmp.save( addExtension( fc.getSelectedFile().getPath(), "pls" ), se.kth.it.it03.ehm.g1.Playlist.PURE_PLS );
                else if ( fc.getFileFilter().getDescription().equals("*.pls (StreamyTunes standard)") )
                    tmp.save( addExtension( fc.getSelectedFile().getPath(), "pls" ), se.kth.it.it03.ehm.g1.Playlist.DEFAULT_PLS );
            }
            catch( Exception e )
            {
                // Any failure from save goes to code 19.
                handleException( 19, e.toString() );
            }
        }
    }

    private void streamingServerStop()
    {
        // Asks main to stop first, then unlocks every control that streamingServerStart locked;
        // also reached through error codes 6 to 8.
        main.stopStreamingServer();
        StreamingServerStopButton.setEnabled(false);
        StreamingServerPassword.setEnabled(true);
        StreamingServerStartButton.setEnabled(true);
        AddFileStreamingServerListButton.setEnabled(true);
        RemoveFileStreamingServerListButton.setEnabled(true);
        AddToStreamingServerMenuItem.setEnabled(true);
        StreamingServerPortTextField.setEnabled(true);
        StreamingServerIPLabel1.setText("Streaming server not started");
    }

    private void streamingServerStart()
    {
        try
        {
            // Check if all files on list still exists
            String removedFiles = "";
            // Entries whose file no longer exists are removed before starting. The size is read
            // again on each pass and i steps back after a removal so the entry that slid into slot
            // i is checked too. Example: a missing, b present, c missing removes a, keeps b,
            // removes c, leaving b.
            for ( int i = 0; i < main.getStreamingServerPlaylist().size(); i++ )
            {
                File file = new File( main.getStreamingServerPlaylist().getFiles().
                    elementAt(i).getFilename() );
                if ( ! file.isFile() )
                {
                    // Each removed entry goes on its own line of the message.
                    removedFiles += "\n"+main.getStreamingServerPlaylist().getFiles().elementAt(i);
                    main.getStreamingServerPlaylist().getFiles().removeElementAt(i);
                    i--;
                }
            }
            updateStreamingServerPlaylist();
            if ( ! removedFiles.equals("") )
                JOptionPane.showMessageDialog(this, "These files do not exist and " +
                                              "were removed from the streaming server playlist: "+
                                              removedFiles, "Files removed", JOptionPane.ERROR_MESSAGE);

            // Check that there is files
            if ( main.getStreamingServerPlaylist().size()<1 )
            {
                // With an empty list nothing starts and the controls stay unlocked; the removal
                // message may have been shown just before.
                JOptionPane.showMessageDialog(this, "Streaming server playlist empty! " +
                                              "Specify one or more songs to start streaming.", "Streaming server", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Used only for the status label.
            String ip = getLocalIPAddress();

            // A non-numeric port throws NumberFormatException, caught below, after the
            // missing-file cleanup has already changed the list.
            int port = Integer.parseInt( StreamingServerPortTextField.getText() );
            main.runStreamingServer( port, StreamingServerPassword.getText() );

            // Locked while running: the list, port and password cannot change while the server
            // uses them.
            StreamingServerStopButton.setEnabled(true);
            StreamingServerStartButton.setEnabled(false);
            AddFileStreamingServerListButton.setEnabled(false);
            RemoveFileStreamingServerListButton.setEnabled(false);
            AddToStreamingServerMenuItem.setEnabled(false);
            StreamingServerPortTextField.setEnabled(false);
            StreamingServerPassword.setEnabled(false);
            // The label shows the guessed address and the port as typed.
            StreamingServerIPLabel1.setText("Streaming server is running on IP-address: "+ip+":"+StreamingServerPortTextField.getText());

            // store the new port
            main.getSettings().setSSPort( port );
            // The port is saved only after runStreamingServer has returned.
            main.getSettings().saveLastFile();
        }
        catch ( NumberFormatException e )
        {
            // Restore orignal port
            StreamingServerPortTextField.setText( new Integer( main.getSettings().getSSPort() ).toString() );
        }
    }

    /**
    * Tries to guess what IP the user has.
    *
    * @return String containing the IP address (or hostname)
    */
    private String getLocalIPAddress()
    {
        // determine ip address
        try
        {
            // The local host address is the fallback when no interface qualifies.
            InetAddress localhost = InetAddress.getLocalHost();
            String localhostaddr = localhost.getHostAddress();
            InetAddress nextAddr = null;
            // look for an interface with a public, non-loopback IPv4 address
            for (Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces(); intfs.hasMoreElements();)
            {
                // Only the first address of each interface is tested. An interface without
                // addresses makes nextElement throw NoSuchElementException, which lands in the
                // catch and falls back to the local host address.
                nextAddr = intfs.nextElement().getInetAddresses().nextElement();
                // Usable means not site-local, not loopback and without a colon, which rules out
                // IPv6 text forms. The first usable address ends the loop; a rejected one resets
                // nextAddr so a loop that ends without a match leaves it null.
                if ( ! ( !nextAddr.isSiteLocalAddress() && !nextAddr.isLoopbackAddress() &&
                    nextAddr.getHostAddress().indexOf(":") == -1 ) )
                {
                    // not usable, try the next interface
                    nextAddr = null;
                    continue;
                }
                else
                    break;
            }
            if (nextAddr != null)
                return nextAddr.getHostAddress();
            // Reached when no interface qualified, for example on a machine that has only loopback
            // and site-local addresses.
            return localhostaddr;
        }
        catch( Exception e )
        {
            try
            {
                return InetAddress.getLocalHost().getHostAddress();
            }
            catch( Exception i ) {}
            // Last-resort text for the status label when even the local host lookup fails.
            return "Unknown host";
        }
    }

    private void webServerStop()
    {
        // Stops through main, then unlocks the web server inputs; also reached through error code
        // 10.
        main.stopWebServer();
        WebServerPortTextField.setEnabled(true);
        WebServerStopButton.setEnabled(false);
        WebServerStartButton.setEnabled(true);
        jPasswordField1.setEnabled(true);
        WebStreamingCheckBox.setEnabled(true);
        WebserverIPLabel.setText("Webserver not started");
    }

    private void webServerStart()
    {
        try
        {
            // Unlike streamingServerStart there is no list check here: the server starts even with
            // no shared songs.
            String ip = getLocalIPAddress();

            // A non-numeric port makes the catch restore the saved port, and nothing starts.
            int port = Integer.parseInt( WebServerPortTextField.getText() );
            // The web streaming choice and the password are read at start and locked below while
            // the server runs.
            main.runWebServer( port, WebStreamingCheckBox.isSelected(), jPasswordField1.getText() );

            WebServerPortTextField.setEnabled(false);
            WebServerStopButton.setEnabled(true);
            WebServerStartButton.setEnabled(false);
            jPasswordField1.setEnabled(false);
            WebStreamingCheckBox.setEnabled(false);
            WebserverIPLabel.setText("Web server is running on IP-address: "+ip+":"+WebServerPortTextField.getText());

            // store the new port
            main.getSettings().setWSPort( port );
            main.getSettings().saveLastFile();
        }
        catch ( NumberFormatException e )
        {
            // Restore orignal port
            WebServerPortTextField.setText( new Integer( main.getSettings().getWSPort() ).toString() );
        }
    }

    /**
     * Menu items and buttons both end here and call the player directly.
     */
    private void previous()
    {
        main.getPlayer().previous();
    }

    private void next()
    {
        main.getPlayer().next();
    }

    private void play()
    {
        main.getPlayer().play();
    }

    /**
     * Public entry for status text from the tips service; it goes to the top of the text area.
     */
    public void addMusicTipsterInfo( String info )
    {
        addToMusicTipsterTextArea( info );
    }

    /**
     * A new tip is shown at the top with a prefix, stored without the prefix, and makes the tab
     * title bold unless tab 3 is already selected; TabContainerMousePressed removes the bold
     * again.
     */
    public void addMusicTipsterTips( String newTip )
    {
        addToMusicTipsterTextArea( "MusicTipster suggests: "+newTip );
        saveMusicTipsterTips( newTip );

        // notify user of new tip
        if ( TabContainer.getSelectedIndex() != 3 )
            TabContainer.setTitleAt( 3, "<html><b>MusicTipster</b></html>" );
    }

    /**
    * Stores all MusicTipster tips into MusicTipster.ini
    *
    * @param tip - String containing a tip (delimited into one or more lines)
    */
    private void saveMusicTipsterTips( String tip )
    {
        // The whole file is read and rewritten with the tip added at the end, so it grows by one
        // entry per tip. A missing or unreadable file leaves oldData empty, and the write then
        // creates the file with the tip alone. readLine drops line endings and each line is
        // written back with a single newline.
        String oldData = "";

        // Read all old data
        try
        {
            File aFile = new File( "MusicTipster.ini" );
            BufferedReader dis = new BufferedReader(new InputStreamReader(new FileInputStream(aFile), "UTF-8"));
            String data;
            while ( (data = dis.readLine()) != null )
                oldData += data+"\n";
            dis.close();
        }
        catch (Exception e) {}

        // Writes all data to file
        try
        {
            // Write errors are swallowed; the tip is then only on screen.
            File aFile = new File( "MusicTipster.ini" );
            DataOutputStream dos = new DataOutputStream(new FileOutputStream( aFile ));
            // UTF-8, as the file is read
            dos.write( oldData.getBytes( "UTF-8" ) );
            dos.write( (tip+"\n").getBytes( "UTF-8" ) );
            dos.close();
        }
        catch (Exception e) {}
    }

    /**
    * Recovers MusicTipster tips from MusicTipster.ini
    */
    private void loadMusicTipsterTips()
    {
        // Every line goes through addToMusicTipsterTextArea, which prepends, so the final order is
        // reversed: the Old Tips heading ends on top, then the stored tips newest first, then the
        // About heading and this introduction at the bottom. Example: file lines t1, t2 show as
        // Old Tips, t2, t1, About, introduction.
        addToMusicTipsterTextArea( "MusicTipster analyses the music you listen to and occasionally (and automatically) " +
                                   "suggests other songs that you might like. For more information see http://player-site.example/tips " +
                                   "(swedish only)." );
        addToMusicTipsterTextArea( "\n--- About ---" );

        // Does the reading...
        try
        {
            // A missing file is skipped without a message; only the two headings and the
            // introduction appear.
            File aFile = new File( "MusicTipster.ini" );
            BufferedReader dis = new BufferedReader(new InputStreamReader(new FileInputStream(aFile), "UTF-8"));
            String oldData;
            while ( (oldData = dis.readLine()) != null )
                addToMusicTipsterTextArea( oldData );
            dis.close();
        }
        catch (Exception e) {}

        addToMusicTipsterTextArea( "\n--- Old Tips ---" );
    }

    private void addToMusicTipsterTextArea( String info )
    {
        // Prepends: the new text and a newline go before the existing text.
        MusicTipsterTextArea.setText( info+"\n"+MusicTipsterTextArea.getText() );
    }

    private void clearPlaylist()
    {
        // Both views are refreshed because the web list is derived from this playlist.
        main.getPlaylist().emptyPlaylist();
        updatePlaylist();
        updateWebServerList();
    }

    private void addDirectory()
    {
        // No file filter here; the walk itself keeps only mp3 and ogg files through
        // filterAudioContent.
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(basedir);
        fc.setDialogTitle("Add directory");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File aDirectory = fc.getSelectedFile();
            // basedir becomes the directory the chooser was showing, which need not be the chosen
            // directory.
            basedir = fc.getCurrentDirectory();
            addDirectoryRecursive( aDirectory );
        }
    }

    private void addDirectoryRecursive( File dir )
    {
        // make sure all directories are found
        File[] allFiles = dir.listFiles();
        // skip directories that cannot be listed
        if ( allFiles == null )
            return;
        // Depth first: all subdirectories are walked before this directory's own files are added,
        // so deeper files come first. Example: folder A holding a.mp3 and subfolder B with b.mp3
        // adds b.mp3, then a.mp3.
        File[] subDirs = filterDirectoriesFromContent(allFiles);
        for ( int i = 0; i < subDirs.length; i++ )
            addDirectoryRecursive( subDirs[ i ] );

        File[] mp3Files = filterAudioContent(allFiles);
        for ( int i = 0; i < mp3Files.length; i++ )
        {
            // The list view is refreshed after every single file, so a large tree refreshes it
            // once per file found.
            MediaFileObject mfo = new MediaFileObject(mp3Files[i].getPath(), true, true);
            main.getPlayer().getPlaylist().addFile( mfo );
            updatePlaylist();
        }
    }

    /**
    * Takes a given array of File's and returns a File array containing all directories from
    * the given array
    *
    * @param content - File array
    * @return File array containing all directories from the given array
    */
    private File[] filterDirectoriesFromContent( File[] content )
    {
        // Keeps only directories, in the order given; an empty input gives an empty array.
        Vector result = new Vector(content.length);

        for ( int i = 0; i < content.length; i++ )
        {
            if ( content[i].isDirectory() )
                result.add( content[i] );
        }

        // The kept entries are copied into a File array one at a time.
        File[] returnRes = new File[result.size()];
        for ( int i = 0; i < result.size(); i++ )
            returnRes[i] = (File)result.elementAt(i);

        return returnRes;
    }

    /**
    * Takes a given array of File's and returns a File array containing all MP3s/OGGs from
    * the given array
    *
    * @param content - File array
    * @return File array containing all MP3s/OGGs from the given array
    */
    private File[] filterAudioContent( File[] content )
    {
        // Keeps files whose extension is mp3 or ogg, in input order. A name such as .mp3, with the
        // dot first, still matches, since the text after the dot is mp3.
        Vector mp3 = new Vector(content.length);

        for ( int i = 0; i < content.length; i++ )
        {
            // The text after the last dot must be "mp3" or "ogg" in any case. For example,
            // "a.b.mp3" and "song.MP3" match, but a name "mp3" with no dot does not.
            String name = content[i].getName();
            // Check extension of file
            if ( name.indexOf(".") != -1 )
            {
                // Is it a mp3?
                String ext = name.substring( name.lastIndexOf(".")+1 );
                // The two tests cannot both hold for one name, so no file is added twice.
                if ( ext.equalsIgnoreCase("mp3") )
                    mp3.add( content[i] );

                // Is it a ogg?
                ext = name.substring( name.lastIndexOf(".")+1 );
                if ( ext.equalsIgnoreCase("ogg") )
                    mp3.add( content[i] );
            }
        }

        File[] returnRes = new File[mp3.size()];
        for ( int i = 0; i < mp3.size(); i++ )
            returnRes[i] = (File)mp3.elementAt(i);

        return returnRes;
    }

    private void addSong()
    {
        // Chooser limited to mp3 and ogg after removing the accept-all filter at index 0.
        JFileChooser fc = new JFileChooser();
        String[] extensions = {"mp3", "ogg"};
        AudioFileFilter aff = new AudioFileFilter(extensions);
        fc.removeChoosableFileFilter(fc.getChoosableFileFilters()[0]);
        fc.setFileFilter(aff);
        fc.setCurrentDirectory(basedir);
        fc.setDialogTitle("Add song");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            // Abort if the selection is not an existing file
            if ( ! fc.getSelectedFile().isFile() ) return;
            // basedir moves only for an existing file; a typed name that does not exist leaves
            // both basedir and the playlist unchanged.
            basedir = fc.getCurrentDirectory();
            MediaFileObject mfo =
                new MediaFileObject(fc.getSelectedFile().getPath(), true, true);
            main.getPlayer().getPlaylist().addFile( mfo );
            updatePlaylist();
        }
    }

    private void removeSong()
    {
        // Deletes every selected entry, highest index first so the lower ones keep their meaning,
        // then refreshes both views and selects the lowest removed index again. When that index is
        // past the new end, JList ignores it and nothing is selected, as after removing the last
        // of three rows. Any exception is swallowed.
        try
        {
            if(Playlist.getSelectedIndex() != -1)
            {
                int[] indexes = Playlist.getSelectedIndices();
                for(int i = indexes.length-1; i >= 0; i--)
                    main.getPlayer().getPlaylist().deleteFile( indexes[i] );

                // update playlist
                updatePlaylist();

                // update shared lists
                updateWebServerList();

                // keep the current selection
                Playlist.setSelectedIndex( indexes[0] );
            }
        } catch( Exception e ) {}
    }

    /* INTERFACE */

    public void streamDemandPassword( HandleCommand source )
    {
        // The source is stored before the dialog is shown, because
        // DialogPasswordOkButtonActionPerformed sends the password through it. Showing the dialog
        // runs its windowOpened handler, which disables the main frame.
        handleCommand = source;
        StreamingPasswordDialog.setVisible( true );
    }

    public void streamPasswordDenied()
    {
        // Modal message first, then the client controls and the frame are unlocked.
        JOptionPane.showMessageDialog(this, "The specified password is incorrect!", "Password incorrect", JOptionPane.ERROR_MESSAGE);
        resetStreamingClient();
    }

    public void streamStarted( HandleCommand source )
    {
        // The source is kept so that cancelling can reach it. The streaming frame appears and the
        // main window is hidden; the frame's windowOpened handler also disables the main window.
        handleCommand = source;
        StreamingDialog.setVisible( true );
        StreamingDialog.pack();
        // hide the main window while streaming
        setVisible( false );
    }

    public void streamStopped()
    {
        // close the streaming dialog and show the main window again
        StreamingDialog.dispose();
        StreamingDialogInfoLabel.setText( " " );
        setVisible( true );
        resetStreamingClient();
    }

    /* INTERFACE END */

    /**
     * Shows the title of the selected song at the top of the playlist popup menu.
     */
    private void addPopupMenuListenerToPlaylist()
    {
        // The header text is worked out each time the popup is about to show, from the current
        // selection: more than one row gives Multiple items selected, exactly one gives that
        // entry's text, none gives None selected.
        PopupMenuListener popupMenuListener =
            new PopupMenuListener()
            {
                public void popupMenuWillBecomeVisible( PopupMenuEvent e )
                {
                    int[] indices = Playlist.getSelectedIndices();
                    // write the filename to the name in the submenu item
                    if( indices.length > 1 )
                        SelectedSongTitle.setText( "Multiple items selected" );
                    else if( indices.length == 1 )
                        SelectedSongTitle.setText( main.getPlaylist().getFiles().elementAt(indices[0]).toString() );
                    else
                        SelectedSongTitle.setText( "None selected" );
                }

                // These two events need no action, but the interface requires the methods.
                public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {}
                public void popupMenuCanceled( PopupMenuEvent e ) {}
            };
        PlaylistPopupMenu.addPopupMenuListener( popupMenuListener );
    }

    private void openTextFilterFrame()
    {
        // Hands the playlist vector and this frame to the search window.
        new TextFilterFrame( main.getPlaylist().getFiles(), this );
    }

    /**
     * Shows fixed HTML help text; br tags break lines, and the entities for less-than and
     * greater-than display angle brackets that would otherwise be read as tags.
     */
    private void showHelpWeb()
    {
        new HelpFrame(
        "<html><b>Web server</b><br><br>" +
        "When the web server is started StreamyTunes generates a webpage with your<br>shared songs listed (to share a song, right click it in the playlist). The page is<br>reached with the IP address of your computer. The IP will be displayed when<br>the start button is clicked. NOTE: If your are behind a router StreamyTunes<br>probably will show your internal IP (i.e. 192.168.x.x). People wont be able to<br>connect to you through this address. To connect to your web server from an<br>outside computer you will need your external IP, try http://www.whatismyip.com<br>to get it.<br>" +
        "Example URL: http://&lt;your ip address&gt;:&lt;port&gt;<br>" +
        "<b>Attention</b><br>If you are using Internet Explorer you might have problems with viewing your own <br>homepage, your friends however will still be able to visit your homepage.<br>" +
        "<br>Port:<br>Specify a port for the server to listen on. Make sure you have the same port <br>open in your router (if others have problems connecting to your server this is <br>probably the cause of it).. <b>If you don't know what this is, don't change it.</b><br>" +
        "<br>Password: <br>If you wish to password protect your web server enter a password <br>here. This password will be required to login to the web server (for example <br>from a browser).<br>" +
        "<br>Web streaming: <br>Check this box to allow user to stream music from the webpage. <br>This requires that the clients have flash installed.<br>" +
        "<br>Filelist: <br>This is the shared files that will be listed on your web server. Add files by <br>right-clicking the playlist and chosing \"Add to web server\". Remove files by <br>using the button at the bottom.<br>" +
        "<br>To start the web server click \"Start\" and to stop it click \"Stop\".</html>" );
    }

    private void showHelpSS()
    {
        new HelpFrame("<html><b>Streaming server</b><br><br>" +
        "Allows you to stream (send and play) music to another computer running<br>StreamyTunes.<br>" +
        "When you start this server other StreamyTunes users can connect to you and<br>listen to the music you have in your streaming server shared list. The stream is<br>reached with the IP address of your computer. The IP will be displayed when<br>the start button is clicked. NOTE: If your are behind a router StreamyTunes<br>probably will show your internal IP (i.e. 192.168.x.x). People wont be able to<br>connect to you through this address. To connect to your streaming server from an<br>outside computer you will need your external IP, try http://www.whatismyip.com<br>to get it.<br>" +
        "<b>Attention</b><br>It may take some time to start the streaming server depending on the number<br> of files in the streaming server shared list.<br>" +
        "<br>Port: <br>Specify a port for the server to listen on. Make sure you have the same port <br>open in your router (if others have problems connecting to your server this <br>is probably the cause of it). <b>If you don't know what this is, don't change it.</b><br>" +
        "<br>Password: <br>If you wish to password protect your streaming server enter a password <br>here. This password will be required to stream music from your streaming <br>server.<br>" +
        "<br>Filelist: <br>This list will be streamed to the clients connecting to you. Add and remove <br>files by using the buttons at the bottom. You can also add files by <br>right-clicking the playlist and chosing \"Add to streaming server\".<br>" +
        "<br>To start the streaming server click \"Start\" and to stop it click \"Stop\".</html>" );
    }

    private void showHelpSC()
    {
        new HelpFrame("<html><b>Streaming client</b><br><br>" +
        "This lets you connect to a StreamyTunes streaming server. You need to know<br>the IP-address of the server and the port (standard port is 53030). When you<br>connect to the streaming server a smaller frame will appear and the music will<br>start playing shortly. You can cancel the streaming at any time by pressing the<br>'Cancel' button.<br>" +
        "<br>IP: <br>Enter the IP-address (i.e. 127.0.0.1) of a server you wish to connect to.<br>" +
        "<br>Port: <br>Enter the port number of the server you wish to connect to. <b>Don't <br>change this if the server admin hasn't said anything else.</b><br>" +
        "<br>Save files after playing: <br>Check this box if you wish to save the streamed files on your computer. <br>Files will be saved in the StreamyTunes program folder.<br>" +
        "<br>To start streaming press the \"Connect\" button.</html>" );
    }

    private void showHelpMT()
    {
        new HelpFrame("<html><b>MusicTipster</b><br><br>" +
        "MusicTipster analyses the music you listen to and suggests other songs<br>" +
        " that you might like. For more information see <br>http://player-site.example/tips (swedish only).<br>" +
        "<br>To start the service and allow it to send and receive musictips click the <br>\"Start\" button. To stop it click the \"Stop\" button.</html>" );
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem AboutMenuItem;
    private javax.swing.JMenuItem AddDirectoryAddPlaylistButtonPopupMenuMenuItem;
    private javax.swing.JMenuItem AddDirectoryMenuItem;
    private javax.swing.JMenuItem AddFileAddPlaylistButtonPopupMenuMenuItem;
    private javax.swing.JButton AddFileStreamingServerListButton;
    private javax.swing.JMenuItem AddFileStreamingServerPopupMenuMenuItem;
    private javax.swing.JPopupMenu AddPlaylistButtonPopupMenu;
    private javax.swing.JMenuItem AddPlaylistStreamingServerPopupMenuMenuItem;
    private javax.swing.JMenuItem AddSongMenuItem;
    private javax.swing.JPopupMenu AddStreamingServerPopupMenu;
    private javax.swing.JMenuItem AddToStreamingServerMenuItem;
    private javax.swing.JMenuItem AddToWebServerMenuItem;
    private javax.swing.JPanel BigPanel;
    private javax.swing.JPanel BigPanelFillTopPanel;
    private javax.swing.JPanel ButtonPanel;
    private javax.swing.JMenuItem ByArtistMenuItem;
    private javax.swing.JMenuItem ByFilenameMenuItem;
    private javax.swing.JMenuItem ByLengthMenuItem;
    private javax.swing.JMenuItem ByTitleMenuItem;
    private javax.swing.JMenuItem ClearMenuItem;
    private javax.swing.JMenuItem ClearPlaylistButtonPopupMenuMenuItem;
    private javax.swing.JPanel Client;
    private javax.swing.JButton ConnectButton;
    private javax.swing.JPanel DialogCenterPanel;
    private javax.swing.JLabel DialogPasswordLabel;
    private javax.swing.JButton DialogPasswordOkButton;
    private javax.swing.JPasswordField DialogPasswordTextField;
    private javax.swing.JPanel DialogTopPanel;
    private javax.swing.JMenuItem ExitMenuItem;
    private javax.swing.JMenuItem ExportMenuItem;
    private javax.swing.JMenuItem ExportPlaylistButtonPopupMenuMenuItem;
    private javax.swing.JMenu FileMenu;
    private javax.swing.JLabel FileinfoLabel;
    private javax.swing.JPanel Flikar;
    private javax.swing.JMenu HelpMenu;
    private javax.swing.JTextField IPTextField;
    private javax.swing.JMenuItem ImportMenuItem;
    private javax.swing.JMenuItem ImportPlaylistButtonMenuMenuItem;
    private javax.swing.JLabel InfoLabel;
    private javax.swing.JPanel InfoPanel;
    private javax.swing.JPanel LeftPanel;
    private javax.swing.JPanel LeftPanelSpace;
    private javax.swing.JLabel Logo;
    private javax.swing.JPanel LogoPanel;
    private javax.swing.JCheckBoxMenuItem LoopMenuItem;
    private javax.swing.JPanel MainPanel;
    private javax.swing.JPanel MusicTipster;
    private javax.swing.JPanel MusicTipsterStartStopPanel;
    /**
     * Newest text sits at the top, since addToMusicTipsterTextArea prepends; only error code 1
     * appends at the bottom.
     */
    private javax.swing.JTextArea MusicTipsterTextArea;
    private javax.swing.JButton NextButton;
    private javax.swing.JMenuItem NextMenuItem;
    private javax.swing.JPanel NextPanel;
    private javax.swing.JPanel OverBigPanel;
    private javax.swing.JPanel PanelInBetween;
    private javax.swing.JButton PauseButton;
    private javax.swing.JMenuItem PauseMenuItem;
    private javax.swing.JPanel PausePanel;
    private javax.swing.JButton PlayButton;
    private javax.swing.JMenuItem PlayMenuItem;
    private javax.swing.JPanel PlayPanel;
    private javax.swing.JMenu PlayerMenu;
    /**
     * Shows main.getPlaylist().getFiles(); row i is element i of that vector.
     */
    private javax.swing.JList Playlist;
    private javax.swing.JButton PlaylistAddButton;
    private javax.swing.JMenu PlaylistAddMenu;
    private javax.swing.JPanel PlaylistButtonPanel;
    private javax.swing.JPopupMenu PlaylistButtonPopupMenu;
    private javax.swing.JPanel PlaylistButtonRightPanel;
    private javax.swing.JPanel PlaylistButtonLeftPanel;
    private javax.swing.JMenu PlaylistMenu;
    private javax.swing.JPanel PlaylistPanel;
    private javax.swing.JPanel PlaylistPanel2;
    private javax.swing.JButton PlaylistPlaylistButton;
    private javax.swing.JPopupMenu PlaylistPopupMenu;
    private javax.swing.JButton PlaylistRemButton;
    private javax.swing.JTabbedPane PlaylistTab;
    private javax.swing.JTextField PortTextField;
    private javax.swing.JMenuItem PreferencesMenuItem;
    private javax.swing.JButton PreviousButton;
    private javax.swing.JMenuItem PreviousMenuItem;
    private javax.swing.JPanel PreviousPanel;
    private javax.swing.JMenuItem RandomMenuItem;
    private javax.swing.JButton RemoveFileStreamingServerListButton;
    private javax.swing.JMenu RemoveMenu;
    private javax.swing.JMenuItem RemoveSongMenuItem;
    private javax.swing.JPanel RightPanel;
    private javax.swing.JPanel RightSpaceFrame;
    private javax.swing.JSeparator Separator01;
    private javax.swing.JPanel SeparatorPanel;
    private javax.swing.JPanel SeparatorPanel1;
    private javax.swing.JMenu ServerMenu;
    /**
     * Header line of the playlist popup, rewritten by the popup listener before each showing.
     */
    private javax.swing.JMenuItem SelectedSongTitle;
    private javax.swing.JPanel SliderPanel;
    private javax.swing.JMenu Sort;
    private javax.swing.JButton StartMusicTipsterButton;
    private javax.swing.JMenuItem StartStreamingServerMenuItem;
    private javax.swing.JMenuItem StartWebServerMenuItem;
    private javax.swing.JButton StopButton;
    private javax.swing.JMenuItem StopMenuItem;
    /**
     * Its enabled state doubles as the flag that the delayed connect thread checks.
     */
    private javax.swing.JButton StopMusicTipsterButton;
    private javax.swing.JPanel StopPanel;
    private javax.swing.JMenuItem StopStreamingServerMenuItem;
    private javax.swing.JMenuItem StopWebServerMenuItem;
    /**
     * Non-modal frame shown instead of the main window during a streaming client session.
     */
    private javax.swing.JFrame StreamingDialog;
    private javax.swing.JPanel StreamingDialogBottomFill;
    private javax.swing.JButton StreamingDialogCancelButton;
    private javax.swing.JPanel StreamingDialogCenterFillPanel;
    private javax.swing.JLabel StreamingDialogInfoLabel;
    private javax.swing.JPanel StreamingDialogInfoPanel;
    private javax.swing.JPanel StreamingDialogLeftFillPanel;
    private javax.swing.JPanel StreamingDialogPicturePanel;
    private javax.swing.JLabel StreamingLabel;
    /**
     * Asks for the streaming server password; its open and close handlers disable and enable the
     * main frame.
     */
    private javax.swing.JDialog StreamingPasswordDialog;
    private javax.swing.JPanel StreamingServerButtonPanel;
    private javax.swing.JLabel StreamingServerIPLabel1;
    private javax.swing.JPanel StreamingServerInfoTopPanel;
    private javax.swing.JPanel StreamingServerListButtonPanel;
    private javax.swing.JPanel StreamingServerListPanel;
    private javax.swing.JPanel StreamingServerMainPanel;
    private javax.swing.JMenu StreamingServerMenu;
    private javax.swing.JPasswordField StreamingServerPassword;
    private javax.swing.JLabel StreamingServerPasswordLabel;
    /**
     * Shows main.getStreamingServerPlaylist(); rows match that playlist's indices.
     */
    private javax.swing.JList StreamingServerPlaylist;
    private javax.swing.JLabel StreamingServerPortLabel;
    private javax.swing.JTextField StreamingServerPortTextField;
    private javax.swing.JCheckBox StreamingServerSaveCheckBox;
    private javax.swing.JButton StreamingServerStartButton;
    private javax.swing.JPanel StreamingServerStartStopPanel;
    private javax.swing.JButton StreamingServerStopButton;
    private javax.swing.JPanel StreamingServerTab;
    private javax.swing.JPanel StreamingServerTopPanel;
    private javax.swing.JPanel StreamingserverIPInfoPanel;
    /**
     * Tab order is fixed: 0 web server, 1 streaming server, 2 streaming client, 3 MusicTipster.
     */
    private javax.swing.JTabbedPane TabContainer;
    private javax.swing.JLabel TimeLabel;
    private javax.swing.JPanel TopPanel;
    private javax.swing.JPanel UnderSpaceFrame;
    private javax.swing.JPanel UpperSpaceFrame;
    private javax.swing.JPanel WebServerInfoTopPanel;
    /**
     * Shows only the shared entries, so its rows do not line up with the playlist rows.
     */
    private javax.swing.JList WebServerList;
    private javax.swing.JPanel WebServerListButtonPanel;
    private javax.swing.JPanel WebServerListButtonsPanel;
    private javax.swing.JButton WebServerListRemoveButton;
    private javax.swing.JPanel WebServerMainPanel;
    private javax.swing.JMenu WebServerMenu;
    private javax.swing.JLabel WebServerPasswordLabel;
    private javax.swing.JLabel WebServerPortLabel;
    private javax.swing.JTextField WebServerPortTextField;
    private javax.swing.JButton WebServerStartButton;
    private javax.swing.JPanel WebServerStartStopPanel;
    private javax.swing.JButton WebServerStopButton;
    private javax.swing.JPanel WebServerTab;
    private javax.swing.JPanel WebServerTopPanel;
    private javax.swing.JPanel WebServerlistPanel;
    private javax.swing.JCheckBox WebStreamingCheckBox;
    private javax.swing.JPanel WebserverIPInfoPanel;
    private javax.swing.JLabel WebserverIPLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JMenuBar jMenuBar;
    /**
     * Web server password, passed to runWebServer at start and locked while the server runs.
     */
    private javax.swing.JPasswordField jPasswordField1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator02;
    private javax.swing.JSeparator jSeparator03;
    private javax.swing.JMenuItem EditTextMenuItem;
    // End of variables declaration//GEN-END:variables
}
