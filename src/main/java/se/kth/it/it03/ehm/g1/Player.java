package se.kth.it.it03.ehm.g1;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays the playlist on its own thread in run(). Other threads control it only through the boolean
 * flags below, which run() and copyStream() poll.
 */
public class Player implements Runnable {

    // Chunk size
    public static final int CHUNK_SIZE = 4096;
    // Player playback states
    private volatile boolean stop = true;
    /**
     * Pause is only acted on inside copyStream, so it matters only while a track is being copied.
     */
    private volatile boolean pause = false;
    private volatile boolean run = true;
    private volatile boolean previous = false;
    /**
     * When true, the next pass of run() plays the playlist's current file again instead of moving
     * on.
     */
    private volatile boolean wasStopped = false;
    // Has the main loop in run() exited
    private volatile boolean loopExited = false;
    // Media file objects
    private Playlist playlist;
    /**
     * Start offset in milliseconds for the next track only. run() sets it back to 0 as that
     * track starts.
     */
    private volatile int position = 0;
    /**
     * The track being played. MusicTipsterSender reports this one.
     */
    private MediaFileObject mfo;
    // Reference to Main (GUI and MusicTipster)
    private Main parent = null;

    /**
     * Constructor taking a playlist as an argument
     *
     */
    public Player(Playlist playlist) {
        // Without a Main, errors are not shown and nothing is sent to MusicTipster.
        this.playlist = playlist;
    }

    /**
     * Constructor taking a playlist as an argument
     * and a reference to Main
     *
     */
    public Player(Playlist playlist, Main parent) {
        this.playlist = playlist;
        this.parent = parent;
    }

    /**
     * Main class loop triggered from
     * separate thread on call
     */
    public void run() {
        // Play either one file or the entire playlist
        while (this.run) {
            // Play if it's time to play
            if (!stop) {
                // if wasStopped is true
                // continue playing the currently loaded file
                // or if previous is true, go to the previous file,
                // otherwise go to the next file
                if (wasStopped) {
                    // wasStopped wins over previous. Each flag is cleared once used, so later
                    // tracks simply advance.
                    mfo = playlist.getCurrentFile();
                    this.wasStopped = false;
                } else if (previous) {
                    mfo = playlist.getPreviousFile();
                    this.previous = false;
                } else {
                    // The default branch moves on, so a track that ends normally is followed by
                    // the next one.
                    mfo = playlist.getNextFile();
                }
                // Make sure that the playlist contains valid media
                if (mfo == null) {
                    // No content - so stop the kid, er, player...
                    this.stopPlayer();
                } else {
                    // Play clicked file
                    try {
                        // Reset start position for the tracks after this one
                        int startPosition = position;
                        position = 0;
                        // Blocks until the track ends, a stop is seen, or a short preview is cut
                        // off.
                        seek(mfo.getFilename(), true, startPosition);
                    } catch (Exception e) {
                        // Let the app know that it is ok to switch / stop
                        this.loopExited = true;
                        // Send a GUI message if it's not null
                        if (parent != null && parent.getGUI() != null) {
                            // Code 2 goes to the GUI. The flags stay cleared, so the next pass
                            // moves on to the next file.
                            parent.getGUI().handleException(2, e.toString());
                        }
                    }
                }
            } else {
                // Stop...
                this.loopExited = true;

                // Sleep thread
                try {
                    // Idle poll while stopped. loopExited stays true here, so callers waiting on
                    // it are not held up.
                    Thread.sleep(100L);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Kill player
     *
     */
    public void killPlayer() {
        // Stop first so a running copy loop breaks, then clear run so run() returns at its next
        // check.
        this.stopPlayer();
        this.run = false;
    }

    /**
     * Check for playing state
     */
    public boolean isPlaying() {
        // Playing means neither stopped nor paused.
        if (stop != true && pause != true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * (Re-)start the current track in the playlist
     */
    public void jump() {
        //If it's not already stopped,
        //stop it and press play again...
        if (!stop) {
            // Prepare next state
            this.loopExited = false;
            // Stop playback (if stopped already will have no effect)
            this.stopPlayer();
            // Wait for mainloop to quit 
            this.previous = false;
            // Set after stopPlayer so that, once restarted, run() replays the current file rather
            // than a previous or next one.
            this.wasStopped = true;

            // Waits until the old copy loop reports exit, polling every 50 ms on the caller's
            // thread. Calling play() before that would let the old track continue.
            while (!this.loopExited) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                }
            }
            // Start the current track in playlist
            this.play();


            // If it is already stopped,
            // set it at a state that will cause 
            // the playlist should jump to ones it 
            // removes the pause        
        } else {
            // Already stopped: clearing stop lets run() start the current file on its next poll.
            this.wasStopped = true;
            this.stop = false;
        }
    }

    /**
     * Stop playback
     *
     */
    public void stopPlayer() {
        // Setting wasStopped means a later play() resumes on the current file instead of skipping
        // ahead.
        this.stop = true;
        this.pause = false;
        this.wasStopped = true;
    }

    /**
     * Pause playback
     *
     */
    public void pausePlayer() {
        // So we don't start playing unintensionally
        if (!stop) {
            // Pause while stopped is ignored.
            this.pause = true;
        }
    }

    /**
     * Continuse playback
     * 
     */
    public void play() {
        // Play from a pause
        if (this.pause) {
            // Clears both flags, so play() works both from pause and from stop.
            this.pause = false;
        }
        // Start playing
        if (this.stop) {
            this.stop = false;
        }
    }

    /**
     * Play a specified file
     */
    public void play(MediaFileObject file) {
        // Prepare next state
        this.loopExited = false;
        boolean playing = !this.stop;
        // Stop playback (if stopped already will have no effect)
        this.stopPlayer();
        // Set the files
        playlist.setCurrentFile(file);
        // Wait for a playing track's loop to quit, so that it does not miss the stop
        while (playing && !this.loopExited) {
            try {
                Thread.sleep(50L);
            } catch (Exception e) {
            }
        }
        // Start next track in playlist
        this.play();
    }

    /**
     * Play next track
     */
    public void next() {
        // If it's not stopped:
        // Stop the kid...
        if (!this.stop) {
            // Prepare next state
            this.loopExited = false;
            // Flags are set again on every pass until the loop reports exit. wasStopped is cleared
            // after stopPlayer sets it, so run() takes the next-file branch.
            while (!this.loopExited) {
                this.stopPlayer();
                this.previous = false;
                this.wasStopped = false;
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                    // Useless
                }
            }

            // Start next track in playlist
            this.play();
        } else {
            // Set the next track file object
            this.playlist.getNextFile();
            // While stopped, the playlist moves on here. wasStopped then makes the next play()
            // start on that file, e.g. track 3 becomes 4 and play() plays 4, not 5.
            this.wasStopped = true;
        }
    }

    /**
     * Play previous track
     */
    public void previous() {
        // if it's not stopped, start playing 
        // the previous added file from the playlist
        if (!stop) {
            // Prepare next state
            this.loopExited = false;
            //Stop playback (if stopped already will have no effect)
            this.stopPlayer();
            // Wait for mainloop to quit 
            this.previous = true;
            // previous true with wasStopped false makes run() take the previous-file branch.
            this.wasStopped = false;

            while (!this.loopExited) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                }
            }

            // Start previous track in playlist 
            this.play();

            //if it's stopped, step back to the previous track
        } else {
            this.playlist.getPreviousFile();
            this.previous = false;
            this.wasStopped = true;
        }
    }

    /**
     * Method to play a full file 
     * 
     * @param location
     * @throws java.io.IOException
     * @throws javax.sound.sampled.LineUnavailableException
     * @throws javax.sound.sampled.UnsupportedAudioFileException
     */
    public void play(String location, boolean fullTrack) throws IOException, LineUnavailableException,
            UnsupportedAudioFileException {
        // Start from the beginning
        seek(location, fullTrack, 0);

    }

    /**
     * Method to play some part of an audio stream.
     *
     * This methods does the following:
     * - Takes a relative position and calculates how many bytes it needs
     *   to move forward in order to reach this position (result may be e.g. 567).
     *
     * - From all the bytes read, it will skip the amound calculated above
     *   and will only pass on the following bytes to the SoundCard. This is
     *   done by checking the bytes against the caluclation above, e.g.:
     *
     *   if read_bytes(567114)>567 pass bytes to soundcard
     *
     * - A starting point of 0 will bypass the bytes check, ie:
     *   all bytes will be played.
     *
     * You could say that this is a very imprecise way of finding a place to
     * start from.
     *
     * @param location File location
     * @param fullTrack Should full track be played?
     * @param startPosition Start point of file in milliseconds
     * @throws java.io.IOException Required exception
     * @throws javax.sound.sampled.LineUnavailableException Required exception
     * @throws javax.sound.sampled.UnsupportedAudioFileException Required exception
     */
    public void seek(String location, boolean fullTrack, int startPosition) throws IOException,
            LineUnavailableException, UnsupportedAudioFileException {
        // Create source input stream
        AudioInputStream baseStream = createAudioInputStream(location);
        AudioInputStream decodedStream = null;
        SourceDataLine line = null;
        try {
            // Get the audioformat from the stream
            AudioFormat decodedFormat =
                    getDecodedFormat(baseStream);
            // Create decoded stream
            decodedStream =
                    createModifiedAudioInputStream(baseStream,
                    decodedFormat);
            // Create source data line
            line = getAndStartLine(decodedFormat);

            // Copy stream
            copyStream(decodedStream, line, fullTrack, startPosition);
        } finally {
            // Drain, stop and close line
            if (line != null) {
                drainStopAndCloseLine(line);
            }

            // Close open streams
            if (decodedStream != null) {
                decodedStream.close();
            }
            baseStream.close();
        }
    }

    /**
     * Seek to a specified position in the media file
     *
     * @param position The position to jump to
     */
    public void seekPosition(int position) {
        // If it's not stopped:
        // Stop the kid...
        if (!this.stop) {
            // Prepare next state
            this.loopExited = false;

            // Stop the player
            this.stopPlayer();

            // Wait until the thread gives up
            while (!this.loopExited) {
                // Wait for the old track's loop to quit before the new start is set and played
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                }
            }


            // Set new starting point
            this.position = position;

            // Start next track in playlist
            this.play();
        } else {
            // Change starting point
            this.position = position;
        }

    }

    /**
     * Access method for playlist
     *
     * @return playlist
     */
    public Playlist getPlaylist() {
        return this.playlist;
    }

    /**
     * Creates an AudioInputStream on either a URL|File
     *
     * @param location Path to audio source
     * @return AudioInputStream created from specified location
     */
    public AudioInputStream createAudioInputStream(String location) throws UnsupportedAudioFileException,
            IOException {
        // Adapt to either URL|File
        if (location.startsWith("http://")) {
            // URL
            return AudioSystem.getAudioInputStream(new URL(location));
        } else {
            // If not URL, must be file
            return AudioSystem.getAudioInputStream(new File(location));
        }
    }

    /**
     * Creates an audio format from a supplied AudioInputStream
     *
     * @param baseStream A valid AudioInputStream
     * @return A valid AudioFormat object based on the baseStream
     */
    public AudioFormat getDecodedFormat(AudioInputStream baseStream) {
        // Get the base format from basr stream
        AudioFormat baseFormat = baseStream.getFormat();
        // Decoded it to 16-bit signed AudioFormat
        AudioFormat decodedFormat = new AudioFormat(
                AudioFormat.Encoding.PCM_SIGNED,
                baseFormat.getSampleRate(),
                16,
                baseFormat.getChannels(),
                baseFormat.getChannels() * 2,
                baseFormat.getSampleRate(),
                false);

        // 16-bit signed little-endian PCM with the source rate and channels. Frame size is
        // channels * 2 bytes, e.g. 44100 Hz stereo gives 4-byte frames and 176400 bytes per
        // second.
        return decodedFormat;
    }

    /**
     * Creates a modified AudioInputStream from a supplied AudioInputStream
     * and a valid AudioFormat object.
     * 
     * @param baseStream A valid AudioInputStream
     * @param decodedFormat A valid AudioFormat object
     * @return The converted AudioInputStream
     */
    public AudioInputStream createModifiedAudioInputStream(AudioInputStream baseStream,
            AudioFormat decodedFormat) {

        // The conversion needs an installed codec. AudioSystem throws IllegalArgumentException
        // when none supports it.
        return AudioSystem.getAudioInputStream(decodedFormat, baseStream);
    }

    /**
     * Creates and starts a SourceDataLine from a supplied AudioFormat object
     * @param format A valid AudioFormat object
     * @return Started valid SourceDataLine object
     * @throws javax.sound.sampled.LineUnavailableException Required exception
     * @throws java.lang.RuntimeException Required exception
     */
    public SourceDataLine getAndStartLine(AudioFormat format) throws LineUnavailableException,
            RuntimeException {
        // Create the Sourceline to read from 
        SourceDataLine line = (SourceDataLine) AudioSystem.getLine(
                new DataLine.Info(SourceDataLine.class, format));

        // and open and set above format
        line.open(format);

        // Check if line is available
        if (line == null) {
            throw new RuntimeException("Line returned was null.");
        }

        // Start playing
        line.start();

        // The returned line is already started. The caller must drain, stop and close it.
        return line;
    }

    /**
     * Method to reads data from underlying stream and writes that data to the
     * SourceDataLine.
     * 
     * @param stream AudioInputStream to playback
     * @param line Line tied to a mixer
     * @param fullTrack Should full track be played?
     * @param startPosition Start point in milliseconds
     * @throws java.io.IOException
     */
    public void copyStream(AudioInputStream stream, SourceDataLine line,
            boolean fullTrack, int startPosition)
            throws IOException {
        // Calculate start position in bytes
        long startBytePosition = offsetToBytes(startPosition, (long) stream.getFormat().
                getFrameRate(),
                stream.getFormat().getFrameSize());
        // Set initial value for total read bytes
        long totalReadBytes = 0;

        // Temporary number
        int numRead = 0;

        // Playback progress
        int progress = 0;

        // Create a buffer
        byte[] buffer = new byte[Player.CHUNK_SIZE];

        // Start playing stream
        while (numRead != -1) {
            // Read data from stream
            numRead = stream.read(buffer, 0, buffer.length);

            // Count total read bytes
            totalReadBytes += numRead;

            // Start sending data to soundcard as soon as
            // the number of bytes offset has been met
            if (startBytePosition < totalReadBytes) {
                // progress counts 4096-byte chunks read after the start offset. At 176400 bytes/s,
                // 150 chunks are about 3.5 s and 500 chunks about 11.6 s.
                progress++;
            }

            // Pause if needed, loop until un-paused >>>
            while (this.pause) {
                // Blocks here with the line open. stopPlayer also clears pause, so stopping a
                // paused track leaves this wait.
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                    // Useless
                }
            }

            // The final read returns -1 and writes nothing.
            if (numRead != -1) {
                // If all of the offset bytes have been read
                // send date to the soundcard
                if (startBytePosition < totalReadBytes) {
                    // Write the bytes to the soundcard
                    line.write(buffer, 0, numRead);
                }
            }

            // Stop after a short part unless the full track is requested
            if (progress > 150 && !fullTrack) {
                // Preview mode ends after about 150 chunks past the offset. seek still drains and
                // closes the line.
                break;
            }

            // Call Music Tipster
            if (progress == 500 && parent != null) {
                // progress reaches 500 once per track, so the song is reported once, counted from
                // the start offset. A separate thread keeps network delays out of playback.
                new Thread(new MusicTipsterSender(parent.getMusicTipster(), mfo)).start();
            }

            // Check for user-generated stop event
            if (this.stop) {
                // Stop playing
                line.stop();
                // Close the line
                line.close();
                // Break out of the playback loop
                break;
            }

        }

        // Let the app know that it is ok to switch / stop
        this.loopExited = true;
    }

    /**
     * Method used to clean up after playback has stopped.
     *
     * @param line The open SourceDataLine to use
     */
    public void drainStopAndCloseLine(SourceDataLine line) {
        // Drain line
        line.drain();
        // Stop playing
        line.stop();
        // Close the line
        line.close();
    }

    /**
     * Helper method to calculate the number of bytes for a specific number of milliseconds
     *
     * @param startPosition Requested number of milliseconds
     * @param frameRate The number of frames per second
     * @param bytesPerFrame The number of bytes per frame
     * @return Byte offset matching the time specified
     */
    private long offsetToBytes(int startPosition, long frameRate, int bytesPerFrame) {
        // Guard clause
        if (startPosition < 0) {
            // Negative offsets play from the start. Otherwise bytes = bytesPerFrame * frameRate *
            // ms / 1000, computed in long because frameRate is long. For example, 4 * 44100 *
            // 30000 / 1000 = 5292000.
            return 0;
        }

        // Return
        return bytesPerFrame * frameRate * startPosition / 1000L;
    }
}
// vim: set expandtab ts=4 sw=4:
