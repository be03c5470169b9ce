/*
 * Builds a window for choosing which processes from main.network.processColours are shown. The
 * panel lists every known process and the currently visible ones, with transfer buttons between
 * the two lists, a checkbox for removing filtered nodes, and Apply and Close buttons. The
 * constructor only sets the window icon, so buildContent must be called to fill the window, and
 * the panel reads the process sets when it is built. Apply maps the visible list's display text
 * back through idMap, replaces visibleProcesses with the result, and reruns the canvas filters,
 * redraw, legend and filter controls.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This frame lets the user choose which Gene Ontology processes to display.
 */

public class GoFilterFrame extends JFrame
{
    public JFrame filterFrame;
    
    public Main main;

/**
 * Constructor for the GoFilterFrame object
 *
 * @exception Exception
 */
    public GoFilterFrame(Frame owner, Main main) throws Exception
    {
        this.main = main;
        filterFrame = new JFrame("Filter by Go Process");
		try
		{
		  // The icon comes from the local System folder when running as an application, otherwise
		  // from a server URL; a failure is logged and construction continues without setting an
		  // icon.
		  Image icon = null;
				if(this.main.isApplication)
				{
				    icon = Toolkit.getDefaultToolkit().getImage("System/" + this.main.resourceLocator.lookupResource("smallOsprey3.jpg"));
				}
				else
				{
				    icon = Toolkit.getDefaultToolkit().getImage(new URL("http://server.example:80/grid/Graph/System/" + this.main.resourceLocator.lookupResource("smallOsprey3.jpg")));
				}
		    setIconImage(icon);
		}
		catch(Exception e)
		{
			new ErrorLogger(e, this.main);
		}
    }

/**
 * Builds the filter panel and places it in the content pane.
 *
 * @exception Exception
 */
    public void buildContent() throws Exception
    {
        setTitle("Filter by Go Process");
        Container c = getContentPane();
        GoFilterPanel panel = new GoFilterPanel();
        JScrollPane scroller = new JScrollPane(panel);
        scroller.setActionMap(new ActionMap());
        scroller.setVisible(true);
        // Earlier children are removed first, so a repeated call replaces the panel rather than
        // stacking a second one.
        c.removeAll();
        c.add(scroller);
        // The default close is disabled so that the listener below hides and disposes the frame
        // itself.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            private final GoFilterFrame goFrame = GoFilterFrame.this;
            
            public void windowClosing(WindowEvent e)
            {
                goFrame.setVisible(false);
                goFrame.dispose();
            }
        });
    }
  
/**
 * Panel holding the process lists, the filter buttons and the apply and close buttons.
 */
class GoFilterPanel extends JPanel
{
	public GoFilterPanel()
	{
		super();
		this.setAutoscrolls(true);
		this.setLayout(new BorderLayout());
		ownerFrame = GoFilterFrame.this;
		existingList = new FilterList("Existing GO Processes:", main);
		// Each stored entry is shown through lookupName, and Apply maps the shown text back
		// through idMap, so the two maps must agree for an entry to survive a round trip.
		Enumeration<String> processes = main.network.processColours.processes.elements();
		while(processes.hasMoreElements())
		{			
			String current = (String)processes.nextElement();
			current = main.network.processColours.lookupName(current);
			existingList.addItem(current);
		}
		visibleList = new FilterList("Visible GO Processes:", main);
		processes = main.network.processColours.visibleProcesses.elements();
		while(processes.hasMoreElements())
		{			
			String current = (String)processes.nextElement();
			current = main.network.processColours.lookupName(current);
			visibleList.addItem(current);
		}

		
		applyButton = new JButton("Apply to Graph");
		applyButton.addActionListener(new ActionListener()
		{
		    private final GoFilterPanel panel = GoFilterPanel.this;
		    
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Clearing first leaves visibleProcesses holding only the entries now in the
					// visible list.
					main.network.processColours.visibleProcesses.clear();
					Enumeration terms = panel.visibleList.getItems();
				    // An unsaved session is marked modified and its title refreshed before the
				    // filter is applied.
				    if(!main.isSaved())
					{
				        main.markModified();
				        main.updateTitle();
					}
				    String current = null;
					while(terms.hasMoreElements())
					{	
						current = (String)terms.nextElement();
						if(current != null)
						{
						    Vector<String> terms2 = new Vector<String>();
						    // StringTokenizer treats each & character as a delimiter, so an item
						    // "A && B" splits into A and B after trimming and is stored as idMap's
						    // values for them joined by " && "; a plain name yields just its
						    // mapped value.
						    StringTokenizer t2 = new StringTokenizer(current, "&&");
						    String toPut = "";
						    while(t2.hasMoreElements())
						    {
						        current = (String)t2.nextToken().trim();
						        if(toPut.equals(""))
						        {
						            toPut = (String)main.network.processColours.idMap.get(current);
						        }
						        else
						        {
						            toPut = toPut + " && " + (String)main.network.processColours.idMap.get(current);
						        }
						    }
							main.network.processColours.visibleProcesses.add(toPut);
						}
					}
					// The network filters are on (NetworkLoader.applyFilters reads it), as the
					// Turn Off Filters button and item say.
					main.filtersOn = true;
					// The next paint returns to 100% zoom and the top left corner.
					main.graphCanvas.resetView = true;
					// removeFilteredNodes follows the remove checkbox: the nodes that fail the filter are
					// removed from the view with their edges, or else kept and drawn grey.
					main.network.removeFilteredNodes = main.removeFilteredNodes;
					// The colour map is off only while the filters are applied and is turned back
					// on before redraw.
					main.graphCanvas.colourMap = false;
					main.graphCanvas.applyFilters();
					main.graphCanvas.colourMap = true;
					main.graphCanvas.redraw();
					// After the filters change the graph, copying neighbour edges is disabled, the
					// legend is emptied and rebuilt, and the turn-off button and menu item are
					// enabled.
					main.setCopyNeighborEdgesEnabled(false);
					main.legendPanel.clear();
			        main.legendPanel.rebuild();
			        main.graphOptions.turnOffFiltersButton.setEnabled(true);
			        main.turnOffFiltersItem.setEnabled(true);
			        main.graphCanvas.repaintAll();
				}
				catch(Exception ex)
				{
					try
					{
				    	new ErrorLogger(ex, main);
					}
					catch(Exception e2)
					{
					}
				}
			}
		});

		closeButton = new JButton("Close");		
		closeButton.addActionListener(new ActionListener()
		{
		    private final GoFilterPanel panel = GoFilterPanel.this;
		    
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Closing hides and disposes the frame without touching visibleProcesses, so
					// list changes that were never applied do not reach the graph.
					panel.ownerFrame.setVisible(false);
					panel.ownerFrame.dispose();
				}
				catch(Exception ex)
				{
					try
					{
				    	new ErrorLogger(ex, main);
					}
					catch(Exception e2)
					{
					}
				}
			}
		});
		

		removeCheck = new JCheckBox("Remove nodes that don't pass the filter?");
		// The checkbox starts from removeFilteredNodes, and toggling writes to it at once rather than waiting
		// for Apply.
		if(main.removeFilteredNodes)
		    removeCheck.setSelected(true);
		removeCheck.addActionListener(new ActionListener()
		{
		    private final GoFilterPanel panel = GoFilterPanel.this;
		    
			public void actionPerformed(ActionEvent e)
			{
				try
				{
				    if(panel.removeCheck.isSelected())
				    {
				    	main.removeFilteredNodes = true;
				    }
				    else
				    {
				    	main.removeFilteredNodes = false;
				    }
				}
				catch(Exception ex)
				{
					try
					{
				    	new ErrorLogger(ex, main);
					}
					catch(Exception e2)
					{
					}
				}
			}
		});

		// All six components share column 0 and one reused constraints object, so each block sets
		// every field it depends on; ipadx and ipady widen each list by 350 pixels and heighten it
		// by 150 beyond its minimum size.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(gridbag);
		
		c.fill = GridBagConstraints.BOTH;
		c.ipady = 150;
		c.ipadx = 350;
		c.gridx = 0;
		c.gridy = 0;
		gridbag.setConstraints(existingList, c);
		this.add(existingList);

		c.fill = GridBagConstraints.NONE;
		c.ipady = 0;
		// The transfer buttons row gets 350 pixels of horizontal padding when osName starts with
		// WINDOWS, and 400 otherwise.
		if(main.osName.startsWith("WINDOWS"))
			    c.ipadx = 350;
	 	else
				c.ipadx = 400;
		c.gridx = 0;
		c.gridy = 1;
		TransferButtonPanel buttons = new TransferButtonPanel(existingList, visibleList, main);
		gridbag.setConstraints(buttons, c);
		this.add(buttons);
		
		c.fill = GridBagConstraints.BOTH;
		c.ipady = 150;
		c.ipadx = 350;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 2;
		gridbag.setConstraints(visibleList, c);
		this.add(visibleList);
		
		c.fill = GridBagConstraints.NONE;
		c.ipady = 10;
		c.ipadx = 0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 3;
		gridbag.setConstraints(removeCheck, c);
		this.add(removeCheck);
		
		c.fill = GridBagConstraints.NONE;
		c.ipady = 0;
		c.ipadx = 0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 4;
		gridbag.setConstraints(applyButton, c);
		this.add(applyButton);
		
		c.fill = GridBagConstraints.NONE;
		c.ipady = 0;
		c.ipadx = 0;
		c.weightx = 0.0;
		// Only this last row has a vertical weight, so all extra height goes to it, with the close
		// button centred there, while the rows above keep their preferred heights.
		c.weighty = 10.0;
		c.gridx = 0;
		c.gridy = 5;
		gridbag.setConstraints(closeButton, c);
		this.add(closeButton);
		
		// Added on the outer frame each time a panel is built, alongside the closing handler from
		// buildContent.
		GoFilterFrame.this.addWindowListener(new WindowAdapter()
        {
			private final GoFilterPanel panel = GoFilterPanel.this;
			
            public void windowClosing(WindowEvent e)
            {
			    panel.ownerFrame.setVisible(false);
			    panel.ownerFrame.dispose();
            }
        });
	}

	/**
	 * The TransferButtonPanel moves items between these two lists, and visibleList alone feeds
	 * Apply.
	 */
	public FilterList existingList;
    public FilterList visibleList;

    public JButton applyButton;    
    public JButton closeButton;
    public JCheckBox removeCheck;

	/**
	 * The outer GoFilterFrame, which the Close button and the window handler hide and dispose.
	 */
	private JFrame ownerFrame;
}
}
