package se.kth.it.it03.ehm.g1;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Modified ListCellRenderer suitable for use in the Web interface
 */
class WebListCellRenderer extends JLabel implements ListCellRenderer 
{
	private MediaFileObject currentlyPlaying = null;
	
	/**
	 * Construct a new WebListCellRenderer
	 */
	public WebListCellRenderer() 
	{
		setOpaque(true);	
	}
	/**
	 * Sets the currently playing song for the given WebListCellRenderer
	 * @param mfo currently playing MediaFileObject
	 */
	public void setPlaying(MediaFileObject mfo)
	{
	    currentlyPlaying = mfo;
	}
	/**
	 * To get the Component rendering a cell of the given JList;
	 * shared files get a tinted background, the playing file a bold font
	 */
	public Component getListCellRendererComponent(JList list, 
												  Object value,
												  int index,
												  boolean isSelected,
												  boolean cellHasFocus) 
    {
	setText(value.toString());
	setBackground(((MediaFileObject) value).isShared()? new Color(230, 230, 250) : Color.white);
	setFont(new Font(getFont().getName(), Font.PLAIN, getFont().getSize()));
	if(currentlyPlaying == value)
	    setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize()));
	if (isSelected) 
		setBackground(new Color(171, 130, 255));
	return this;
    }
}
