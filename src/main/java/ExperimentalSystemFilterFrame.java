/*
 * Builds a window for choosing which experimental systems are shown. The constructor keeps the
 * application reference and sets the icon, then buildContent fills the frame with a scrollable
 * FilterPanel. The panel lists the pruned system names as existing entries and the selected
 * compound names as visible entries, with transfer buttons between the two lists. Apply to Graph
 * copies the visible list back into the selected compound names, turns filters on, reapplies them
 * and rebuilds the legend. Close, or the window's close box, hides and disposes the frame.
 */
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

public class ExperimentalSystemFilterFrame extends JFrame {
	
	/**
	 * When running as an application the icon path is System/ plus the looked-up file name;
	 * otherwise the same name is taken under a fixed http URL. A failure in either case is logged,
	 * and construction carries on without setting an icon.
	 */
	public ExperimentalSystemFilterFrame(Frame frame, Main app) throws Exception {
		this.app = app; // reference to the main application
		// A second, separate frame is created and kept in filterFrame; the title, icon, content
		// and listeners in this class are applied to this object instead.
		filterFrame = new JFrame("Filter by Experimental System"); // the window title
		try { // wrapping in try block to catch any exceptions from placing the icon on the filter frame
			// icon is loaded locally when running as an application, otherwise from the server
			setIconImage(app.isApplication ?
			Toolkit.getDefaultToolkit().getImage(new StringBuffer()
			.append("System/")
			.append(app.resourceLocator.lookupResource("smallOsprey3.jpg")).toString()) :
			Toolkit.getDefaultToolkit().getImage(new URL(
			new StringBuffer()
			.append("http://images.example:80/grid/Graph/System/")
			.append(app.resourceLocator.lookupResource("smallOsprey3.jpg"))
			.toString())));
		} catch (Exception e) {
			new ErrorLogger(e, app);
		}
	}

	/**
	 * Replaces any earlier content with a new panel, so calling it again rebuilds both lists from
	 * the current network state; each call also adds another closing listener.
	 */
	public void buildContent() throws Exception {
		setTitle("Filter by Experimental System");
		Container contentPane = getContentPane();
		FilterPanel panel = new FilterPanel();
		JScrollPane pane = new JScrollPane(panel);
		// Replacing the action map with an empty one leaves the scroll pane with no actions bound
		// to its keys.
		pane.setActionMap(new ActionMap());
		pane.setVisible(true);
		contentPane.removeAll();
		contentPane.add(pane);
		// Closing is left to the listener below, which hides and disposes the frame; the panel
		// registers a listener that does the same, so both run on close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			
			private final ExperimentalSystemFilterFrame outerFrame;

			{
				outerFrame = ExperimentalSystemFilterFrame.this;
			}
			
			public void windowClosing(WindowEvent e) {
				outerFrame.setVisible(false);
				outerFrame.dispose();
			}
		});
	}

	/**
	 * Both lists are filled once, at construction, so later network changes show only after
	 * buildContent builds a new panel; app here is the enclosing frame's field and must already be
	 * set.
	 */
	class FilterPanel extends JPanel {
		
		private final ExperimentalSystemFilterFrame outer;
		public FilterList visibleList, existingList;
		public JButton applyButton, closeButton; // Buttons
		private JFrame frame; // Component-level Frame instance variable

		protected FilterPanel() throws Exception { // Constructor
			this.outer = ExperimentalSystemFilterFrame.this;
			setAutoscrolls(true);
			frame = (JFrame) ExperimentalSystemFilterFrame.this; // the enclosing filter frame
			existingList = new FilterList("Existing Experimental Systems:", app);
			// pruneNames runs before selectedNames is read, so the existing list shows the names
			// as they stand after it.
			app.network.systemColours.pruneNames();
			Enumeration enumeration = app.network.systemColours.selectedNames.elements();
			while (enumeration.hasMoreElements()) {
				// Elements are cast to String, so any other type throws ClassCastException out of
				// the constructor.
				String potentialEntry = (String) enumeration.nextElement();
				existingList.add(potentialEntry);
			}
			visibleList = new FilterList("Visible Experimental Systems:", app);
			Enumeration enumeration2 = app.network.systemColours.selectedCompoundNames.elements();
			while (enumeration2.hasMoreElements()) {
				String newList = (String) enumeration2.nextElement();
				visibleList.add(newList);
			}
			applyButton = new JButton("Apply to Graph");
			applyButton.addActionListener(new ActionListener() {
				
				private final FilterPanel panel;

				{
					panel = FilterPanel.this;
				}
				
				public void actionPerformed(ActionEvent evt) {
					try {
						// The compound name set is cleared and then refilled only from the visible
						// list, so entries moved back to the existing list drop out; an exception
						// partway leaves the set partly filled and skips the remaining steps.
						getFilter(panel).app.network.systemColours.selectedCompoundNames.clear();
						Enumeration enumeration = panel.visibleList.getFilter();
						if (!getFilter(panel).app.isSaved()) { // check to see if user has saved
							getFilter(panel).app.markModified();
							getFilter(panel).app.updateTitle();
						}
						while (enumeration.hasMoreElements()) {
							getFilter(panel).app.network.systemColours.selectedCompoundNames.add(enumeration.nextElement());
						}
						// The network filters are on (NetworkLoader.applyFilters reads it), as the
						// Turn Off Filters button and item say; setMenuStates(0) reads it too.
						getFilter(panel).app.filtersOn = true;
						getFilter(panel).app.graphCanvas.redraw();
						// colourMap is false only while the filters are applied and is left true
						// afterwards, whatever it was before.
						getFilter(panel).app.graphCanvas.colourMap = false;
						getFilter(panel).app.graphCanvas.applyFilters();
						getFilter(panel).app.graphCanvas.colourMap = true;
						// The filtered view is left with no selection, edge-info copying disabled
						// and both turn-off controls enabled; repaintGraph runs last so it draws
						// that state.
						getFilter(panel).app.graphCanvas.clearSelection();
						getFilter(panel).app.setCopyEdgeInfoEnabled(false);
						getFilter(panel).app.legendPanel.clearLegend();
						getFilter(panel).app.legendPanel.buildLegend();
						getFilter(panel).app.graphOptions.turnOffFiltersButton.setEnabled(true);
						getFilter(panel).app.turnOffFiltersItem.setEnabled(true);
						getFilter(panel).app.graphCanvas.repaintGraph();
					} catch (Exception e) {
						try {
							// Errors here are only logged; unlike the background tasks, nothing
							// resets the menus or the dirty flag.
							new ErrorLogger(e, getFilter(panel).app);
						} catch (Exception ex) {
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
						} catch (Exception ex) {
						}
					}
				}
			});
			// One column of five rows shares a single constraints object, so each field keeps its
			// last value until it is set again; for example, weighty is set to 10 only for the
			// close button and stays 0 for every earlier row.
			GridBagLayout layout = new GridBagLayout(); // new layout for panel
			GridBagConstraints constraints = new GridBagConstraints(); // new constraints for panel
			setLayout(layout);
			constraints.fill = GridBagConstraints.BOTH;
			// Per GridBagLayout, each list is at least 350 pixels wider and 150 taller than its
			// minimum size.
			constraints.ipady = 150; // internal padding y
			constraints.ipadx = 350; // internal padding x
			constraints.gridx = 0;
			constraints.gridy = 0; // Top
			layout.setConstraints(existingList, constraints); // Applying values to panel
			add(existingList);
			constraints.fill = GridBagConstraints.NONE;
			constraints.ipady = 0; // padding changes
			// The match is case-sensitive: only names beginning with upper-case WINDOWS give the
			// transfer row 350; any other value, mixed case included, gives 400.
			if (app.osName.startsWith("WINDOWS")) {
				constraints.ipadx = 350;
			} else {
				constraints.ipadx = 400;
			}
			constraints.gridx = 0; // Position on frame
			constraints.gridy = 1; // second from top
			TransferButtonPanel transferButtons = new TransferButtonPanel(existingList, visibleList, app);
			layout.setConstraints(transferButtons, constraints);
			add(transferButtons);
			constraints.fill = GridBagConstraints.BOTH;
			constraints.ipady = 150;
			constraints.ipadx = 350;
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 2; // third from top
			layout.setConstraints(visibleList, constraints);
			add(visibleList);
			constraints.fill = GridBagConstraints.NONE;
			constraints.ipady = 0;
			constraints.ipadx = 0;
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 3; // fourth from top
			layout.setConstraints(applyButton, constraints);
			add(applyButton);
			constraints.fill = GridBagConstraints.NONE;
			constraints.ipady = 0;
			constraints.ipadx = 0;
			constraints.weightx = 0;
			// Only this row has a non-zero weighty, so all extra vertical space goes to the close
			// button's row; with fill NONE the button keeps its own size. With weightx 0
			// everywhere, the whole grid stays centred horizontally.
			constraints.weighty = 10;
			constraints.gridx = 0;
			constraints.gridy = 4; // fifth from top
			layout.setConstraints(closeButton, constraints);
			add(closeButton);
			// Adds a second closing listener to the enclosing frame, alongside the one
			// buildContent adds.
			addWindosAdapterToPanel();
		}
		
		protected void addWindosAdapterToPanel() {
			ExperimentalSystemFilterFrame.this.addWindowListener(new WindowAdapter() {
				
				private final FilterPanel panel;

				{
					panel = FilterPanel.this;
				}
				
				public void windowClosing(WindowEvent e) {
					getFrame(panel).setVisible(false);
					getFrame(panel).dispose();
				}
			});
		}

		/**
		 * Returns the enclosing frame; the listeners use it to reach app.
		 */
		public static ExperimentalSystemFilterFrame getFilter(FilterPanel panel) {
			return panel.outer;
		}
		
		/**
		 * Returns the enclosing frame cast to JFrame, the same object that getFilter returns.
		 */
		public static JFrame getFrame(FilterPanel panel) {
			return panel.frame;
		}
		
	}
	
	/**
	 * Set by the constructor and read by the panel and its listeners; it must be non-null before
	 * buildContent runs.
	 */
	public Main app;
	public JFrame filterFrame;
	
}
