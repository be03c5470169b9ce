import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** ConnectivityFilterDialog
 * Despite its name, the connectivity filter dialog. It asks for the value of one connection
 * filter (filterType 1 = Minimum, 2 = Iterative Minimum, 3 = Depth; 0 = no filter) and applies
 * it to the network. The dialog stays open after Apply, so another value can be tried. */
public class ConnectivityFilterDialog extends JDialog {

	// The top level Main class
	public Main app;

	// The filter this dialog applies; 0 once connectivity is turned off
	public int filterType = 0;

	private JOptionPane optionPane;

	// The question, which depends on the filter
	private JLabel valueLabel;

	// The value typed or chosen by the user
	private JComboBox valueBox;

	public ConnectivityFilterDialog(Frame frame, Main appIn) throws Exception {
		super(frame, true);
		// Non-modal, so the graph can be looked at while the dialog is open.
		setModal(false);
		app = appIn;

		valueLabel = new JLabel();
		Object[] values = new Object[20];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(i + 1);
		}
		valueBox = new JComboBox(values);
		valueBox.setEditable(true);
		Object[] array = {valueLabel, valueBox};
		Object[] options = {"Apply", "Close"};
		optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);
		setContentPane(optionPane);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
				dispose();
			}
		});
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();
				if (isVisible() && (e.getSource() == optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
					Object value = optionPane.getValue();
					if (value == JOptionPane.UNINITIALIZED_VALUE) {
						return;
					}
					// Reset, so that pressing the same button again fires again.
					optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
					try {
						if (value.equals("Apply")) {
							applyFilter();
						}
						if (value.equals("Close")) {
							setVisible(false);
							dispose();
						}
					}
					catch (Exception ex) {
						try {
							new ErrorLogger(ex, app);
						}
						catch (Exception e2) {
						}
					}
				}
			}
		});
	}

	/**
	 * Sets the filter (1 = Minimum, 2 = Iterative Minimum, 3 = Depth) and prepares the dialog for
	 * it; the caller then shows it.
	 */
	public void setFilterType(int type) throws Exception {
		filterType = type;
		if (type == 1) {
			setTitle("Minimum");
			valueLabel.setText("<html>Minimum number of<br>connections:</html>");
		}
		else if (type == 2) {
			setTitle("Iterative Minimum");
			valueLabel.setText("<html>Minimum number of<br>connections:</html>");
		}
		else {
			setTitle("Depth");
			valueLabel.setText("<html>Depth from the<br>selected nodes:</html>");
		}
		setLocationRelativeTo(app.frame);
	}

	public void setMode(int type) throws Exception {
		setFilterType(type);
	}

	private void applyFilter() throws Exception {
		int value = 0;
		try {
			value = Integer.parseInt(String.valueOf(valueBox.getEditor().getItem()).trim());
		}
		catch (NumberFormatException e) {
		}
		if (value < 1) {
			JOptionPane.showMessageDialog(this, "Please enter a whole number greater than 0", "Invalid Value", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Depth is counted from the selected nodes.
		if (filterType == 3 && app.graphCanvas.selectedNodes.size() == 0) {
			JOptionPane.showMessageDialog(this, "Please select some nodes", "No Nodes Selected", JOptionPane.WARNING_MESSAGE);
			return;
		}
		app.network.applyConnectivityFilter(filterType, value);
		app.graphCanvas.applyFilters();
		app.legendPanel.updateCounts();
		app.legendPanel.refresh();
		app.graphOptions.turnOffConnectivityButton.setEnabled(true);
		app.turnOffConnectivityItem.setEnabled(true);
		app.connectivityFilterOn = true;
	}
}
