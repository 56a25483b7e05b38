/*
 * Shows an introduction window on first use. The constructor returns at once when the given path
 * names an existing regular file. Otherwise it builds a frame holding an HTML label and a Close
 * button, and a click on that button disposes the frame. Nothing in this class creates that file.
 */
package se.kth.it.it03.ehm.g1;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FirstUseFrame implements ActionListener {

	/**
	 * Stays null when the constructor returns early; the Close listener is only registered after
	 * this is assigned, so actionPerformed never sees null.
	 */
	private JFrame mainFrame = null;

	public FirstUseFrame(String firstFile) {

		// Only a regular file suppresses the window; a directory of that name or a missing path
		// still shows it.
		if (new File(firstFile).isFile()) {
			return;

		}

		mainFrame = new JFrame("First use");

		JPanel localPanel = new JPanel(new BorderLayout());
		JPanel secondPanel = new JPanel();

		mainFrame.getContentPane().add(localPanel);

		// Swing renders label text starting with html tags as HTML, so the br tags give the line
		// breaks.
		String desc = new String("<html>"
				+ "Thank you for using StreamyTunes"
				+ "<br>"
				+ "Take some time to read thru this small introduction."
				+ "<br>"
				+ "If you have any suggestions/bugs or in any way wish to get in contact with ExampleGroup, send an e-mail to"
				+ "<br>"
				+ "support@mailhost.example or visit our homepage at http://homepage.example/player"
				+ "<br>" + "<br>" + "Features" + "<br>"
				+ "+ Listen to your own music from any computer "
				+ "connected to the Internet." + "<br>"
				+ "+ Share your music with your friends the easy way." + "<br>"
				+ "+ Make not only music, but any file, avalible on the web "
				+ "using the built-in " + "webserver." + "<br>"
				+ "+ Let MusicTipster suggest new music that resemble "
				+ "your taste." + "<br>"
				+ "+ StreamyTunes is 100 % platform independent, meaning "
				+ "you can use this software "
				+ "wherever Java 5.0 is installed."
				+ "<br>"
				+ "</html>");

		JLabel description = new JLabel(desc);
		JButton button = new JButton("Close");
		button.addActionListener(this);

		localPanel.add(description, BorderLayout.CENTER);
		secondPanel.add(button);
		localPanel.add(secondPanel, BorderLayout.SOUTH);

		// Sizing first matters, since setLocationRelativeTo(null) centers the frame on screen
		// using its current size.
		mainFrame.pack();
		mainFrame.setLocationRelativeTo(null);
		mainFrame.setAlwaysOnTop(true);
		mainFrame.setVisible(true);
		mainFrame.setIconImage(new ImageIcon("gfx/OctoBigEyes16.gif").getImage());

	} // end constructor

	public void actionPerformed(ActionEvent event) {
		mainFrame.dispose();

	}

}
