import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** AddInteractionDialog
 * The "Add New Interaction" dialog: the user picks two nodes of the network and gives the
 * experimental system, source, pubmed id and direction of the new interaction. Add hands them
 * to NetworkLoader.addInteraction on a background task. */
public class AddInteractionDialog extends JDialog {

	// The top level Main class
	public Main app;

	//the option pane is what appears on the dialog
	private JOptionPane optionPane;

	private JComboBox nodeBoxA, nodeBoxB, systemBox, sourceBox, directionBox;
	private JTextField pubmedField;

	// The nodes listed in the node boxes, by the symbol shown
	private Hashtable nodesBySymbol;

	// The direction codes stored on an interaction, in the order of directionBox
	private static final String[] DIRECTIONS = {"AB", "BA", "BOTH"};

	public AddInteractionDialog(Frame frame, Main appIn) throws Exception {
		super(frame, true);
		// Non-modal, like the Add Node dialog, so the task can hide it while it runs.
		setModal(false);
		app = appIn;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
				dispose();
			}
		});
	}

	/**
	 * Fills the dialog from the current network; the caller then shows it.
	 */
	public void prepareDialog() throws Exception {
		setTitle("Add New Interaction");
		setLocationRelativeTo(app.frame);

		nodesBySymbol = new Hashtable();
		Vector symbols = new Vector();
		Enumeration nodes = app.network.nodesById.elements();
		while (nodes.hasMoreElements()) {
			Node node = (Node) nodes.nextElement();
			if (!nodesBySymbol.containsKey(node.getSymbol())) {
				nodesBySymbol.put(node.getSymbol(), node);
				symbols.add(node.getSymbol());
			}
		}
		Collections.sort(symbols);
		nodeBoxA = new JComboBox(symbols);
		nodeBoxB = new JComboBox(symbols);

		// The systems and sources already known are offered; a new one can be typed.
		Vector systems = new Vector(app.network.systemColours.getPrimaryColors().keySet());
		Collections.sort(systems);
		systemBox = new JComboBox(systems);
		systemBox.setEditable(true);
		Vector sources = new Vector(app.network.sourceColours.seenNames);
		Collections.sort(sources);
		sourceBox = new JComboBox(sources);
		sourceBox.setEditable(true);

		pubmedField = new JTextField();
		directionBox = new JComboBox(new String[] {"A to B", "B to A", "Both"});

		JPanel fields = new JPanel(new GridLayout(6, 2, 5, 3));
		fields.add(new JLabel("Interactor A:"));
		fields.add(nodeBoxA);
		fields.add(new JLabel("Interactor B:"));
		fields.add(nodeBoxB);
		fields.add(new JLabel("Experimental System:"));
		fields.add(systemBox);
		fields.add(new JLabel("Source:"));
		fields.add(sourceBox);
		fields.add(new JLabel("Pubmed ID:"));
		fields.add(pubmedField);
		fields.add(new JLabel("Direction:"));
		fields.add(directionBox);

		Object[] array = {fields};
		Object[] options = {"Add", "Close"};
		optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);
		setContentPane(optionPane);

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
						if (value.equals("Add")) {
							addInteraction();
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
		validate();
	}

	public void buildDialog() throws Exception {
		prepareDialog();
	}

	// Checks the fields, then adds the interaction on a background task.
	private void addInteraction() throws Exception {
		final Node nodeA = (Node) nodesBySymbol.get(nodeBoxA.getSelectedItem());
		final Node nodeB = (Node) nodesBySymbol.get(nodeBoxB.getSelectedItem());
		final String system = String.valueOf(systemBox.getEditor().getItem()).trim().toUpperCase();
		final String source = String.valueOf(sourceBox.getEditor().getItem()).trim().toUpperCase();
		final String pubmedId = pubmedField.getText().trim();
		final String direction = DIRECTIONS[directionBox.getSelectedIndex()];

		// A pubmed id is a number, or several separated by semicolons.
		boolean validPubmed = !pubmedId.equals("");
		StringTokenizer ids = new StringTokenizer(pubmedId, ";");
		while (ids.hasMoreTokens()) {
			String id = ids.nextToken().trim();
			if (id.equals("")) {
				validPubmed = false;
			}
			for (int i = 0; i < id.length(); i++) {
				if (!Character.isDigit(id.charAt(i))) {
					validPubmed = false;
				}
			}
		}

		String message = null;
		if (nodeA == null || nodeB == null) {
			message = "Please choose the two interacting nodes.";
		}
		else if (system.equals("")) {
			message = "Please enter the experimental system.";
		}
		else if (source.equals("")) {
			message = "Please enter the source.";
		}
		else if (!validPubmed) {
			message = "Please enter the pubmed id as a number\n(separate several ids by semicolons).";
		}
		if (message != null) {
			JOptionPane.showMessageDialog(this, message, "Missing Information", JOptionPane.WARNING_MESSAGE);
			return;
		}

		BackgroundTask addTask = new BackgroundTask(app) {
			public Object doInBackground() {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							setVisible(false);
						}
					});
					// -1: a user-defined interaction, which has no database id. Both nodes are in
					// the network already, so no database annotation (node table) is needed.
					app.network.addInteraction(-1, nodeA.getName(), nodeA.getSymbol(),
							nodeB.getName(), nodeB.getSymbol(), system, source, pubmedId,
							direction, "NONE", new Hashtable());
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								app.graphCanvas.refreshCanvas();
							}
							catch (Exception e) {
								try {
									app.dirty = false;
									new ErrorLogger(e, app);
									app.setMenuStates(0);
								}
								catch (Exception ne) {
								}
							}
						}
					});
					app.graphCanvas.layoutEdges();
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								app.legendPanel.clearLegend();
								app.legendPanel.refreshLegend();
								app.modified = true;
								app.updateTitle();
								app.graphCanvas.repaintGraph();
								dispose();
							}
							catch (Exception e) {
								try {
									app.dirty = false;
									new ErrorLogger(e, app);
									app.setMenuStates(0);
								}
								catch (Exception ne) {
								}
							}
						}
					});
					app.dirty = false;
				}
				catch (Exception e) {
					try {
						app.dirty = false;
						new ErrorLogger(e, app);
						app.setMenuStates(0);
					}
					catch (Exception ne) {
					}
				}
				return null;
			}
		};
		// flag Main as busy and start the task
		app.dirty = true;
		addTask.start();
	}
}
