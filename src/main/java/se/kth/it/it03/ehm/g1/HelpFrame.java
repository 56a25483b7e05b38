/*
 * Shows a small always-on-top, fixed-size window with the given text above a Close button, and
 * disposes it when the button is clicked or Enter is pressed while the button has focus. The
 * constructor builds the frame and makes it visible, so creating the object is enough to show it.
 */
package se.kth.it.it03.ehm.g1;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HelpFrame implements ActionListener {

	private JFrame mainFrame = null;
	private JButton close;

	public HelpFrame(String text) {
		mainFrame = new JFrame("Information");
		JPanel contentpanel = new JPanel(new BorderLayout());
		JPanel buttonsPanel = new JPanel();
		mainFrame.getContentPane().add(contentpanel);
		mainFrame.setResizable(false);

		JLabel helpText = new JLabel(text);

		close = new JButton("Close");
		close.addActionListener(this);
		//this will handle keypresses
		close.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				closekeyPressed(e);
			}
		});

		contentpanel.add(helpText, BorderLayout.CENTER);
		buttonsPanel.add(close);
		contentpanel.add(buttonsPanel, BorderLayout.SOUTH);
		// pack must follow adding all components so the frame fits them, and centering afterwards
		// uses that packed size.
		mainFrame.pack();
		mainFrame.setLocationRelativeTo(null);
		mainFrame.setAlwaysOnTop(true);
		mainFrame.setVisible(true);
		mainFrame.setIconImage(new ImageIcon("gfx/OctoBigEyes16.gif").getImage());
	}
	
	public void closekeyPressed(KeyEvent e)
	{
		// The key listener is on the Close button, so Enter closes the window only while that
		// button has keyboard focus.
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			mainFrame.dispose();
		}
	}
	
    //Pressing the close button will also result in mainFrame.dispose()
	public void actionPerformed(ActionEvent e) {
		mainFrame.dispose();
	}
}
