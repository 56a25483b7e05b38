/*
 * Orders media file objects by filename without its path, ignoring case, so "a.mp3" sorts before
 * "B.mp3".
 */
package se.kth.it.it03.ehm.g1;

import java.util.Comparator;

/**
 * Compares two objects depending on filenames.
 */
class SortByFilenameComparator implements Comparator<MediaFileObject> {

    @Override
    public int compare(MediaFileObject o1, MediaFileObject o2) {

        String s1 = o1.getFilenameNoPath();
        String s2 = o2.getFilenameNoPath();

        return s1.toLowerCase().compareTo(s2.toLowerCase());
    }
}
