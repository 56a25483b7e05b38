package se.kth.it.it03.ehm.g1;

import java.io.File;
import java.util.Map;

import javax.sound.sampled.AudioSystem;

/**
 * This is an object containing data for a media file
 */

public class MediaFileObject {

	private String filename;
	private String artist;
	private String title;
	private int length;
	private boolean sharing;

	/** Constant for reading the media data true */
	public static final boolean READ_MEDIA_DATA = true;
	/** Constant for reading the media data false */
	public static final boolean DO_NOT_READ_MEDIA_DATA = false;
	/** Constant for reading the length data true */
	public static final boolean READ_LENGTH = true;
	/** Constant for reading the length data false */
	public static final boolean DO_NOT_READ_LENGTH = false;

	/** Constant for an unknown artist */
	public static final String UNKNOWN_ARTIST = "Unknown artist";
	/** Constant for an unknown title */
	public static final String UNKNOWN_TITLE = "Unknown title";

	
	/**
	 * @param filename string with the path and filename for the media file
	 * 
	 * This asumes the file is not sharing, sets the lenght to -1 and sets
	 * artist and title to unknown.
	 */
	public MediaFileObject(String filename) {
		this(filename, UNKNOWN_ARTIST, UNKNOWN_TITLE, -1, false);
	}

	/**
	 * @param filename string with the path and filename for the media file
	 * @param readOnceNow indicates wether the file should be immediately read for info or not
	 *
	 * 	Use the constants: READ_MEDIA_DATA and DO_NOT_READ_MEDIA_DATA
	 *
	 * Calls MediaFileObject(filename) to generate the wanted file descriptor and then
	 * reads from it to generate artist and title if wanted.
	 *
	 */
	public MediaFileObject(String filename, boolean readOnceNow) {
		this (filename);
		
		if (readOnceNow == READ_MEDIA_DATA) {
			readFromID3();
		}
	}

	/**
	 * @param filename string with the path and filename for the media file
	 * @param readOnceNow indicates wether the file should be immediately read for info or not
	 * @param readLengthNow indicates wether the length of the file should be immediately read or not
	 *
	 * 	Use the constants: READ_MEDIA_DATA/DO_NOT_READ_MEDIA_DATA
	 * 	and READ_LENGTH/DO_NOT_READ_LENGTH
	 *
	 * Calls MediaFileObject(filename, readOnceNow) to generate the file data and
	 * then tries to read the length if wanted.
	 *
	 */	
	public MediaFileObject(String filename, boolean readOnceNow, boolean readLengthNow) {
		this (filename, readOnceNow);
		
		if (readLengthNow == READ_LENGTH) {
			readLength();
		}
	}

	/**
	 * @param filename string with the path and filename for the media file
	 * @param artist string with the artist (or band) for this track
	 * @param title string with the title of this artist
	 * @param length integer with the length of the track in seconds
	 * @param sharing boolean indicating if this file should be shared or not
	 *
	 * This is the real constructor, all other calls these.
	 */
	public MediaFileObject(String filename, String artist, String title, int length, boolean sharing) {
		this.filename = filename;
		setArtist(artist);
		setTitle(title);
		setLength(length);
		share(sharing);
	}

	/**
	 * Sets the filename and path to the media file
	 * 
	 * @param filename string with the path and filename for the media file
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	/** @return String with the path and filename for the media file */
	public String getFilename() {
		return this.filename;
	}

	/**
	 * Sets the artist or band that created the file
	 * 
	 * @param artist string with the artist of the media file
	 */
	public void setArtist(String artist) {
		this.artist = artist;
	}

	/** @return String with the artist of the file */
	public String getArtist() {
		return this.artist.trim();
	}

	/**
	 * Sets the title of the track
	 * 
	 * @param title string with the title of the media file content
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/** @return String with the title of the track */
	public String getTitle() {
		return this.title.trim();
	}

	/**
	 * Sets the length of the track into seconds
	 * 
	 * @param length integer with the length in seconds of the track, can be -1
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/** @return integer with the length of the track in seconds, -1 if unknown... */
	public int getLength() {
		return this.length;
	}

	/** @return integer with the length in hole minutes, or -1 if unknown length of track */
	public int getMinutes() {
		if (length == -1)
			return -1;
		return length / 60;
	}

	/**
	 * @return the extra seconds of the tracks length that isn't hole minutes,
	 * 		-1 if unknown length of track. Must be used in combination with getMinutes
	 */
	public int getSeconds() {
		if (length == -1)
			return -1;
		return length % 60;
	}

	/**
	 * Sets the file sharing option for this file
	 * 
	 * @param toShare boolean to indicate wether to share the file or not
	 */
	public void share(boolean toShare) {
		this.sharing = toShare;
	}

	/** @return boolean indicating wether the file is shared or not */
	public boolean isShared() {
		return this.sharing;
	}

	/**
	 * Tries to read a new artist and title from the meta data of the media file
	 * 
	 * Tries to open the media file and gain access to it's meta data. Throws nothing,
	 * it just fails if no access can be made to the meta data
	 */
	public void readFromID3() {
		try {
			Map props = AudioSystem.getAudioFileFormat(new File(filename)).properties();
			String str = (String) props.get("author");
			if (str != null && str.length() > 0) {
				artist = str;
			}
			str = (String) props.get("title");
			if (str != null && str.length() > 0) {
				title = str;
			}
		} catch (Exception e) {
		}
	}

	private void readLength() {
		try {
			Map props = AudioSystem.getAudioFileFormat(new File(filename)).properties();
			// duration is given in microseconds
			long lengthMicroseconds = ((Long) props.get("duration")).longValue();
			length = (int) (lengthMicroseconds / 1000000);
		} catch (Exception e) {
			length = -1;
		}
	}

	/** @return String with the filename and path without the dir delimiter */
	public String getFilenameNoPath() {
		return new File(filename).getName();
	}

	/** @return the file size in bytes */
	public int getFileSize() {
		return (int)new File(filename).length();
	}

	/**
	 * @return compares the media file objects for their distinct variabes
	 * 
	 * @param mfo the media file object to compare with
	 * 
	 */
	public boolean equals(MediaFileObject mfo) {
		return filename.equals(mfo.getFilename()) && getArtist().equals(mfo.getArtist())
				&& getTitle().equals(mfo.getTitle()) && length == mfo.getLength() && sharing == mfo.isShared();
	}

	/**
	 * @return String that represents the object
	 * 
	 * If both artist and title are unknown (>"Unknown artist"< and >"Unknown title"<)
	 * it will return only the filename without path. Otherwise it will return it in
	 * this order: >artist - title<.
	 *
	 * NOTE: Trims all fields before adding them to the return string!
	 *
	 */
	@Override
	public String toString() {
		if (getArtist().equals(UNKNOWN_ARTIST) && getTitle().equals(UNKNOWN_TITLE)) {
			String arr[] = filename.split("[/\\\\]");
			return arr[arr.length-1];
		}
		return getArtist().trim() + " - " + getTitle().trim();
	}

}
