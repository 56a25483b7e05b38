/*
 * Stand-in for the MusicTipster tip server, which cannot be had. Written from the client's side
 * alone (MusicTipster, MusicTipsterInfo, MusicTipsterListeningThread); it keeps what it hears in
 * memory and suggests songs from the plays that the listeners have reported.
 *
 * Start: java stubs/MusicTipsterServer.java [port]   (default 55142)
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers "ping" with "pong" and every now-playing report with a tip or an info message.
 */
public class MusicTipsterServer {

    /** Field separator of the client's messages. */
    private static final String SEP = "\u00a4";

    /** Every reported play: uid, song before, song after; a song is "artist¤title". */
    private final List<String[]> plays = new ArrayList<String[]>();

    /**
     * Starts the server.
     *
     * @param args the port to listen on, 55142 if left out
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 55142;
        ServerSocket serverSocket = new ServerSocket(port);
        System.out.println("MusicTipster stand-in listening on port " + port);
        MusicTipsterServer server = new MusicTipsterServer();
        while (true) {
            Socket socket = serverSocket.accept();
            new Thread(() -> server.serve(socket)).start();
        }
    }

    /**
     * Reads the messages of one client until it closes the connection. The client writes each
     * message without a line end, byte by byte, so a message is all that arrives until the line
     * goes quiet for a moment.
     */
    private void serve(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            // the client reads with its platform's default charset
            Writer out = new OutputStreamWriter(socket.getOutputStream());
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                try {
                    int n = in.read(buffer);
                    if (n == -1) {
                        break;
                    }
                    message.write(buffer, 0, n);
                    socket.setSoTimeout(200);
                } catch (SocketTimeoutException e) {
                    out.write(answer(message.toString(StandardCharsets.ISO_8859_1)));
                    out.flush();
                    message.reset();
                    socket.setSoTimeout(0);
                }
            }
        } catch (IOException e) {
            System.out.println("Connection ended: " + e);
        }
    }

    /**
     * Works out the answer to one message.
     *
     * @param message ping, or a report: uid, recent artist, recent title, current artist,
     *                current title, artist tips, title tips, version
     * @return the answer to send
     */
    synchronized String answer(String message) {
        if (message.equals("ping")) {
            return "pong";
        }
        String[] f = message.split(SEP, -1);
        if (f.length != 8) {
            return "info:Could not read the report.";
        }
        String uid = f[0];
        String current = f[3] + SEP + f[4];
        plays.add(new String[] {uid, f[1] + SEP + f[2], current});

        if (f[6].equals("1")) {
            Map<String, Integer> next = new HashMap<String, Integer>();
            for (String[] play : plays) {
                if (!play[0].equals(uid) && play[1].equals(current)) {
                    next.merge(play[2], 1, Integer::sum);
                }
            }
            if (!next.isEmpty()) {
                return "tip:2" + SEP + mostFrequent(next);
            }
        }
        if (f[5].equals("1")) {
            Map<String, Integer> next = new HashMap<String, Integer>();
            for (String[] play : plays) {
                String from = artist(play[1]);
                String to = artist(play[2]);
                if (!play[0].equals(uid) && from.equals(f[3]) && !to.equals(f[3])) {
                    next.merge(to, 1, Integer::sum);
                }
            }
            if (!next.isEmpty()) {
                return "tip:1" + SEP + mostFrequent(next);
            }
        }
        Set<String> songs = new HashSet<String>();
        Set<String> listeners = new HashSet<String>();
        for (String[] play : plays) {
            listeners.add(play[0]);
            songs.add(play[1]);
            songs.add(play[2]);
        }
        return "info:No tip yet for " + f[3] + " - " + f[4] + ". Heard of " + songs.size()
                + " songs from " + listeners.size() + " listeners.";
    }

    private static String artist(String song) {
        return song.substring(0, song.indexOf(SEP));
    }

    private static String mostFrequent(Map<String, Integer> counts) {
        String best = null;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (best == null || e.getValue() > counts.get(best)) {
                best = e.getKey();
            }
        }
        return best;
    }
}
