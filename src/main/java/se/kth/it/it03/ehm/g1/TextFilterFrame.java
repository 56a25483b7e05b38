/*
 * Shows a window where a list of media files can be sorted, narrowed by typed filter text and
 * picked, handing the chosen file to the parent GUI's jumpToFile and closing. Items are copied
 * into an event list, which feeds a sorted view, then a text-filtered view, then the table model.
 * Enter in either the filter field or the table, or a double click, makes the choice, and Escape
 * closes without one.
 */
package se.kth.it.it03.ehm.g1;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import ca.odell.glazedlists.migrationkit.swing.TextFilterList;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Class Name: TextFilterFrame
 * 
 * Representation of a text filter frame where filesets can be browsed through
 * and quickly searched trough as well as selected
 *
 */
public class TextFilterFrame {
    private JFrame mainFrame = null;
    /**
     * Holds the copied file entries and is the base of the sorted and filtered views built in
     * initComponents.
     */
    private EventList eventList = new BasicEventList();
    private JTable jTable = null;
    private GUI parent = null;
    
    public TextFilterFrame(List fileList, GUI parent)
    {
        this.parent = parent;
    	// Filled before initComponents, so the views start out with every entry.
    	eventList.addAll(fileList);
        initComponents();
    }

    /**
     * Initialize frame and components in frame
     */
    private void initComponents() {
        mainFrame = new JFrame("Jump to song");
        JPanel mainPanel = new JPanel();
        JPanel tablePanel = new JPanel();
        JPanel tableEditPanel = new JPanel();
        tableEditPanel.setLayout(new BorderLayout());
        mainPanel.setLayout(new BorderLayout());
        
        // Chain order matters: filtering the sorted list keeps the visible rows in sorted order.
        SortedList sortedList = new SortedList(eventList, new MediaFileObjectComparator());
        TextFilterList textFilterList = new TextFilterList(sortedList, new MediaFileObjectFilter());
		EventTableModel eventTableModel = new EventTableModel(textFilterList, new MediaFileObjectTableFormat());
		
		jTable = new JTable(eventTableModel);
		// Clicking a column header re-sorts sortedList, and the filtered table follows.
		new TableComparatorChooser(jTable, sortedList, true);
        JScrollPane scrollPane = new JScrollPane(jTable);

        jTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                doubleClicked(e);
            }
        });
        
        jTable.addKeyListener(new KeyAdapter() {
        	public void keyPressed(KeyEvent e) {
        		keyClicked(e);
        	}
        });
        
        // The filter field gets the same handler, so Enter while typing picks a row without moving
        // focus to the table.
        textFilterList.getFilterEdit().addKeyListener(new KeyAdapter() {
        	public void keyPressed(KeyEvent e) {
        		keyClicked(e);
        	}
        });
               
        mainPanel.add(new JLabel("Filter: "), BorderLayout.WEST);
		mainPanel.add(textFilterList.getFilterEdit(), BorderLayout.CENTER);
        tablePanel.add(scrollPane);
        tableEditPanel.add(mainPanel, BorderLayout.NORTH);
        tableEditPanel.add(tablePanel, BorderLayout.CENTER);
        mainFrame.getContentPane().add(tableEditPanel);
        mainFrame.setResizable(false);

        mainFrame.setIconImage((new ImageIcon("gfx/OctoLillaLogga16.gif")).getImage());
        mainFrame.pack();
        mainFrame.setLocationRelativeTo(null);
        mainFrame.show();
    }
    
    /**
     * Act based on which key was pressed
     * 
     * @param e the key event
     */
    public void keyClicked(KeyEvent e)
    {
    	if(e.getKeyCode()==KeyEvent.VK_ENTER)
    	{
    	    // When the filter leaves no rows, Enter does nothing and the window stays open.
    	    if ((jTable.getRowCount() > 0)) {
    	    	// With no row selected, the top visible row is used, for example the first match
    	    	// after typing a filter.
    	    	if(jTable.getSelectedRow()!=-1)
    	    		parent.jumpToFile((MediaFileObject)jTable.getValueAt(jTable.getSelectedRow(), 0));
    	    	else
    	    		parent.jumpToFile((MediaFileObject)jTable.getValueAt(0, 0));
    	    		
    	        mainFrame.dispose();
            }
    	}
    	else if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
    	{
    		mainFrame.dispose();
    	}
    }
    
    /**
     * Jump to the selected file on a double click
     * 
     * @param m the mouse event
     */
    public void doubleClicked(MouseEvent m)
    {
    	// Acts only on a click count of 2, so single clicks just select a row.
    	if(m.getClickCount()==2)
    	{
    		parent.jumpToFile((MediaFileObject)jTable.getValueAt(jTable.getSelectedRow(), 0));
    		mainFrame.dispose();
    	}
    }
    
}
