import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** FindDialog
 * a dialog in which the user enters a gene name; Find selects the visible nodes that carry that
 * name (node name, symbol or alias, ignoring case) and shows the first one in the details panel.
 * Edit > Find calls prepareSearch, the toolbar's Find Node button buildDialog. */
public class FindDialog extends JDialog {

	// The top level Main class
	public Main app;

	//the option pane is what appears on the dialog
	private JOptionPane optionPane;

	//the field where the user types the name to find
	private JTextField nameField;

	public FindDialog(Frame frame, Main appIn) throws Exception {
		super(frame, true);
		// Like AddNodeDialog: not modal, so the selection can be seen while it stays open.
		setModal(false);
		app = appIn;
	}

	/** ----------------------------------------------------------------------
	 * method: buildDialog
	 * ---------------------------------------------------------------------- */
	public void buildDialog() throws Exception {
		this.setTitle("Find Node");
		this.setLocationRelativeTo(app.frame);

		nameField = new JTextField(15);
		Object[] array = {"Gene/Orf name: ", nameField};
		Object[] options = {"Find", "Close"};
		optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);
		setContentPane(optionPane);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.pack();
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
				dispose();
			}
		});
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (isVisible() && e.getSource() == optionPane && e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) {
					Object value = optionPane.getValue();
					if (value == JOptionPane.UNINITIALIZED_VALUE)
						return;
					// reset, so that pressing Find again fires again
					optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
					if (value.equals("Find")) {
						try {
							findNodes();
						}
						catch (Exception ex) {
							try { new ErrorLogger(ex, app); } catch (Exception ex2) {}
						}
					}
					if (value.equals("Close")) {
						setVisible(false);
						dispose();
					}
				}
			}
		});
	}

	/** Same as buildDialog (Edit > Find). */
	public void prepareSearch() throws Exception {
		buildDialog();
	}

	/**
	 * Selects the visible nodes named like the entered text and shows the first one; an empty
	 * name or no match gives a message and leaves the selection as it was.
	 */
	private void findNodes() throws Exception {
		String name = nameField.getText().trim();
		if (name.length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter a gene name to find!!", "No Name Entered!", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Vector matches = new Vector();
		Enumeration nodes = app.network.nodesById.elements();
		while (nodes.hasMoreElements()) {
			Node node = (Node) nodes.nextElement();
			if (node.isVisible() && node.hasName(name))
				matches.add(node);
		}
		if (matches.size() == 0) {
			JOptionPane.showMessageDialog(this, "No node named " + name + " was found in the network.", "Node Not Found!", JOptionPane.WARNING_MESSAGE);
			return;
		}
		app.graphCanvas.selectNodes(matches);
		app.graphCanvas.showDetails((Node) matches.get(0));
	}
}
