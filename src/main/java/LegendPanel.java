import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * The status bar at the bottom of the main window. Left: the visible (selected) node and edge
 * counts, the "Nodes" and "Edges" drop-downs holding the drawing and dragging check boxes, the
 * loner-nodes state and the status text. Right: small buttons that repeat toolbar actions, the
 * colour index chooser and the zoom box, and the Stop Relax button.
 *
 * The counts have two operations under many names: recompute (updateCounts) and repaint
 * (refresh). Every other name is a one-line alias of one of them.
 */
public class LegendPanel extends JPanel
{
	public Main app;

	public CounterLabel nodeCounter;
	public EdgeCounter edgeCounter;
	public JLabel lonerNodesLabel;
	public JLabel statusLabel;

	// kept in step with Main's View menu boxes and with the options dialog boxes
	public JCheckBox drawNodesBox, drawEdgesBox, drawLabelsBox, drawArrowsBox;
	public JCheckBox dragNodesBox, dragEdgesBox, dragLabelsBox, dragAlwaysBox;

	// "Nodes" and "Edges" drop-downs; the edge one follows the node one's enabled state
	public NodeOptionsButton legendLabelButton;
	public EdgeOptionsButton edgeOptionsButton;

	public JButton legendOpenButton, legendSaveButton, legendCloseButton, legendPrintButton;
	public JButton legendZoomButton, legendResetButton, legendFitButton, legendHelpButton;
	public JButton legendHideButton;
	public JComboBox legendColourBox, legendSizeBox;

	public LegendPanel(Main main) throws Exception
	{
		super(new BorderLayout());
		this.app = main;
		setBorder(new EtchedBorder());

		JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 1));
		nodeCounter = new CounterLabel(app);
		nodeCounter.setPreferredSize(new Dimension(100, 23));
		nodeCounter.setToolTipText("Visible Nodes (Selected)");
		left.add(nodeCounter);
		edgeCounter = new EdgeCounter(app);
		edgeCounter.setPreferredSize(new Dimension(100, 23));
		edgeCounter.setToolTipText("Visible Edges (Selected)");
		left.add(edgeCounter);

		// Each box starts from Main's flag; toggling it clicks Main's View menu box, whose handler
		// sets the flag, this box and the options dialog box, and redraws.
		drawNodesBox = linkBox("Draw Nodes", app.drawNodes, app.drawNodesBox);
		drawLabelsBox = linkBox("Draw Labels", app.drawLabels, app.drawLabelsBox);
		dragNodesBox = linkBox("Drag Nodes", app.dragNodes, app.dragNodesBox);
		dragLabelsBox = linkBox("Drag Labels", app.dragLabels, app.dragLabelsBox);
		dragAlwaysBox = linkBox("Drag Always", app.dragAlways, app.dragAlwaysBox);
		drawEdgesBox = linkBox("Draw Edges", app.drawEdges, app.drawEdgesBox);
		drawArrowsBox = linkBox("Draw Arrows", app.drawArrows, app.drawArrowsBox);
		dragEdgesBox = linkBox("Drag Edges", app.dragEdges, app.dragEdgesBox);

		legendLabelButton = new NodeOptionsButton(app, "Nodes");
		legendLabelButton.setToolTipText("Node Drawing and Dragging Options");
		addPopup(legendLabelButton, new JCheckBox[] {drawNodesBox, drawLabelsBox, dragNodesBox, dragLabelsBox, dragAlwaysBox});
		left.add(legendLabelButton);
		edgeOptionsButton = new EdgeOptionsButton(app, "Edges");
		edgeOptionsButton.setToolTipText("Edge Drawing and Dragging Options");
		addPopup(edgeOptionsButton, new JCheckBox[] {drawEdgesBox, drawArrowsBox, dragEdgesBox});
		left.add(edgeOptionsButton);
		legendLabelButton.addPropertyChangeListener("enabled", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				edgeOptionsButton.setEnabled(legendLabelButton.isEnabled());
			}
		});

		lonerNodesLabel = new JLabel("Loner Nodes? YES");
		lonerNodesLabel.setFont(new Font("SansSerif", Font.PLAIN, 11));
		left.add(lonerNodesLabel);
		add(left, BorderLayout.WEST);

		statusLabel = new JLabel("");
		statusLabel.setFont(new Font("SansSerif", Font.PLAIN, 11));
		add(statusLabel, BorderLayout.CENTER);

		JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 1));
		// These repeat the toolbar buttons with the same icon; Close starts a new, empty network.
		legendOpenButton = toolButton("open.gif", "Open Network", app.viewPanel.openButton, right);
		legendSaveButton = toolButton("save.gif", "Save Network", app.viewPanel.saveButton, right);
		legendCloseButton = toolButton("new.gif", "Close Network", app.viewPanel.newButton, right);
		legendPrintButton = toolButton("printer.gif", "Print Network", app.viewPanel.printButton, right);
		legendZoomButton = toolButton("zoomIn.gif", "Zoom In", app.viewPanel.zoomInButton, right);
		legendResetButton = toolButton("plusminus.gif", "Reset Zoom to 100%", null, right);
		legendResetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// the toolbar zoom box follows every zoom change, so this zooms through its
					// handler whenever the zoom is not 100% yet
					app.viewPanel.zoomBox.setSelectedItem("100%");
				}
				catch (Exception ex) {
					try { new ErrorLogger(ex, app); } catch (Exception ex2) {}
				}
			}
		});
		legendFitButton = toolButton("fitToScreen.gif", "Fit network to screen", app.viewPanel.fitButton, right);

		// Same items and selection as the toolbar zoom box, so choosing here zooms through its
		// handler.
		legendSizeBox = new JComboBox(app.viewPanel.zoomBox.getModel());
		legendSizeBox.setFont(new Font("SansSerif", Font.PLAIN, 11));
		legendSizeBox.setBackground(Color.white);
		legendSizeBox.setToolTipText("Zoom");
		right.add(legendSizeBox);

		// Opens one of the colour index windows, as View > Colour Indexes does.
		legendColourBox = new JComboBox(new String[] {"Colour Index", "Systems", "Sources", "GO Process"});
		legendColourBox.setFont(new Font("SansSerif", Font.PLAIN, 11));
		legendColourBox.setBackground(Color.white);
		legendColourBox.setToolTipText("Show a Colour Index");
		legendColourBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					int index = legendColourBox.getSelectedIndex();
					if (index == 1) {
						app.canvasView.setLocationRelativeTo(app.frame);
						app.canvasView.buildView();
						app.canvasView.setVisible(true);
					}
					else if (index == 2) {
						app.sourcesDialog.setLocationRelativeTo(app.frame);
						app.sourcesDialog.buildLayout();
						app.sourcesDialog.setVisible(true);
					}
					else if (index == 3) {
						app.dataModel.setLocationRelativeTo(app.frame);
						app.dataModel.buildContent();
						app.dataModel.setVisible(true);
					}
					if (index != 0)
						legendColourBox.setSelectedIndex(0);
				}
				catch (Exception ex) {
					try { new ErrorLogger(ex, app); } catch (Exception ex2) {}
				}
			}
		});
		right.add(legendColourBox);

		legendHelpButton = toolButton("help.gif", "Osprey Help", app.viewPanel.helpButton, right);
		// Enabled by setMenuStates(1) only, that is while the auto relaxation runs; it clicks
		// Layout > Auto Relaxation > Stop Relax.
		legendHideButton = toolButton("stop.gif", "Stop Relax", app.relaxItem, right);
		legendHideButton.setEnabled(false);
		add(right, BorderLayout.EAST);
	}

	/**
	 * Recomputes the visible and selected node and edge counts. Nothing is counted before the
	 * network store and the canvas exist.
	 */
	public void updateCounts() throws Exception
	{
		if (app.network == null || app.graphCanvas == null)
			return;
		nodeCounter.recount();
		edgeCounter.recount();
	}

	/**
	 * Repaints the counts.
	 */
	public void refresh() throws Exception
	{
		nodeCounter.repaint();
		edgeCounter.repaint();
	}

	public void updateSelectionCounts() throws Exception { updateCounts(); }
	public void clear() throws Exception { updateCounts(); }
	public void clearLegend() throws Exception { updateCounts(); }
	public void rebuild() throws Exception { updateCounts(); }
	public void reset() throws Exception { updateCounts(); }
	public void refreshSelection() throws Exception { refresh(); }
	public void buildLegend() throws Exception { refresh(); }
	public void refreshLegend() throws Exception { refresh(); }
	public void repaintLegend() throws Exception { refresh(); }
	public void draw() throws Exception { refresh(); }
	public void update() throws Exception { refresh(); }

	/**
	 * Shows the text at the middle of the status bar; callable from any thread.
	 */
	public void setStatusText(final String text) throws Exception
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statusLabel.setText(text);
			}
		});
	}

	private JCheckBox linkBox(String text, boolean selected, final JCheckBox mainBox) throws Exception
	{
		final JCheckBox box = new JCheckBox(text, selected);
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if (mainBox.isSelected() != box.isSelected())
						mainBox.doClick(0);
				}
				catch (Exception ex) {
					try { new ErrorLogger(ex, app); } catch (Exception ex2) {}
				}
			}
		});
		return box;
	}

	private void addPopup(final AbstractButton button, JCheckBox[] boxes) throws Exception
	{
		final JPopupMenu popup = new JPopupMenu();
		for (int i = 0; i < boxes.length; i++)
			popup.add(boxes[i]);
		button.setPreferredSize(new Dimension(100, 23));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// opens upwards, as the bar sits at the bottom of the window
					popup.show(button, 0, -popup.getPreferredSize().height);
				}
				catch (Exception ex) {
					try { new ErrorLogger(ex, app); } catch (Exception ex2) {}
				}
			}
		});
	}

	/**
	 * A small button with a toolbar icon; a click is passed on to target, if there is one.
	 */
	private JButton toolButton(String iconName, String tip, final AbstractButton target, JPanel panel) throws Exception
	{
		JButton button;
		if (app.isApplication)
			button = new JButton(new ImageIcon("System/" + app.resourceLocator.lookupResource(iconName)));
		else
			button = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/" + app.resourceLocator.lookupResource(iconName))));
		button.setToolTipText(tip);
		button.setPreferredSize(new Dimension(20, 20));
		if (target != null) {
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						target.doClick(0);
					}
					catch (Exception ex) {
						try { new ErrorLogger(ex, app); } catch (Exception ex2) {}
					}
				}
			});
		}
		panel.add(button);
		return button;
	}

	/**
	 * The edge twin of CounterLabel: a red bar and "visible  (selected)" for the edges.
	 */
	public static class EdgeCounter extends JLabel
	{
		public Main main;
		public int visibleCount, selectedCount;

		public EdgeCounter(Main main) throws Exception
		{
			super();
			this.main = main;
		}

		public void paintComponent(Graphics g)
		{
			try
			{
				super.paintComponent(g);
				Graphics2D g2 = (Graphics2D)g;
				// same 100x23 white backing as CounterLabel, with the edge bar of EdgeOptionsButton
				g2.setColor(Color.white);
				g2.fill(new Rectangle(0,0,100,23));
				g2.setColor(Color.red);
				g2.fill3DRect(3, 8, 15, 5, true);
				g2.setColor(Color.black);
				g2.drawString(visibleCount + "  (" + selectedCount + ")", 22, 15);
			}
			catch(Exception ex)
			{
				try { new ErrorLogger(ex, this.main); } catch(Exception e) {}
			}
		}

		/**
		 * Counts the visible edges and the selected edges among them.
		 */
		public void recount() throws Exception
		{
			int visible = 0;
			int selected = 0;
			Enumeration it = main.network.interactionsByIndex.elements();
			while(it.hasMoreElements())
			{
				Edge temp = (Edge)it.nextElement();
				if(temp.isVisible())
				{
					visible++;
					if(temp.isSelected())
						selected++;
				}
			}
			visibleCount = visible;
			selectedCount = selected;
			this.repaint();
		}
	}
}
