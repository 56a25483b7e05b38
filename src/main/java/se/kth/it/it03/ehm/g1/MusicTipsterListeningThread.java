package se.kth.it.it03.ehm.g1;

import java.io.BufferedReader;

/**
 * Class for servicing socket connection
 * 
 */
class MusicTipsterListeningThread implements Runnable {

    // Declare private objects
    private MusicTipster parent = null;
    private BufferedReader bufferedReader = null;
    private volatile boolean stopThread = false;

    /**
     * Method to stop in-class thread
     *
     */
    public void stopThread() {
        this.stopThread = true;
    }

    /**
     * Constructor call with parent and BufferedReader
     *
     * @param parent
     * @param bufferedReader
     */
    public MusicTipsterListeningThread(MusicTipster parent, BufferedReader bufferedReader) {
        this.parent = parent;
        this.bufferedReader = bufferedReader;
    }

    /**
     * Implements the run() loop
     *
     */
    public void run() {
        // Declare a buffer
        char buffer[] = new char[4096];

        // Run until threadis told to end
        while (this.stopThread == false) {
            // One read takes whatever is ready, up to 4096 chars, and parses it as a single
            // message.
            try {
                // Check for content in read
                if (bufferedReader.ready()) {
                    // Read data and extract messages
                    int nbChars = bufferedReader.read(buffer, 0, buffer.length);
                    // Only the first nbChars chars are from this read. The rest of the buffer
                    // still holds older data.
                    String msg = new String(buffer).substring(0, nbChars);

                    // The pong check is separate from the prefix checks below, so one read can
                    // count both as a pong and as a tip or info.
                    if (msg.startsWith("pong")) {
                        // Handle pong packet
                        parent.handlePong();
                    }
                    // Check for :, needed below
                    if (msg.indexOf(":") != -1) {

                        // Check for tip
                        if (msg.substring(0, msg.indexOf(":")).equals("tip")) {
                            // Is it an artist-only tip?
                            if (msg.charAt(4) == '1') {
                                // Send artist tip
                                parent.handleArtistTips(msg.substring(6));
                            } else {
                                // In a tip, char 4 is the kind flag and the payload starts at char
                                // 6. Flag '1' means the whole payload is the artist. Any other
                                // flag splits the payload at the last U+00A4 into artist and
                                // title.
                                parent.handleArtistAndTitleTips(msg.substring(6,
                                        msg.lastIndexOf("\u00a4")),
                                        msg.substring(msg.lastIndexOf("\u00a4") +
                                        1));
                            }
                        }

                        // Check for info
                        if (msg.substring(0, msg.indexOf(":")).equals("info")) {
                            // Everything after the first colon is passed on, e.g. "info:hello"
                            // gives "hello".
                            parent.handleInfo(msg.substring(msg.indexOf(":") + 1));
                        }

                    }
                }
            } catch (Exception e) {
                // Errors are reported to the GUI with code 1 and the loop keeps running. Without a
                // GUI they are dropped.
                if (parent.getParent() != null && parent.getParent().getGUI() != null) {
                    // Report exception to GUI
                    parent.getParent().getGUI().handleException(1, e.toString());
                }
            }

            // Sleep thread
            try {
                // Polls every 100 ms, so a stop request is seen within about one sleep.
                Thread.sleep(100L);
            } catch (Exception e) {
            }
        }
    }
}
// vim: set expandtab ts=4 sw=4:
