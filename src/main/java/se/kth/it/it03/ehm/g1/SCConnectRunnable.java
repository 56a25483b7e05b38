/*
 * Connects the given streaming client to the stored host and port on whichever thread runs it.
 */
package se.kth.it.it03.ehm.g1;

/**
 * This is a Runnable class that connects the StreamingClient to a server.
 */
class SCConnectRunnable implements Runnable {

    private StreamingClient sc;
    private GUI gui;
    private String ip;
    private int port;

    public SCConnectRunnable(StreamingClient sc, GUI gui, String ip, int port) {
        this.sc = sc;
        this.gui = gui;
        this.ip = ip;
        this.port = port;
    }

    public void run() {
        try {
            sc.connectToServer(ip, port);
        } catch (Exception e) {
            // Failures go to the GUI as code 20 plus their text, or are dropped if there is no
            // GUI.
            if (gui != null) {
                gui.handleException(20, e.toString());
            }
        }
    }

}
