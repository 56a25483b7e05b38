package se.kth.it.it03.ehm.g1;

import java.util.Comparator;

/**
 * Used to sort MediaFileObjects by their length
 *
 */

class SortByLengthComparator implements Comparator<MediaFileObject>{
    public int compare(MediaFileObject m1, MediaFileObject m2) {
 	   return m1.getLength() - m2.getLength();
    }
}
