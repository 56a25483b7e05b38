package se.kth.it.it03.ehm.g1;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *
 * This filter is used to determine whether or not a file should be shown in
 * various file choosers. It accepts directories and files whose extension is
 * one of the given extensions.
 */
class AudioFileFilter extends FileFilter {


	private String[] fileFilterExtensions; // String array to hold filters
	private String description = null; // String to describe the contents of
										// fileFilterExtension

	/**
	 *
	 * Filter. Takes a string array of extensions and then sets it.
	 * @param filters Takes a String Array.
	 */
	public AudioFileFilter(final String[] filters) {

		fileFilterExtensions = filters;
	} // End AudioFileFilter()

	/**
	 *
	 * Checks the filters
	 * @param file Takes a FILE. Returns a boolean.
	 * Compares the extensions to the FILE file name.
	 */
	public boolean accept(final File file) {
		boolean accepted = false;
		String name = file.getName();

		if (file.isDirectory()) { // If directory, that's OK
			accepted = true;
		}

		if (name.indexOf(".") != -1) { // Accepted file with previous extension

			String extension = name.substring(name.lastIndexOf(".") + 1);

			for (int i = 0; i < fileFilterExtensions.length; i++) {

				if (extension.equalsIgnoreCase(fileFilterExtensions[i])) {

					accepted = true;
				} // if extension equals filter
			} // for each extension in fileFilterExtensions
		} // if contains extension

		return accepted;
	} // End accept()

	/**

	 * Just sets the Description.
	 * @param description The input string to the description
	 */
	public void setDescription(final String description) {

		this.description = description;
	} // End setDescription()

	/**
	 *
	 * Checks for a description.
	 * If set, return the description, if not then build one from the
	 * extensions, like "*.mp3, *.wav".
	 * @return Returns a string (description/result).
	 */
	public String getDescription() {

		if (description != null) {
			return description;
		} // End if

		String result = "";

		for (int i = 0; i < fileFilterExtensions.length; i++) {

			result = result + "*." + fileFilterExtensions[i] + ", ";
		} // End for

		return result.substring(0, result.length() - 2);
	} // End getDescription()

} // End AudioFileFilter()
