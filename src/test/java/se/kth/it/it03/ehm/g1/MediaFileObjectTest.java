/*
 * Builds MediaFileObjects from the test audio files and from explicit values, then checks artist,
 * title, length, minutes:seconds and the display name through one joined string.
 */
package se.kth.it.it03.ehm.g1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules of MediaFileObject: tags, length and how a song is named.
 */
class MediaFileObjectTest {

    /**
     * Joining every getter with "|" lets a single assertEquals cover a whole object.
     */
    private static String describe(MediaFileObject m) {
        return m.getArtist() + "|" + m.getTitle() + "|" + m.getLength() + "|" + m.getMinutes() + ":" + m.getSeconds()
                + "|" + m;
    }

    @Test
    void tagsAndLengthOrUnknown() {
        assertEquals("Anna|First|4|0:4|Anna - First",
                describe(new MediaFileObject(Driver.DATA + "one.mp3", true, true)));
        assertEquals("Olle|Vorbis tone|2|0:2|Olle - Vorbis tone",
                describe(new MediaFileObject(Driver.DATA + "tone.ogg", true, true)));
        assertEquals("Unknown artist|Unknown title|4|0:4|untagged.mp3",
                describe(new MediaFileObject(Driver.DATA + "untagged.mp3", true, true)));
        // A file that cannot be read gets -1 for its length, minutes and seconds, and it is named
        // by the text after the backslash.
        assertEquals("Unknown artist|Unknown title|-1|-1:-1|missing.mp3",
                describe(new MediaFileObject("no/such/dir\\missing.mp3", true, true)));
        // Values are trimmed. A known title alone is enough for the "Artist - Title" form, while
        // the untagged file above falls back to its file name.
        MediaFileObject padded = new MediaFileObject("x.mp3", " Unknown artist ", "Someone ", -1, false);
        assertEquals("Unknown artist|Someone|-1|-1:-1|Unknown artist - Someone", describe(padded));
        assertTrue(padded.equals(padded));
    }
}
