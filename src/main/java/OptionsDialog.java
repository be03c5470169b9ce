import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

/**
 * The "Advanced Settings" dialog. Tabs: 0 Display (drawing and dragging options, background
 * colour, what edges and nodes are coloured by), 1 GO Process Order, 2 Spoked Dual Ring, 3 Concentric Circles, 4 Spokes. The layout
 * settings live in Main behind accessors named by their preference keys (setNumConcentricCircles
 * and so on); the ranges are those loadPreferences enforces. loadSettings or loadLayoutSettings fills
 * the dialog from Main, and Apply or OK writes it back, so the next layout uses the values and
 * File > Save Settings stores them.
 */
public class OptionsDialog extends JDialog
{
	public Main main;
	public SettingsPanel settingsPanel;
	public GeneListPanel geneListPanel;

	// kept in step with Main's View menu boxes and the status bar boxes; applied by Apply/OK
	public JCheckBox drawNodesBox, drawEdgesBox, drawLabelsBox, drawArrowsBox;
	public JCheckBox dragNodesBox, dragEdgesBox, dragLabelsBox, dragAlwaysBox;

	private JSpinner innerHubMinBox, outerHubMinBox, percentInSmallCircleBox, smallCircleSizeBox;
	private JSpinner numConcentricCirclesBox, smallCircleSizeCCBox;
	private JSpinner nodeMinBox, nodeMinAddBox, smallCircleSizeAddBox;
	private JComboBox gapSizeBox;
	private JCheckBox clusterBox;
	// Main.colorEdgesBy (0 own colours, 1 experimental system, 2 source) and colorByFunction
	private JComboBox colourEdgesBox;
	private JCheckBox colourNodesBox;

	/**
	 * Builds the whole dialog. It runs before the canvas, the status bar and the menus exist, so
	 * it reads only the preference fields of Main.
	 */
	public OptionsDialog(Frame frame, Main owner) throws Exception
	{
		super(frame, false);
		main = owner;
		setTitle("Advanced Settings");
		settingsPanel = new SettingsPanel();
		getContentPane().add(settingsPanel, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		JButton applyButton = new JButton("Apply");
		JButton cancelButton = new JButton("Cancel");
		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Cancel drops the edits by reloading the dialog from Main
					if (e.getActionCommand().equals("Cancel"))
						loadSettings();
					else
						applySettings();
					if (!e.getActionCommand().equals("Apply"))
						setVisible(false);
				}
				catch (Exception ex) {
					try { new ErrorLogger(ex, main); } catch (Exception ex2) {}
				}
			}
		};
		okButton.addActionListener(buttonListener);
		applyButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		buttons.add(okButton);
		buttons.add(applyButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		// closing the window drops the edits, as Cancel does
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				try {
					loadSettings();
				}
				catch (Exception ex) {
					try { new ErrorLogger(ex, main); } catch (Exception ex2) {}
				}
			}
		});
	}

	/**
	 * Fills every tab from Main (Format > Advanced Settings).
	 */
	public void loadSettings() throws Exception
	{
		loadLayoutSettings();
		drawNodesBox.setSelected(main.drawNodes);
		drawEdgesBox.setSelected(main.drawEdges);
		drawLabelsBox.setSelected(main.drawLabels);
		drawArrowsBox.setSelected(main.drawArrows);
		dragNodesBox.setSelected(main.dragNodes);
		dragEdgesBox.setSelected(main.dragEdges);
		dragLabelsBox.setSelected(main.dragLabels);
		dragAlwaysBox.setSelected(main.dragAlways);
		settingsPanel.backgroundPreview.setBackground(main.backgroundColor);
		colourEdgesBox.setSelectedIndex(main.colorEdgesBy);
		colourNodesBox.setSelected(main.colorByFunction);
		geneListPanel.setGeneLists(main.getResultList());
		setLocationRelativeTo(main.frame);
	}

	/**
	 * Fills the three layout tabs from Main (the Layout menu's option items).
	 */
	public void loadLayoutSettings() throws Exception
	{
		innerHubMinBox.setValue(new Integer(main.getInnerHubMin()));
		outerHubMinBox.setValue(new Integer(main.getOuterHubMin()));
		percentInSmallCircleBox.setValue(new Integer(main.getPercentOfNodesInSmallCircle()));
		smallCircleSizeBox.setValue(new Integer(main.getSmallCircleSize()));
		numConcentricCirclesBox.setValue(new Integer(main.getNumConcentricCircles()));
		smallCircleSizeCCBox.setValue(new Integer(main.getSmallCircleSizeCC()));
		nodeMinBox.setValue(new Integer(main.getNodeMin()));
		nodeMinAddBox.setValue(new Integer(main.getNodeMinAdd()));
		smallCircleSizeAddBox.setValue(new Integer(main.getSmallCircleSizeAdd()));
		gapSizeBox.setSelectedItem(main.getGapSize());
		clusterBox.setSelected(main.isCluster());
		setLocationRelativeTo(main.frame);
	}

	/**
	 * Writes the dialog back to Main. A changed drawing or dragging box clicks Main's View menu
	 * box, whose handler updates the flag, the status bar box and this box and redraws.
	 */
	private void applySettings() throws Exception
	{
		main.setInnerHubMin(((Integer)innerHubMinBox.getValue()).intValue());
		main.setOuterHubMin(((Integer)outerHubMinBox.getValue()).intValue());
		main.setPercentOfNodesInSmallCircle(((Integer)percentInSmallCircleBox.getValue()).intValue());
		main.setSmallCircleSize(((Integer)smallCircleSizeBox.getValue()).intValue());
		main.setNumConcentricCircles(((Integer)numConcentricCirclesBox.getValue()).intValue());
		main.setSmallCircleSizeCC(((Integer)smallCircleSizeCCBox.getValue()).intValue());
		main.setNodeMin(((Integer)nodeMinBox.getValue()).intValue());
		main.setNodeMinAdd(((Integer)nodeMinAddBox.getValue()).intValue());
		main.setSmallCircleSizeAdd(((Integer)smallCircleSizeAddBox.getValue()).intValue());
		main.setGapSize((String)gapSizeBox.getSelectedItem());
		main.setCluster(clusterBox.isSelected());

		applyBox(drawNodesBox, main.drawNodesBox);
		applyBox(drawEdgesBox, main.drawEdgesBox);
		applyBox(drawLabelsBox, main.drawLabelsBox);
		applyBox(drawArrowsBox, main.drawArrowsBox);
		applyBox(dragNodesBox, main.dragNodesBox);
		applyBox(dragEdgesBox, main.dragEdgesBox);
		applyBox(dragLabelsBox, main.dragLabelsBox);
		applyBox(dragAlwaysBox, main.dragAlwaysBox);

		// the same steps as Format > Background Colour
		Color background = settingsPanel.backgroundPreview.getBackground();
		if (!background.equals(main.backgroundColor)) {
			main.backgroundColor = background;
			main.graphCanvas.setBackgroundColour(main.backgroundColor);
			main.graphCanvas.redraw();
		}

		// Each network filter is offered for the colouring it works on, as FilterPanel sets up.
		if (colourEdgesBox.getSelectedIndex() != main.colorEdgesBy || colourNodesBox.isSelected() != main.colorByFunction) {
			main.colorEdgesBy = colourEdgesBox.getSelectedIndex();
			main.colorByFunction = colourNodesBox.isSelected();
			main.experimentalSystemItem.setEnabled(main.colorEdgesBy == 1);
			main.graphOptions.experimentalButton.setEnabled(main.colorEdgesBy == 1);
			main.sourceFilterItem.setEnabled(main.colorEdgesBy == 2);
			main.graphOptions.sourceButton.setEnabled(main.colorEdgesBy == 2);
			main.goFilterItem.setEnabled(main.colorByFunction);
			main.graphOptions.goButton.setEnabled(main.colorByFunction);
			main.graphCanvas.redraw();
		}

		Vector geneLists = geneListPanel.getGeneLists();
		if (!geneLists.equals(main.getResultList()))
			main.setGeneList(geneLists);
	}

	private void applyBox(JCheckBox box, JCheckBox mainBox) throws Exception
	{
		if (box.isSelected() != mainBox.isSelected())
			mainBox.doClick(0);
	}

	private JSpinner addSpinner(JPanel panel, String text, int value, int min, int max) throws Exception
	{
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, min, max, 1));
		panel.add(new JLabel(text));
		panel.add(spinner);
		return spinner;
	}

	/**
	 * Puts a grid of label/control rows at the top of a tab page.
	 */
	private JPanel tabPage(JPanel grid) throws Exception
	{
		JPanel page = new JPanel(new BorderLayout());
		grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		page.add(grid, BorderLayout.NORTH);
		return page;
	}

	private ImageIcon icon(String name) throws Exception
	{
		if (main.isApplication)
			return new ImageIcon("System/" + main.resourceLocator.lookupResource(name));
		return new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/" + main.resourceLocator.lookupResource(name)));
	}

	/**
	 * The tabbed settings pages and the background colour preview.
	 */
	public class SettingsPanel extends JPanel
	{
		public JTabbedPane tabs;
		public JPanel backgroundPreview;

		public SettingsPanel() throws Exception
		{
			super(new BorderLayout());
			tabs = new JTabbedPane();

			// 0: display
			JPanel display = new JPanel(new GridLayout(0, 2, 10, 2));
			display.add(new JLabel("Drawing Options"));
			display.add(new JLabel("Dragging Options"));
			drawNodesBox = new JCheckBox("Nodes", main.drawNodes);
			dragNodesBox = new JCheckBox("Nodes", main.dragNodes);
			drawEdgesBox = new JCheckBox("Edges", main.drawEdges);
			dragEdgesBox = new JCheckBox("Edges", main.dragEdges);
			drawLabelsBox = new JCheckBox("Labels", main.drawLabels);
			dragLabelsBox = new JCheckBox("Labels", main.dragLabels);
			drawArrowsBox = new JCheckBox("Arrows", main.drawArrows);
			dragAlwaysBox = new JCheckBox("Always", main.dragAlways);
			display.add(drawNodesBox);
			display.add(dragNodesBox);
			display.add(drawEdgesBox);
			display.add(dragEdgesBox);
			display.add(drawLabelsBox);
			display.add(dragLabelsBox);
			display.add(drawArrowsBox);
			display.add(dragAlwaysBox);
			display.add(new JLabel(" "));
			display.add(new JLabel(" "));
			display.add(new JLabel("Background Colour"));
			JPanel backgroundRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			backgroundPreview = new JPanel();
			backgroundPreview.setPreferredSize(new Dimension(40, 20));
			backgroundPreview.setBorder(BorderFactory.createLineBorder(Color.black));
			backgroundPreview.setBackground(main.backgroundColor);
			JButton backgroundButton = new JButton("Change Colour");
			backgroundButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// shown in the preview now, given to the canvas by Apply/OK
						Color newColour = JColorChooser.showDialog(OptionsDialog.this, "Background Colour", backgroundPreview.getBackground());
						if (newColour != null)
							backgroundPreview.setBackground(newColour);
					}
					catch (Exception ex) {
						try { new ErrorLogger(ex, main); } catch (Exception ex2) {}
					}
				}
			});
			backgroundRow.add(backgroundPreview);
			backgroundRow.add(backgroundButton);
			display.add(backgroundRow);
			display.add(new JLabel("Colour Edges By"));
			colourEdgesBox = new JComboBox(new String[] {"Own Colour", "Experimental System", "Source"});
			colourEdgesBox.setSelectedIndex(main.colorEdgesBy);
			display.add(colourEdgesBox);
			display.add(new JLabel("Colour Nodes By GO Process"));
			colourNodesBox = new JCheckBox("", main.colorByFunction);
			display.add(colourNodesBox);
			tabs.addTab("Display", tabPage(display));

			// 1: GO process order
			geneListPanel = new GeneListPanel();
			tabs.addTab("GO Process Order", geneListPanel);

			// 2: spoked dual ring, and the hub minimum of the dual rings (ranges and defaults as in
			// loadPreferences; GraphCanvas's layouts section says how each is used)
			JPanel dualRing = new JPanel(new GridLayout(0, 2, 10, 5));
			innerHubMinBox = addSpinner(dualRing, "Inner hub minimum, links (6-50)", 7, 6, 50);
			outerHubMinBox = addSpinner(dualRing, "Outer hub minimum, spokes (1-5)", 1, 1, 5);
			percentInSmallCircleBox = addSpinner(dualRing, "Percent of nodes in small circle (2-50)", 5, 2, 50);
			smallCircleSizeBox = addSpinner(dualRing, "Spoke circle size (10-50)", 20, 10, 50);
			tabs.addTab("Spoked Dual Ring", tabPage(dualRing));

			// 3: concentric circles
			JPanel concentric = new JPanel(new GridLayout(0, 2, 10, 5));
			numConcentricCirclesBox = addSpinner(concentric, "Number of concentric circles (2-50)", 6, 2, 50);
			smallCircleSizeCCBox = addSpinner(concentric, "Small circle size, percent of nodes (2-50)", 25, 2, 50);
			tabs.addTab("Concentric Circles", tabPage(concentric));

			// 4: spokes
			JPanel spokes = new JPanel(new GridLayout(0, 2, 10, 5));
			nodeMinBox = addSpinner(spokes, "Hub minimum, default spokes (2-50)", 10, 2, 50);
			nodeMinAddBox = addSpinner(spokes, "Hub minimum, forced spokes (2-50)", 10, 2, 50);
			smallCircleSizeAddBox = addSpinner(spokes, "Spoke circle size (10-50)", 25, 10, 50);
			spokes.add(new JLabel("Gap size"));
			gapSizeBox = new JComboBox(new String[] {"None", "Small", "Medium", "Large"});
			gapSizeBox.setSelectedItem("Medium");
			spokes.add(gapSizeBox);
			spokes.add(new JLabel("Cluster spokes by GO process"));
			clusterBox = new JCheckBox("On");
			spokes.add(clusterBox);
			tabs.addTab("Spokes", tabPage(spokes));

			add(tabs, BorderLayout.CENTER);
		}
	}

	/**
	 * The order of the GO process categories (Main.displayCategories), changed with the Top, Up,
	 * Down and Bottom buttons.
	 */
	public class GeneListPanel extends JPanel
	{
		private DefaultListModel listModel;
		private JList list;

		public GeneListPanel() throws Exception
		{
			super(new BorderLayout(5, 5));
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			listModel = new DefaultListModel();
			list = new JList(listModel);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			add(new JLabel("Order of the GO processes (first at the top):"), BorderLayout.NORTH);
			add(new JScrollPane(list), BorderLayout.CENTER);
			JPanel moves = new JPanel(new GridLayout(4, 1, 0, 5));
			moves.add(moveButton("top.gif", "Move to Top", 0));
			moves.add(moveButton("up.gif", "Move Up", 1));
			moves.add(moveButton("down.gif", "Move Down", 2));
			moves.add(moveButton("bottom.gif", "Move to Bottom", 3));
			JPanel east = new JPanel(new BorderLayout());
			east.add(moves, BorderLayout.NORTH);
			add(east, BorderLayout.EAST);
		}

		/**
		 * Shows a copy of the given list.
		 */
		public void setGeneLists(Vector geneLists) throws Exception
		{
			listModel.clear();
			for (int i = 0; i < geneLists.size(); i++)
				listModel.addElement(geneLists.get(i));
		}

		/**
		 * Returns the shown order as a new Vector.
		 */
		public Vector getGeneLists() throws Exception
		{
			Vector geneLists = new Vector();
			for (int i = 0; i < listModel.size(); i++)
				geneLists.add(listModel.get(i));
			return geneLists;
		}

		/**
		 * direction: 0 top, 1 up, 2 down, 3 bottom.
		 */
		private JButton moveButton(String iconName, String tip, final int direction) throws Exception
		{
			JButton button = new JButton(icon(iconName));
			button.setToolTipText(tip);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						int from = list.getSelectedIndex();
						if (from < 0)
							return;
						int to = direction == 0 ? 0 : direction == 1 ? Math.max(from - 1, 0)
								: direction == 2 ? Math.min(from + 1, listModel.size() - 1) : listModel.size() - 1;
						Object item = listModel.remove(from);
						listModel.add(to, item);
						list.setSelectedIndex(to);
						list.ensureIndexIsVisible(to);
					}
					catch (Exception ex) {
						try { new ErrorLogger(ex, main); } catch (Exception ex2) {}
					}
				}
			});
			return button;
		}
	}

	/**
	 * Listener host of the dialog: RunTaskListener reaches the dialog (and its main) through it.
	 */
	public class ListenerHost
	{
		public OptionsDialog getOuter()
		{
			return OptionsDialog.this;
		}

		public static OptionsDialog getHost(ListenerHost host)
		{
			return host.getOuter();
		}
	}
}
