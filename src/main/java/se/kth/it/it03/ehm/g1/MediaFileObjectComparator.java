package se.kth.it.it03.ehm.g1;

import java.util.Comparator;

/**
 * Compares MediaFileObjects by artist and then by title, ignoring case
 */
class MediaFileObjectComparator implements Comparator<MediaFileObject> {

	/**
	 * The compare method
	 * 
	 * @param mfo1 the first object to compare
	 * @param mfo2 the second object to compare
	 * 
	 * @return int which says what object should be first
	 */
	public int compare(MediaFileObject mfo1, MediaFileObject mfo2) {
		String artist1 = mfo1.getArtist();
		String artist2 = mfo2.getArtist();

		int c = artist1.toLowerCase().compareTo(artist2.toLowerCase());
		if(c != 0) {
			return c;
		}

		String title1 = mfo1.getTitle();
		String title2 = mfo2.getTitle();

		return title1.toLowerCase().compareTo(title2.toLowerCase());
	}
}
