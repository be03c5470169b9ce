import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// Frame to see and filter by Source type within the network
public class SourceFilterFrame extends JFrame {

	/**
	 * Only sets app, filterFrame and the icon. Call buildContent afterwards to fill the window,
	 * since FilterPanel reads app.
	 */
	public SourceFilterFrame(Frame frame, Main app) throws Exception {
		this.app = app; // reference to the main application
		filterFrame = new JFrame("Filter by Source"); // provides title for source filter window
		// placing Osprey Icon on Source Filter Dialog
		try {
			// Application mode reads the icon from a relative "System/" path, otherwise from a
			// fixed remote address. Any failure is logged, and the frame goes on without an icon.
			setIconImage(app.isApplication ? Toolkit.getDefaultToolkit().getImage(new StringBuffer().append("System/")
			.append
			(app.resourceLocator.lookupResource("smallOsprey3.jpg")).toString()) : Toolkit.getDefaultToolkit().getImage(
			new URL(
			new StringBuffer().append("http://images.example:80/grid/Graph/System/").append(
			app.resourceLocator.lookupResource("smallOsprey3.jpg")).toString())));
		} catch (Exception e) {
			new ErrorLogger(e, app);
		}
	}

	public Main app;
	public JFrame filterFrame;

	/**
	 * Removing everything first makes a repeated call replace the panel. Each call still adds one
	 * more closing listener.
	 */
	public void buildContent() throws Exception {
		setTitle("Filter by Source"); // Dialog name
		Container contentPane = getContentPane();
		FilterPanel panel = new FilterPanel(); // new filter object for panel
		JScrollPane pane = new JScrollPane(panel); // scroll pane
		pane.setActionMap(new ActionMap()); // action map for scroll pane
		pane.setVisible(true); // set scroll pane to visible
		contentPane.removeAll(); // clear pane
		contentPane.add(pane); // add scroll pane
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // override default close operation
		addWindowListener(new WindowAdapter() {
			
			private final SourceFilterFrame outerFrame;

			{
				outerFrame = SourceFilterFrame.this;
			}
			
			public void windowClosing(WindowEvent e) {
				outerFrame.setVisible(false); // Removes frame from screen
				outerFrame.dispose();
			}
		});
	}

	/**
	 * One column with rows 0 to 4: existing sources, transfer buttons, visible sources, Apply,
	 * Close. Apply writes the visible list back to sourceFilter.visibleSources.
	 */
	class FilterPanel extends JPanel {
		
		private final SourceFilterFrame outer;
		public FilterList visibleList, existingList; // two lists
		public JButton applyButton, closeButton; // Buttons
		private JFrame frame; // Pointer to the Frame of this component

		protected FilterPanel() {
			this.outer = SourceFilterFrame.this;
			setAutoscrolls(true); // Auto scroll for Panel
			frame = (JFrame) SourceFilterFrame.this; // the enclosing filter frame
			existingList = new FilterList("Existing Sources", app); // new list with title and reference
			// Existing sources are read as they stand; sourceFilter is not refreshed here first.
			Enumeration enumeration = app.network.sourceColours.filteredNames.elements();
			while (enumeration.hasMoreElements()) {
				// Every element must be a String, or construction fails with ClassCastException.
				String potentialEntry = (String) enumeration.nextElement();
				existingList.add(potentialEntry);
			}
			visibleList = new FilterList("Visible Sources:", app); // new list with title and reference
			Enumeration enumeration2 = app.network.sourceColours.nameList.elements();
			while (enumeration2.hasMoreElements()) {
				String newList = (String) enumeration2.nextElement();
				visibleList.add(newList);
			}
			applyButton = new JButton("Apply to Graph"); // creation of button with text
			applyButton.addActionListener(new ActionListener() {
				
				private final FilterPanel panel;

				{
					panel = FilterPanel.this;
				}
				
				public void actionPerformed(ActionEvent evt) { // after button click
					try {
						getFilter(panel).app.network.sourceColours.nameList.clear(); // clear list from previously filtered
						Enumeration enumeration = panel.visibleList.getFilter(); // adding back with new selected filters
						if (!getFilter(panel).app.isSaved()) { // check to see if user has saved
							// Runs only when isSaved() returns false.
							getFilter(panel).app.markModified();
							getFilter(panel).app.updateTitle();
						}
						// If a later step throws, visibleSources keeps only the names added so
						// far.
						while (enumeration.hasMoreElements()) {
							getFilter(panel).app.network.sourceColours.nameList.add(enumeration.nextElement());
						}
						// The network filters are on (NetworkLoader.applyFilters reads it), as the
						// Turn Off Filters button and item say; setMenuStates(0) reads it too.
						getFilter(panel).app.filtersOn = true;
						getFilter(panel).app.graphCanvas.redraw();
						// colourMap is false just while the filters are applied and ends true regardless
						// of its earlier value.
						getFilter(panel).app.graphCanvas.colourMap = false;
						getFilter(panel).app.graphCanvas.applyFilters();
						getFilter(panel).app.graphCanvas.colourMap = true;
						getFilter(panel).app.graphCanvas.clearSelection();
						getFilter(panel).app.setCopyEdgeInfoEnabled(false);
						getFilter(panel).app.legendPanel.clearLegend();
						getFilter(panel).app.legendPanel.buildLegend();
						getFilter(panel).app.graphOptions.turnOffFiltersButton.setEnabled(true);
						getFilter(panel).app.turnOffFiltersItem.setEnabled(true);
						getFilter(panel).app.graphCanvas.repaintGraph();
					} catch (Exception e) {
						try {
							new ErrorLogger(e, getFilter(panel).app);
						} catch (Exception ex1) {
						}
					}
				}
			});
			closeButton = new JButton("Close");
			closeButton.addActionListener(new ActionListener() {
				
				private final FilterPanel panel;

				{
					panel = FilterPanel.this;
				}
				
				public void actionPerformed(ActionEvent evt) {
					try {
						getFrame(panel).setVisible(false); // Close frame
						getFrame(panel).dispose();
					} catch (Exception e) {
						try {
							new ErrorLogger(e, getFilter(panel).app);
						} catch (Exception e1) {
						}
					}
				}
			});
			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints constraints = new GridBagConstraints();
			setLayout(layout);
			// The list fills its cell and, with the padding below, is at least 150 px taller and
			// 350 px wider than its minimum size.
			constraints.fill = GridBagConstraints.BOTH;
			constraints.ipady = 150; //taller than others
			constraints.ipadx = 350; //wider than others
			constraints.gridx = 0;
			constraints.gridy = 0; // topmost field
			layout.setConstraints(existingList, constraints);
			add(existingList);
			// The constraints object is shared, so any field not reset here carries over to the
			// next component.
			constraints.fill = GridBagConstraints.NONE;
			constraints.ipady = 0;
			if (app.osName.startsWith("WINDOWS")) { // if Windows based OS
				// startsWith is case sensitive, so only names beginning with upper-case "WINDOWS"
				// take 350; the rest take 400.
				constraints.ipadx = 350;
			} else {
				constraints.ipadx = 400;
			}
			constraints.gridx = 0;
			constraints.gridy = 1; // second from top
			TransferButtonPanel transferButtons = new TransferButtonPanel(existingList, visibleList, app);
			layout.setConstraints(transferButtons, constraints);
			add(transferButtons);
			constraints.fill = GridBagConstraints.BOTH;
			constraints.ipady = 150; //taller than others
			constraints.ipadx = 350; //wider than others
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 2; //third from top
			layout.setConstraints(visibleList, constraints);
			add(visibleList);
			constraints.fill = GridBagConstraints.NONE;
			constraints.ipady = 0;
			constraints.ipadx = 0;
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 3; //fourth from top
			layout.setConstraints(applyButton, constraints);
			add(applyButton);
			constraints.fill = GridBagConstraints.NONE;
			constraints.ipady = 0;
			constraints.ipadx = 0;
			constraints.weightx = 0;
			// Only this row has vertical weight, so it absorbs all spare height and keeps the rows
			// above at the top.
			constraints.weighty = 10; // last field
			constraints.gridx = 0;
			constraints.gridy = 4; //fifth from top
			layout.setConstraints(closeButton, constraints);
			add(closeButton);
			// Second closing listener on the same frame, besides the one from buildContent; both
			// hide and dispose it.
			SourceFilterFrame.this.addWindowListener(new WindowAdapter() {
				
				private final FilterPanel panel;

				{
					panel = FilterPanel.this;
				}
				
				public void windowClosing(WindowEvent e) {
					getFrame(panel).setVisible(false); // set frame to not visible - the "X button"
					getFrame(panel).dispose();
				}
			});
		}

		public static SourceFilterFrame getFilter(FilterPanel panel) {
			return panel.outer;
		}
		
		public static JFrame getFrame(FilterPanel panel) {
			return panel.frame;
		}
		
	}
	
}
