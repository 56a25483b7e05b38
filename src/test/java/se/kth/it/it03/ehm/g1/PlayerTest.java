/*
 * Wraps the player's sound line in a proxy that counts the bytes written. This lets the tests
 * compare what was played with what the same decoding steps produce from the file. Most tests run
 * the player on its own thread with repeat off and wait until it stops playing. They cover
 * seeking, pause and resume, jumping to a picked song, skipping a file that cannot be decoded, and
 * the direct play calls.
 */
package se.kth.it.it03.ehm.g1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import org.junit.jupiter.api.Test;

/**
 * Player's calls that no screen makes, and the rules of playback, through the sound device.
 */
class PlayerTest extends Driver {

    /** A player whose sound line also counts the bytes it is given. */
    private static class CountingPlayer extends Player {
        /**
         * It is atomic because the player thread adds to it while the test thread reads it.
         */
        final AtomicLong written = new AtomicLong();

        CountingPlayer(Playlist playlist) {
            super(playlist);
        }

        @Override
        public SourceDataLine getAndStartLine(AudioFormat format) throws LineUnavailableException {
            SourceDataLine line = super.getAndStartLine(format);
            // Every call is forwarded to the real line. The int returned by each write, the number
            // of bytes taken, is added to the count.
            return (SourceDataLine) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {SourceDataLine.class}, (proxy, method, args) -> {
                        Object result = method.invoke(line, args);
                        if (method.getName().equals("write")) {
                            written.addAndGet((Integer) result);
                        }
                        return result;
                    });
        }
    }

    /** Bytes of sound in a file, decoded as the player decodes it. */
    private static long decodedLength(String file) throws Exception {
        // A fresh player decodes with the same two calls as playback, so the count matches the
        // bytes a full play writes.
        Player p = new Player(new Playlist());
        AudioInputStream base = p.createAudioInputStream(file);
        try (AudioInputStream decoded = p.createModifiedAudioInputStream(base, p.getDecodedFormat(base))) {
            return decoded.readAllBytes().length;
        }
    }

    private static CountingPlayer running(String... songs) {
        Playlist list = new Playlist();
        for (String s : songs) {
            list.addFile(new MediaFileObject(s, true, true));
        }
        // With repeat off the list ends and isPlaying turns false, which waitForTheEnd relies on.
        list.setRepeat(false);
        CountingPlayer player = new CountingPlayer(list);
        new Thread(player).start();
        return player;
    }

    private static void waitForTheEnd(CountingPlayer player) {
        // Waiting for sound first stops the second wait from passing before playback has begun.
        waitUntil("some sound", () -> player.written.get() > 0);
        waitUntil("the end of the list", () -> !player.isPlaying());
    }

    @Test
    void seekPositionPlayAFileAndKill() throws Exception {
        long full = decodedLength(DATA + "one.mp3");
        CountingPlayer player = new CountingPlayer(new Playlist());
        player.getPlaylist().addFile(new MediaFileObject(DATA + "one.mp3"));
        player.getPlaylist().setRepeat(false);
        Thread thread = new Thread(player);
        thread.start();
        player.seekPosition(3000);
        player.play();
        waitForTheEnd(player);
        // Seeking 3000 ms skips 4 × 44100 × 3000 / 1000 = 529200 bytes. The written total must be
        // within one chunk of the full length minus that.
        long skipped = 4L * 44100 * 3000 / 1000;
        assertTrue(Math.abs(player.written.get() - (full - skipped)) <= Player.CHUNK_SIZE, "" + player.written);

        player.killPlayer();
        thread.join(2000);
        assertFalse(thread.isAlive());

        // This player never runs on a thread, so each play call writes on the test thread and its
        // count is final when the call returns.
        CountingPlayer alone = new CountingPlayer(new Playlist());
        alone.play();
        alone.play(SOUNDS + "evelyn.mp3", false);
        // With false, only part of evelyn.mp3 is written: more than 140 chunks and at most 151.
        assertTrue(alone.written.get() <= 151 * Player.CHUNK_SIZE
                && alone.written.get() > 140 * Player.CHUNK_SIZE, "" + alone.written);
        alone.written.set(0);
        alone.play(DATA + "one.mp3", true);
        // With true, the whole decoded file is written.
        assertEquals(full, alone.written.get());
    }

    @Test
    void pauseHoldsThePlaceAndPlayGoesOn() throws Exception {
        CountingPlayer player = running(DATA + "one.mp3");
        player.play();
        sleep(1000);
        player.pausePlayer();
        assertFalse(player.isPlaying());
        // a write already waiting for room in the line still ends
        sleep(1000);
        long paused = player.written.get();
        sleep(1000);
        // After the pause has settled, a further second must add no bytes.
        assertEquals(paused, player.written.get());
        player.play();
        waitForTheEnd(player);
        // After resuming, the total equals one full decode, so nothing was lost or played twice.
        assertEquals(decodedLength(DATA + "one.mp3"), player.written.get());
        player.killPlayer();
    }

    @Test
    void aPickedFileStartsAtOnce() throws Exception {
        CountingPlayer player = running(SOUNDS + "evelyn.mp3", DATA + "two.mp3");
        player.play();
        waitUntil("some sound", () -> player.written.get() > 0);
        MediaFileObject picked = player.getPlaylist().getFiles().get(1);
        player.play(picked);
        // The check compares by identity, so the current song must be this very object within
        // three seconds.
        waitUntil("the picked song", 3, () -> field(player, "mfo") == picked);
        player.killPlayer();
    }

    @Test
    void aFileThatCannotBePlayedMovesOnToTheNext() throws Exception {
        File broken = new File("target/broken.mp3");
        Files.write(broken.toPath(), "not a song".getBytes());
        CountingPlayer player = running(broken.getPath(), DATA + "two.mp3");
        player.play();
        waitForTheEnd(player);
        // Only the second file's bytes were written, so the broken file produced no sound and
        // playback moved on.
        assertEquals(decodedLength(DATA + "two.mp3"), player.written.get());
        player.killPlayer();
    }
}
