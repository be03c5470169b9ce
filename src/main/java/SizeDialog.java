import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// NODE/EDGE/ARROW SIZE POPUPS
public class SizeDialog extends JDialog {
	public Main app;
	private JOptionPane optionPane;
	private JComboBox edgeCombo;
	private double edgeValue;

	/**
	 * Modal, so once shown the dialog blocks input to the frame until it is closed.
	 */
	public SizeDialog(Frame frame, Main a) throws Exception {
		super(frame, true);
		setModal(true);
		app = a;
	}

	/**
	 * Fills the dialog with an editable size combo and a Close button. It is not shown here;
	 * pack() only sizes it.
	 */
	public void showEdgeSizeDialog() throws Exception {
		setTitle("Edge Size");

		String msgString1 = "Edge Size:";

		setLocationRelativeTo(app.frame);

		Vector listdata = new Vector();
		double v;
		int decimal = 1;

		// Repeated addition of 0.1 drifts, for example to 0.30000000000000004. The text formatting
		// below rounds that away.
		for (double value = 0.1; value < 9.9; value += 0.1) {

			double rounder = 0.5;

			v = value;

			String v_mask = "";

			if (v < 0) {
				v_mask += "-";
				v = -v;
			}

			// Adds 0.05 to round to one decimal. For v=2.3, b=2.35 gives the integer part 2 and
			// the fraction 0.35.
			double b = v + rounder * Math.pow(10, -1 * decimal);

			String ds_mask;
			// At or below 1.0 the integer part is written as "0", so a drifted 0.9999 gives
			// b=1.0499, which takes this branch and yields "1.0".
			if (b > 1.0) {
				int integer = (int) b; // For simplicity... but may not work for extreme cases
				v_mask += "" + integer;
				b = b - integer;
			} else {
				v_mask += "0";
			}
			ds_mask = v_mask; /* print decimal */
			if (b > 0) {
				// The leading 1 keeps a zero digit. (1.35*10) gives 13, and dropping the first
				// char leaves "3", so the result is "0.3".
				ds_mask = ds_mask + "."
						+ ("" + (int) ((b + 1) * Math.pow(10, decimal))).substring(1);
			}

			listdata.add(ds_mask);
		}

		edgeCombo = new JComboBox(listdata);
		edgeCombo.setToolTipText("Edge Size");
		java.awt.Font comboFont = new java.awt.Font("SansSerif", Font.PLAIN, 12);
		edgeCombo.setFont(comboFont);
		edgeCombo.setBackground(Color.white);
		edgeCombo.setEditable(true);
		// Double.toString gives forms like "2.0", matching the list text for one-decimal values.
		// Other values still show because the combo is editable.
		edgeCombo.setSelectedItem(new Double(app.defaultEdgeSize).toString());
		edgeCombo.setMaximumRowCount(10);
		edgeCombo.setVisible(true);

		// allow for combo value besides drop-down selection
		edgeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					try {
						// Remembers the current size so invalid input can be rolled back.
						edgeValue = app.defaultEdgeSize;// Keep the old default edge size
						// Non-numeric text throws NumberFormatException, which reaches the outer
						// catch and is only logged.
						double newValue =
								Double.valueOf((String) edgeCombo.getSelectedItem()).doubleValue();
						// Accepts 0.1 to 9.9 inclusive. Any other number puts the old value back
						// and changes nothing else.
						if (!((newValue >= 0.1) && (newValue <= 9.9))) {
							edgeCombo.setSelectedItem(new Double(edgeValue).toString());
							return;
						}

						app.defaultEdgeSize = newValue;

						// make the selected edges the new default size
						Edge tempEdge;
						// The selected edge indices are used as keys into interactionsByIndex, and
						// every edge found is set to the new size.
						Enumeration labels = app.graphCanvas.selectedEdges.elements();
						while (labels.hasMoreElements()) {
							tempEdge = (Edge) app.network.interactionsByIndex
									.get((Integer) labels.nextElement());
							tempEdge.setSize(app.defaultEdgeSize);
						}

						// flag as changed
						if (!app.isSaved()) {
							app.markModified();
							app.updateTitle();
						}

						// update combo box
						app.viewPanel.edgeSizeBox.setSelectedItem(new Double(app.defaultEdgeSize)
								.toString());

						// show changes
						app.graphCanvas.refreshView();

						edgeValue = app.defaultEdgeSize;

					} catch (ClassCastException ex) { // if user typed bad stuff
						// A non-String selection rolls the view panel box back to the remembered
						// size.
						app.viewPanel.edgeSizeBox
								.setSelectedItem(new Double(edgeValue).toString());
						// update log
						new ErrorLogger(ex, app);
					}
				} catch (Exception ex) {
					try {
						new ErrorLogger(ex, app);
					} catch (Exception e1) {
						/* do nothing */}
				}
			}
		});

		Object[] array = {edgeCombo};

		// Create an array specifying the number of dialog buttons
		// and their text.
		Object[] options = {"Close"};

		// Create the JOptionPane.
		optionPane = new JOptionPane(array, // the Object array specifying the dialog message
				JOptionPane.PLAIN_MESSAGE, // the int specifying the message type
				JOptionPane.YES_NO_OPTION, // the int specifying the options to display
				null, // the icon to display on the dialog (Icon View)
				options, // the object will be specified using a list of possible choices (Dropdown
													// view)
				options[0]); // the initial choice

		setContentPane(optionPane);

		// This prevents the frame from immediately
		// being hidden when the user hits the window manager's close button.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// Hide and dispose the dialog when the window is closed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
				dispose();
			}
		});

		// Handle the option pane's button presses.
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				try {
					String prop = e.getPropertyName();

					// Reacts only to this pane's value changes, and only while the dialog is
					// visible.
					if (isVisible() && (e.getSource() == optionPane)
							&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
									.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
						Object value = optionPane.getValue();

						if (value == JOptionPane.UNINITIALIZED_VALUE) {
							// ignore reset
							return;
						}

						// Reset the JOptionPane's value.
						// If you don't do this, then if the user
						// presses the same button next time, no
						// property change event will be fired.
						optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

						// Matches options[0], the only button.
						if (value.equals("Close")) {
							setVisible(false);
							dispose();
						}
					}
				} catch (Exception ex) {
					try {
						new ErrorLogger(ex, app);
					} catch (Exception e1) {
						/* do nothing */}
				}
			}
		});

		pack();
	}

	public void showArrowSizeDialog() throws Exception {
		setTitle("Arrow Size");

		String msgString1 = "Arrow Size:";

		setLocationRelativeTo(app.frame);

		// The slider range is 1..10. JSlider rejects a defaultArrowSize outside that range with
		// IllegalArgumentException.
		final JSlider slider = new JSlider(JSlider.HORIZONTAL, 1, 10, app.defaultArrowSize);
		slider.setMajorTickSpacing(5);
		slider.setMinorTickSpacing(1);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);

		TitledBorder titlePanel = javax.swing.BorderFactory.createTitledBorder("Arrow Size");

		slider.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10), titlePanel));

		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					JSlider source = (JSlider) e.getSource();
					// Acts only once dragging ends, so edges are updated and redrawn once per
					// change instead of at every step.
					if (!source.getValueIsAdjusting()) {

						int value = (int) source.getValue();

						app.defaultArrowSize = value;

						// give the selected edges the new default arrow size
						Edge tempArrow;
						Enumeration labels = app.graphCanvas.selectedEdges.elements();
						while (labels.hasMoreElements()) {
							tempArrow = (Edge) app.network.interactionsByIndex
									.get((Integer) labels.nextElement());
							tempArrow.setArrowSize(value);
						}

						// flag as changed
						if (!app.isSaved()) {
							app.markModified();
							app.updateTitle();
						}

						// update combo box
						app.viewPanel.arrowSizeBox.setSelectedIndex(value - 1);

						// show changes
						app.graphCanvas.refreshView();
					}
				} catch (Exception ex) {
					try {
						new ErrorLogger(ex, app);
					} catch (Exception e1) {
						/* do nothing */}
				}
			}
		});

		Object[] array = {slider};

		// Create an array specifying the number of dialog buttons
		// and their text.
		Object[] options = {"Close"};

		// Create the JOptionPane.
		optionPane = new JOptionPane(array, // the Object array specifying the dialog message
				JOptionPane.PLAIN_MESSAGE, // the int specifying the message type
				JOptionPane.YES_NO_OPTION, // the int specifying the options to display
				null, // the icon to display on the dialog (Icon View)
				options, // the object will be specified using a list of possible choices (Drop-down
													// view)
				options[0]); // the initial choice

		setContentPane(optionPane);

		// This prevents the frame from immediately
		// being hidden when the user hits the window manager's close button.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// Hide and dispose the dialog when the window is closed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
				dispose();
			}
		});

		// Handle the option pane's button presses.
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				try {
					String prop = e.getPropertyName();

					if (isVisible() && (e.getSource() == optionPane)
							&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
									.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
						Object value = optionPane.getValue();

						if (value == JOptionPane.UNINITIALIZED_VALUE) {
							// ignore reset
							return;
						}

						// Reset the JOptionPane's value.
						// If you don't do this, then if the user
						// presses the same button next time, no
						// property change event will be fired.
						optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

						if (value.equals("Close")) {
							setVisible(false);
							dispose();
						}
					}
				} catch (Exception ex) {
					try {
						new ErrorLogger(ex, app);
					} catch (Exception e1) {
						/* do nothing */}
				}
			}
		});

		pack();
	}

	public void showNodeSizeDialog() throws Exception {
		setTitle("Node Size");

		String msgString1 = "Node Size:";

		setLocationRelativeTo(app.frame);

		// The slider range is 5..99, and a defaultNodeSize outside it is rejected the same way.
		final JSlider slider = new JSlider(JSlider.HORIZONTAL, 5, 99, app.defaultNodeSize);
		slider.setMajorTickSpacing(10);
		slider.setMinorTickSpacing(1);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);

		TitledBorder titlePanel = javax.swing.BorderFactory.createTitledBorder("Node Size");

		slider.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10), titlePanel));

		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				try {
					JSlider source = (JSlider) e.getSource();
					if (!source.getValueIsAdjusting()) {

						int value = (int) source.getValue();

						// make all selected nodes default size
						Node tempNode;
						// Only selected nodes are resized, and each is also reset to the default
						// node colour.
						Enumeration labels = app.graphCanvas.selectedNodes().elements();
						while (labels.hasMoreElements()) {
							tempNode = (Node) app.network.nodesById.get(labels.nextElement());
							tempNode.setSize((double) value);
							tempNode.setColour(app.defaultNodeColour);
						}

						// set the default next size
						app.defaultNodeSize = value;

						// flag as changed
						if (!app.isSaved()) {
							app.markModified();
							app.updateTitle();
						}

						// update combo box
						app.viewPanel.nodeSizeBox.setSelectedIndex(value - 5);

						// show changes
						app.graphCanvas.refreshView();
					}
				} catch (Exception ex) {
					try {
						new ErrorLogger(ex, app);
					} catch (Exception e1) {
						/* do nothing */}
				}
			}
		});

		Object[] array = {slider};

		// Create an array specifying the number of dialog buttons
		// and their text.
		Object[] options = {"Close"};

		// Create the JOptionPane.
		optionPane = new JOptionPane(array, // the Object array specifying the dialog message
				JOptionPane.PLAIN_MESSAGE, // the int specifying the message type
				JOptionPane.YES_NO_OPTION, // the int specifying the options to display
				null, // the icon to display on the dialog (Icon View)
				options, // the object will be specified using a list of possible choices (Drop-down
													// view)
				options[0]); // the initial choice

		setContentPane(optionPane);

		// This prevents the frame from immediately
		// being hidden when the user hits the window manager's close button.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// Hide and dispose the dialog when the window is closed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
				dispose();
			}
		});

		// Handle the option pane's button presses.
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				try {
					String prop = e.getPropertyName();

					if (isVisible() && (e.getSource() == optionPane)
							&& (prop.equals(JOptionPane.VALUE_PROPERTY) || prop
									.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
						Object value = optionPane.getValue();

						if (value == JOptionPane.UNINITIALIZED_VALUE) {
							// ignore reset
							return;
						}

						// Reset the JOptionPane's value.
						// If you don't do this, then if the user
						// presses the same button next time, no
						// property change event will be fired.
						optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

						if (value.equals("Close")) {
							setVisible(false);
							dispose();
						}
					}
				} catch (Exception ex) {
					try {
						new ErrorLogger(ex, app);
					} catch (Exception e1) {
						/* do nothing */}
				}
			}
		});

		pack();
	}

	/**
	 * Static accessors for the private fields. setEdgeValue returns the value it stored.
	 */
	public static double setEdgeValue(SizeDialog sizeDialog, double edgeValue) {
		sizeDialog.edgeValue = edgeValue;
		return edgeValue;
	}

	public static JComboBox getEdgeCombo(SizeDialog sizeDialog) {
		return sizeDialog.edgeCombo;
	}

	public static double getEdgeValue(SizeDialog sizeDialog) {
		return sizeDialog.edgeValue;
	}

	public static JOptionPane getOptionPane(SizeDialog sizeDialog) {
		return sizeDialog.optionPane;
	}

}
