/*
 * Orders media file objects by artist, ignoring case, and by title only when artists tie.
 */
package se.kth.it.it03.ehm.g1;

import java.util.Comparator;

/**
 * Compares two objects depending on artists.
 */
class SortByArtistComparator implements Comparator<MediaFileObject> {

    @Override
    public int compare(MediaFileObject o1, MediaFileObject o2) {
        String s1 = o1.getArtist();
        String s2 = o2.getArtist();
        int i = s1.toLowerCase().compareTo(s2.toLowerCase());

        if (i != 0) {
            return i;
        }

        // Artists such as "ABBA" and "abba" count as equal, so the title decides.
        s1 = o1.getTitle();
        s2 = o2.getTitle();

        return s1.toLowerCase().compareTo(s2.toLowerCase());
    }
}
