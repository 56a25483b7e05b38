/*
 * Orders MediaFileObjects by title ignoring case, using the artist, also ignoring case, to break
 * ties.
 */
package se.kth.it.it03.ehm.g1;

import java.util.Comparator;

/**
 * Used to sort MediaFileObjects by their title and artist
 */
class SortByTitleComparator implements Comparator<MediaFileObject>{
    public int compare(MediaFileObject m1, MediaFileObject m2) {
        String title1 = m1.getTitle();
        String title2 = m2.getTitle();
        int value = title1.toLowerCase().compareTo(title2.toLowerCase());
        if(value!=0) {
            return value;
        }
        else {
            // Reached only when the titles match ignoring case, for example "Song" and "SONG".
            String artist1 = m1.getArtist();
            String artist2 = m2.getArtist();
            return artist1.toLowerCase().compareTo(artist2.toLowerCase());
        }
    }

}
