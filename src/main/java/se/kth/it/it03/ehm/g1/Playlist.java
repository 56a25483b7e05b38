package se.kth.it.it03.ehm.g1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.Vector;

/**
 * This class represents a playlist.
 */
public class Playlist {

    /**
     * The file list contains all files in the playlist.
     */
    private Vector<MediaFileObject> fileList = new Vector<MediaFileObject>();

    /**
     * The stream list contains all streams in the playlist.
     */
    private Vector<MediaFileObject> streamList = new Vector<MediaFileObject>();
    
    /**
     * Keeps track of what the next file in the file list should be.
     */
    private int nextFile = 0;
    
    /**
     * Is true if no stream have been played so far, otherwise false. Used to
     * make sure that the first stream in the stream list gets played directly
     * when it is added.
     */
    private boolean firstStream = true;
    
    /**
     * Currently playing source, can be of both stream type or normal media
     * file.
     */
    private MediaFileObject current = null;
    
    /**
     * Should repeat or not.
     */
    private boolean repeat = true;
    
    /**
     * Used when randomizing.
     */
    private Random random = new Random();
    
    /**
     * Used to notice the GUI
     */
    private Main main;

    /**
     * File removal policy.
     */
    private int removalPolicy;
    
    /**
     * Filetype M3U.
     */
    public final static int M3U = 2;
    
    /**
     * Filetype pure PLS.
     */
    public final static int PURE_PLS = 1;
    
    /**
     * Filetype default PLS.
     */
    public final static int DEFAULT_PLS = 0;
    
    /**
     * The policy type that says all files will be removed when removed from
     * playlist.
     */
    public final static int REMOVE_FILES = 1;
    
    /**
     * The policy type that says all files will be kept,
     * even when removed from playlist.
     */
    public final static int KEEP_FILES = 0;

    /**
     * Class constructor.
     * 
     * @param m - instance of Main.
     */
    public Playlist(Main m) {
        // Main may be null. nowPlaying and checkStreamList then skip every GUI call, so a playlist
        // can run without a GUI.
        main = m;
        // New playlists keep files on disk when streams are deleted, until setRemovalPolicy says
        // otherwise.
        removalPolicy = Playlist.KEEP_FILES;
    }

    /**
     * Default class constructor.
     */
    public Playlist() {
        this(null);
    }

    /**
     * Move media file object in the playlist from one position to another.
     * 
     * @param idxFrom - source index
     * @param idxTo - destination index
     */
    public void move(int idxFrom, int idxTo) {
        
        // Both indices are checked against the current size before anything is removed. An
        // out-of-range index makes the call a silent no-op.
        if (idxFrom < 0 || idxFrom >= size()) {
            return;
        }

        if (idxTo < 0 || idxTo >= size()) {
            return;
        }

        // The target index counts in the list after removal, so with [a, b, c], move(0, 2) gives
        // [b, c, a]. The largest valid idxTo, size()-1, is still a legal insert position in the
        // shortened list. nextFile is not adjusted.
        MediaFileObject tmp = fileList.elementAt(idxFrom);
        fileList.removeElementAt(idxFrom);
        fileList.insertElementAt(tmp, idxTo);
    }

    /**
     * Adds a media file to the playlist.
     * 
     * @param mfo - instance of MediaFileObject
     */
    public void addFile(MediaFileObject mfo) {
        fileList.addElement(mfo);
    }

    /**
     * Adds a media stream to the playlist.
     * 
     * @param mfo - instance of MediaFileObject
     */
    public void addStream(MediaFileObject mfo) {
        streamList.addElement(mfo);
    }

    /**
     * Deletes the media element at the supplied index.
     * 
     * @param i - delete index
     */
    public void deleteFile(int i) throws ArrayIndexOutOfBoundsException {
        // Only the list entry goes. Unlike deleteStream, the removal policy is not applied, so the
        // file on disk is always kept.
        fileList.removeElementAt(i);
    }

    /**
     * Deletes the stream element at the supplied index.
     * 
     * @param i - delete index
     */
    public void deleteStream(int i) throws ArrayIndexOutOfBoundsException {
        // The policy needs the element, so it runs before removal. An invalid index throws from
        // elementAt before anything is deleted.
        applyFileRemovalPolicy(streamList.elementAt(i));
        streamList.removeElementAt(i);
    }
    
    /**
     * Apply the current file removal policy to the file, of the current file removal policy is set to delete files it will delete the file permanently.
     * @param file - MediaFileObject representing the file to remove
     */
    private void applyFileRemovalPolicy(MediaFileObject file) {
        // Only REMOVE_FILES deletes. Any other policy value keeps the file.
        if(this.removalPolicy == Playlist.REMOVE_FILES) {
            String filePath = file.getFilename();
            
            File f = new File(filePath);
            // The boolean result of delete is ignored, so a file that cannot be deleted stays on
            // disk without notice.
            f.delete();
        }
    }

    /**
     * Returns the size of the playlist.
     * 
     * @return size - the number of instances of MediaFileObject
     */
    public int size() {
        return fileList.size();
    }

    /**
     * Returns the size of the stream list.
     * 
     * @return size - the number of instances of MediaFileObject
     */
    public int streamSize() {
        return streamList.size();
    }


    /**
     * Notice the GUI about the currently playing object's source. This is done
     * through the Main instance that has a reference to the GUI.
     */
    private void nowPlaying() {
        if (main != null) {
            GUI gui = main.getGUI();

            if (gui != null) {
                gui.nowPlaying(current);
            }
        }
    }

    /**
     * Check the stream list and return the first element if there is any,
     * otherwise return null.
     *
     * @return Stream first stream is streams available otherwise null.
     */
    private MediaFileObject checkStreamList() {
        // The head of the stream list is the playing stream. The first call after the list was
        // empty plays it without removing it. Each later call removes it, applying the removal
        // policy, and plays the one behind it.
        if (streamSize() > 0) {
            if (firstStream) {
                firstStream = false;

                current = streamList.elementAt(0);

                nowPlaying();

                return current;
            } else {
                deleteStream(0);
                if (streamSize() > 0) {

                    current = streamList.elementAt(0);

                    nowPlaying();

                    return current;
                } else {
                    // Once the last stream is removed, the GUI is told streaming stopped and null
                    // is returned, so the caller falls back to the file list.
                    firstStream = true;
                    if (main != null && main.getGUI() != null) {
                        main.getGUI().streamStopped();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns next file in the play list. Uses a 1-based index. If repeat is
     * true a call to this function will always promise to return a media 
     * object unless the playlist is empty. If however repeat is false the
     * function will return null if the last media object of the playlist 
     * already has been played. Will always returns streams in the stream list
     * before any files in the file list.
     * 
     * @return media file object
     */
    public MediaFileObject getNextFile() {
        // Any queued stream wins over the file list. nextFile is left untouched while streams
        // play.
        MediaFileObject stream = checkStreamList();

        if(stream != null) {
            return stream;
        }

        try {
            // nextFile is the index of the file to play next, so the playing file sits at
            // nextFile-1. Example: returning index 3 leaves nextFile at 4.
            current = fileList.elementAt(nextFile);
            nextFile++;
        } catch (Exception e) {
            current = null;

            if (repeat && size() > 0) {
                nextFile = 1;
                current = fileList.elementAt(0);
            }
        }

        nowPlaying();

        return current;
    }

    /**
     * Returns the currently playing media file object, if there is any streams
     * they equivivalent to a playing file will be prioritized over files. If
     * no object is currently playing null will be returned.
     * 
     * @return media file object 
     */
    public MediaFileObject getCurrentFile() {
        // This goes through checkStreamList, so with streams queued it removes and advances the
        // head stream just as getNextFile does.
        MediaFileObject stream = checkStreamList();

        if(stream != null) {
            return stream;
        }

        nowPlaying();

        return current;
    }

    /**
     * Will return null if an attempt is made to go to the previous file if
     * any streams are present in the stream list. Otherwise will it return
     * previous file using the same logic as getNextFile().
     * 
     * @return MediaFileObject Previous file, or null
     */
    public MediaFileObject getPreviousFile() {
        // Stepping back is not possible while any stream is queued.
        if (streamSize() > 0) {
            return null;
        }

        try {
            // With index 3 playing, nextFile is 4, so this fetches index 2 and leaves nextFile at
            // 3.
            current = fileList.elementAt(nextFile-2);
            nextFile--;
        } catch (Exception e) {
            current = null;

            if (repeat && size() > 0) {
                current = fileList.elementAt(size()-1);
                nextFile = size();
            }
        }

        nowPlaying();

        return current;
    }

    /**
     * Updates both current and nextFile. Since nextFile is a one-based index
     * the call nextFile = i + 1 will keep track about what the next file is
     * after a manual play.
     * 
     * @param mfo - current media file object 
     */
    public void setCurrentFile(MediaFileObject mfo) {
        current = mfo;

        // There is no break, so when several entries match, the last one decides. If nothing
        // matches, nextFile keeps its old value while current still changes.
        for (int i = 0; i < size(); i++) {
            if (fileList.elementAt(i).equals(current)) {
                nextFile = i + 1;
            }
        }
    }

    /**
     * Sets repeat to specified value.
     * 
     * @param b - boolean repeat value
     */
    public void setRepeat(boolean b) {
        repeat = b;
    }

    /**
     * Helper method for sorting.
     * 
     * @param comparator - instance of Comparator used to sort the list
     */
    private void sort(Comparator<MediaFileObject> comparator) {
        // Collections.sort is stable, so entries that compare equal keep their relative order.
        Collections.sort(fileList, comparator);
        // Playback restarts from the top of the sorted list on the next getNextFile.
        nextFile = 0;
    }

    /**
     * Sort the playlist depending on artist.
     */
    public void sortByArtist() {
        sort(new SortByArtistComparator());
    }

    /**
     * Sort the playlist depending on filename.
     */
    public void sortByFilename() {
        sort(new SortByFilenameComparator());
    }

    /**
     * Sort the playlist depending on title.
     */
    public void sortByTitle() {
        sort(new SortByTitleComparator());
    }

    /**
     * Sort the playlist depending on length.
     */
    public void sortByLength() {
        sort(new SortByLengthComparator());
    }

    /**
     * Randomize the playlist.
     */
    public void randomize() {

        // Create a new vector and delete all elements from the current file
        // list, add those to the new list in a random order.
        Vector<MediaFileObject> newFileList =
                new Vector<MediaFileObject>();

        // Each element is drawn uniformly from those remaining, so every ordering is equally
        // likely. deleteFile never touches disk, and nextFile is left as it was.
        while (size() > 0) {
            int i = random.nextInt(size());
            MediaFileObject mfo = fileList.elementAt(i);
            deleteFile(i);
            newFileList.addElement(mfo);
        }

        // Finally set our current file list to our new, randomized one.
        fileList = newFileList;
    }

    /**
     * Iterate through the playlist and return all files that should be shared
     * on P2P network.
     * 
     * @return sharedFiles - list of shared objects
     */
    public Vector<MediaFileObject> getSharedFiles() {
        Vector<MediaFileObject> sharedFiles =
                new Vector<MediaFileObject>();

        // Only the file list is scanned, so streams are never returned here.
        for (int i = 0; i < fileList.size(); i++) {
            MediaFileObject mfo = fileList.elementAt(i);
            
            if (mfo.isShared()) {
                sharedFiles.addElement(mfo);
            }
        }

        return sharedFiles;
    }

    /**
     * Returns the playlist.
     * 
     * @return playlist
     */
    public Vector<MediaFileObject> getFiles() {
        // The live vector is returned, not a copy. Changes made through it change the playlist.
        return fileList;
    }

    /**
     * Removes all files from the playlist, does not reset the nextFile
     * property.
     */
    public void emptyPlaylist() {
        // Since nextFile is kept, the next getNextFile after refilling continues from that index,
        // or takes the end-of-list path if it lies past the end.
        fileList.removeAllElements();
    }

    /**
     * Removes all streams from the stream list.
     */
    public void emptyStreamList() {
        // Reset first so the next stream added is played directly. Every deleteStream applies the
        // removal policy to its file.
        firstStream = true;
        while (streamSize() > 0) {
            deleteStream(0);
        }
    }

    /**
     * Set file removal policy.
     * @param policy - type of policy to use
     */
    public void setRemovalPolicy(int policy) {
        removalPolicy = policy;
    }
    
    /**
     * Returns current file removal policy.
     * @return removalPolicy - int where 0 = keep files and 1 = remove files
     */
    public int getRemovalPolicy() {
        return removalPolicy;
    }

    /**
     * Shortcut for save, will use save(filename, DEFAULT_PLS)
     * @param f - filename of the file to create/overwrite
     */
    public void save(String f) throws IOException {
        this.save(f, Playlist.DEFAULT_PLS);
    }
    
    /**
     * Saves the playlist in the format supplied.
     * 
     * @param f - filename of file to save to
     * @param fileType - type of file to save
     */
    public void save(String f, int fileType) throws IOException {

        // FileOutputStream truncates an existing file. Any fileType other than the three constants
        // produces an empty file.
        File file = new File(f);
        // UTF-8, as append reads it
        OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");

        try {
            writePlaylistHeader(out, fileType);
            writePlaylistContent(out, fileType);
            writePlaylistFooter(out, fileType);
        } finally {
            out.close();
        }
    }

    /**
     * Write the playlist header to file.
     * 
     * @param out - outputstream where everything should be written.
     * @param fileType - the type of the file to create.
     */
    private void writePlaylistHeader(OutputStreamWriter out, int fileType)
            throws IOException {
        switch (fileType) {
            case Playlist.DEFAULT_PLS:
            case Playlist.PURE_PLS:
                out.write("[playlist]\n");
                break;
            case Playlist.M3U:
                out.write("#EXTM3U\n");
                break;
        }
    }

    /**
     * Write the media files to file.
     * 
     * @param out - outputstream where everything should be written.
     * @param fileType - the type of the file to create.
     */
    private void writePlaylistContent(OutputStreamWriter out, int fileType)
            throws IOException {
        MediaFileObject mfo;

        for (int i = 0; i < size(); i++) {
            mfo = fileList.elementAt(i);
            writeMediaFileObjectToPlaylist(out, mfo, i, fileType);
        }
    }

    /**
     * Write a media file object to file.
     * 
     * @param out - outputstream where everything should be written.
     * @param mfo - the media file object to write.
     * @param counter - iteration num used for pls.
     * @param fileType - the type of the file to create.
     */
    private void writeMediaFileObjectToPlaylist(OutputStreamWriter out,
            MediaFileObject mfo, int counter, int fileType)
            throws IOException {

        switch (fileType) {
            case Playlist.DEFAULT_PLS:
            case Playlist.PURE_PLS:
                // PLS entries are numbered from 1: list index 0 becomes File1, Title1 and Length1.
                out.write("File" + (counter + 1) +
                        "=" + mfo.getFilename() + "\n");

                // Written as "artist - title", the form extractArtist and extractTitle split on
                // when reading.
                out.write("Title" + (counter + 1) +
                        "=" + mfo.getArtist() + " - " + mfo.getTitle() + "\n");
                out.write("Length" + (counter + 1) +
                        "=" + mfo.getLength() + "\n");

                // Only DEFAULT_PLS stores the share flag. PURE_PLS leaves it out.
                if (fileType == Playlist.DEFAULT_PLS) {
                    if (mfo.isShared()) {
                        out.write("Shared" + (counter + 1) + "=1\n");
                    } else {
                        out.write("Shared" + (counter + 1) + "=0\n");
                    }
                }

                break;
            case Playlist.M3U:
                // Fall back to the filename without extension if artist or
                // title is unknown
                out.write("#EXTINF:" + mfo.getLength() + ",");
                // The check is against these exact placeholder strings. Only the last extension is
                // stripped: "song.mp3" gives "song" and "a.b.mp3" gives "a.b".
                if(mfo.getArtist().equals(MediaFileObject.UNKNOWN_ARTIST) || mfo.getTitle().equals(MediaFileObject.UNKNOWN_TITLE)) {
                    if(mfo.getFilenameNoPath().lastIndexOf('.')!=-1)
                        out.write(mfo.getFilenameNoPath().substring(0,mfo.getFilenameNoPath().lastIndexOf('.')));
                    else
                        out.write(mfo.getFilenameNoPath());
                } else out.write(mfo.getArtist() + " - " + mfo.getTitle());
                out.write("\n");
                // The filename line must directly follow its #EXTINF line, because parseLineM3U
                // reads the two as a pair.
                out.write(
                        mfo.getFilename() + "\n");
                break;
        }
    }

    /**
     * Write the playlist footer to file. Only the PLS formats have a footer.
     * 
     * @param out - outputstream where everything should be written.
     * @param fileType - the type of the file to create.
     */
    private void writePlaylistFooter(OutputStreamWriter out, int fileType)
            throws IOException {
        switch (fileType) {
            case Playlist.DEFAULT_PLS:
            case Playlist.PURE_PLS:
                out.write("Version=2\n");
                // NumberOfEntries matches the entries written, since size() counts the same list
                // the content loop walked.
                out.write("NumberOfEntries=" + size() + "\n");
                break;
        }
    }

    /**
     * Opens a existing playlist, will clear the playlist.
     * 
     * @param path - path to playlist
     */
    public void open(String path) throws IOException, PlaylistException {
        
        // Files are cleared before reading, so if the file cannot be opened or parsed, the
        // playlist stays empty.
        emptyPlaylist();
        append(path);
    }

    /**
     * Appends supplied playlist to current playlist.
     * 
     * @param path - path to playlist
     */
    public void append(String path) throws IOException, PlaylistException {

        int fileType;
        String line;
        File file = new File(path);
        // Entries collect in a temporary list. An exception thrown out of append therefore leaves
        // fileList unchanged.
        Vector<MediaFileObject> plist = new Vector<MediaFileObject>();

        BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), "UTF-8"));

        try {
            // Consumes the header line. Both PLS variants share the "[playlist]" header and are
            // read as DEFAULT_PLS. A missing Shared line just leaves the default share flag.
            fileType = checkPlaylistFormat(in);
            // Every PLS entry needs at least one byte of its own, so a number larger than the file
            // length in bytes cannot be a real entry. Such lines are skipped rather than letting
            // setElement grow the vector to that size.
            long entryLimit = file.length();

            while ((line = in.readLine()) != null) {
                if (fileType == Playlist.DEFAULT_PLS) {
                    if (entryNumberFits(line, entryLimit)) {
                        parseLinePLS(line, plist);
                    }
                } else {
                    // parseLineM3U reads the following line itself, so M3U lines are consumed two
                    // at a time.
                    parseLineM3U(line, plist, in);
                }
            }
        } finally {
            in.close();
        }

        // Drops the null gaps left by setElement and any entry that never got a File line.
        removeNullObjects(plist);
        
        fileList.addAll(plist);
    }

    /**
     * Helper method used to check the file header to determine wich playlist
     * format we are supposed to use.
     * 
     * @param in - buffered reader
     * @return fileType - the playlist constant
     */
    private int checkPlaylistFormat(BufferedReader in)
            throws PlaylistException, IOException {

        // An unrecognised or missing first line throws PlaylistException, which is unchecked.
        String data = in.readLine();

        if ("[playlist]".equals(data)) {
            return Playlist.DEFAULT_PLS;
        } else if ("#EXTM3U".equals(data)) {
            return Playlist.M3U;
        } else {
            throw new PlaylistException("Not a valid playlist!");
        }
    }

    /**
     * Parse lines if we are going to use the M3U format.
     * 
     * @param line - a line from the playlist
     * @param playlist - temporary playlist
     * @param in - reader the following filename line is read from
     */
    private void parseLineM3U(String line, Vector<MediaFileObject> playlist,
            BufferedReader in) {
        try {
            // The line after an #EXTINF line holds the filename
            String filename = in.readLine();
            // The follower line is consumed even when this line is not #EXTINF, so such a line and
            // the one after it are both dropped.
            if (filename != null && line.startsWith("#EXTINF:")) {
                MediaFileObject tmp = new MediaFileObject(filename);

                // "#EXTINF:" is eight characters. Example: "#EXTINF:215,Artist - Title" gives
                // length 215, artist "Artist" and title "Title". A malformed line throws, and the
                // catch drops the entry.
                tmp.setLength(Integer.parseInt(line.substring(8, line.indexOf(','))));
                String artistAndTitle = line.substring(line.indexOf(',') + 1);
                String artist = extractArtist(artistAndTitle);
                String title = extractTitle(artistAndTitle);

                if (artist != null) {
                    tmp.setArtist(artist);
                }

                if (title != null) {
                    tmp.setTitle(title);
                }

                playlist.addElement(tmp);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Checks that the entry number of a PLS line, if it has one, is not
     * larger than the number of entries the playlist file could hold.
     * 
     * @param line - a line from the playlist
     * @param limit - size of the playlist file
     * @return true if the line has no entry number or it fits
     */
    private boolean entryNumberFits(String line, long limit) {
        // Looks only at the digits directly before the first '='. Example: "File12=a.mp3" yields
        // 12. Lines with no '=' or no digits there, such as "Version=2", always pass.
        int eq = line.indexOf('=');
        int start = eq;
        while (start > 0 && Character.isDigit(line.charAt(start - 1))) {
            start--;
        }
        if (start == eq) {
            return true;
        }
        try {
            return Long.parseLong(line.substring(start, eq)) <= limit;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Parse lines if we are going to use the PureLs or DefaultPls format of
     * playlists.
     * 
     * @param line - a line from the playlist
     * @param playlist - the temporary playlist
     */
    private void parseLinePLS(String line, Vector<MediaFileObject> playlist) {

        // Keys may arrive in any order, and each change method creates the entry on first sight.
        // The 1-based number in the file becomes a 0-based index here. A non-numeric value or a
        // line without '=' throws out of append.
        if (line.startsWith("File")) {
            int i = Integer.parseInt(line.substring(4, line.indexOf('='))) - 1;
            String str = line.substring(line.indexOf('=') + 1);

            changeFileProperty(playlist, i, str);

        } else if (line.startsWith("Length")) {
            int i = Integer.parseInt(line.substring(6, line.indexOf('='))) - 1;
            String str = line.substring(line.indexOf('=') + 1);

            changeLengthProperty(playlist, i, Integer.parseInt(str));

        } else if (line.startsWith("Shared")) {
            int i = Integer.parseInt(line.substring(6, line.indexOf('='))) - 1;
            String str = line.substring(line.indexOf('=') + 1);
            boolean b = str.equals("1");

            changeSharedProperty(playlist, i, b);
            
        } else if (line.startsWith("Title")) {
            int i = Integer.parseInt(line.substring(5, line.indexOf('='))) - 1;
            String str = line.substring(line.indexOf('=') + 1);
            String artist = extractArtist(str);
            String title = extractTitle(str);

            changeTitleProperty(playlist, i, artist, title);
        }
    }

    /**
     * Changes the filename property of the given media file object. If object
     * does not exist it will be created and stored at the correct index.
     * 
     * @param list - The list of MediaFileObjects
     * @param i - the place where the mfo should be at
     * @param s - new filename
     */
    private void changeFileProperty(Vector<MediaFileObject> list,
            int i, String s) {

        if (mediaFileObjectExists(list, i)) {

            MediaFileObject mfo = list.elementAt(i);
            mfo.setFilename(s);

        } else {

            MediaFileObject mfo = new MediaFileObject(s);
            setElement(list, i, mfo);
        }
    }

    /**
     * Changes the length property of the given media file object. If object
     * does not exist it will be created and stored at the correct index.
     * 
     * @param list - The list of MediaFileObjects
     * @param i - the place where the mfo should be at
     * @param j - new length
     */
    private void changeLengthProperty(Vector<MediaFileObject> list,
            int i, int j) {

        if (mediaFileObjectExists(list, i)) {

            MediaFileObject mfo = list.elementAt(i);
            mfo.setLength(j);

        } else {

            // An entry created before its File line has a null filename. removeNullObjects drops
            // it unless a File line fills it in later.
            MediaFileObject mfo = new MediaFileObject(null);
            mfo.setLength(j);
            setElement(list, i, mfo);
        }
    }

    /**
     * Changes the shared property of the given media file object. If object
     * does not exist it will be created and stored at the correct index.
     * 
     * @param list - The list of MediaFileObjects
     * @param i - the place where the mfo should be at
     * @param b - is file shared
     */
    private void changeSharedProperty(Vector<MediaFileObject> list,
            int i, boolean b) {

        if (mediaFileObjectExists(list, i)) {

            MediaFileObject mfo = list.elementAt(i);
            mfo.share(b);

        } else {

            MediaFileObject mfo = new MediaFileObject(null);
            mfo.share(b);
            setElement(list, i, mfo);
        }
    }

    /**
     * Changes the title property of the given media file object. If object
     * does not exist it will be created and stored at the correct index.
     * 
     * @param list - The list of MediaFileObjects
     * @param i - the place where the mfo should be at
     * @param artist - the artist of the song
     * @param title - the title of the song
     */
    private void changeTitleProperty(Vector<MediaFileObject> list, int i,
            String artist, String title) {

        if (mediaFileObjectExists(list, i)) {

            MediaFileObject mfo = list.elementAt(i);

            if (title != null) {
                mfo.setTitle(title);
            }

            if (artist != null) {
                mfo.setArtist(artist);
            }

        } else {

            MediaFileObject mfo = new MediaFileObject(null);

            if (title != null) {
                mfo.setTitle(title);
            }

            if (artist != null) {
                mfo.setArtist(artist);
            }

            setElement(list, i, mfo);
        }
    }

    /**
     * Helper method used to check if a mediafileobject exists.
     * 
     * @param list - the vector containing MediaFileObjects
     * @param i - usually last index +1
     * @return boolean - if mediafileobject exists at supplied index
     */
    private boolean mediaFileObjectExists(Vector<MediaFileObject> list, int i) {

        // A null gap left by setSize fails instanceof, so it counts as missing and gets replaced.
        if (list.size() > i && list.elementAt(i) instanceof MediaFileObject) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Store the mfo in the correct vector position.
     * 
     * @param list - Vector class containing MediaFileObjects
     * @param i - place where mfo should be stored
     * @param mfo - MediaFileObject
     */
    private void setElement(Vector<MediaFileObject> list,
            int i, MediaFileObject mfo) {
        if(list.size() <= i){
            // setSize pads with nulls. Example: size 2 and i = 4 gives size 5, with slots 2 and 3
            // null until filled.
            list.setSize(i+1);
        }
        list.setElementAt(mfo, i);
    }

    /**
     * Given a name string it will extract and return the artist name.
     * 
     * @param name - artist name plus title in artist - title format
     * @return artist - artist name
     */
    private String extractArtist(String name) {
        try {
            // Splits at the first " - ": "A - B - C" gives artist "A" and title "B - C". Without a
            // separator the artist is null and extractTitle returns the whole string. A null name
            // ends in the catch.
            int dash = name.indexOf(" - ");
            if (dash == -1) {
                return null;
            } else {
                return name.substring(0, dash);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Given a name string it will extract and return the title.
     * 
     * @param name - artist name plus title in artist - title format
     * @return title - title name
     */
    private String extractTitle(String name) {
        try {
            int dash = name.indexOf(" - ");

            if (dash == -1) {
                return name;
            } else {
                return name.substring(dash + 3);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * In case Vector.setSize created blanks...
     * @param list
     */
    private void removeNullObjects(Vector<MediaFileObject> list){
        int i=0;
        while(i<list.size()){
            if(list.elementAt(i) == null){
                // The index is not advanced after a removal, because the next element shifts into
                // slot i.
                list.removeElementAt(i);
            } else if(list.elementAt(i).getFilename() == null){
                list.removeElementAt(i);
            } else {
                i++;
            }
        }
    }
}
