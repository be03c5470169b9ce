import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/** AddNodeDialog
 * this class is a jDialog class that creates a dialog in which the user enters
 * the names of the nodes to be added. Extends JDialog. */
public class AddNodeDialog extends JDialog {

	// The top level Main class
	public Main app;

	//the option pane is what appears on the dialog
	private JOptionPane optionPane;

	//The report that is created durring the resut analysis
	private String nodeText;

	//the text pane where the user desctibes what Nodes are to be added (JTextPane)
	private JTextPane inputPane;

	//the error mode checked when inserting the nodes fails
	private int errorMode = 0;

	/** ----------------------------------------------------------------------
	 * Constructor -- AddNodeDialog
	 * @param appIn - the top Main  object
	 * . */
	public AddNodeDialog(Frame frame, Main appIn) throws Exception {
		// The top level Main class
		super(frame, true);
		// The dialog is created modal and then made non-modal, so showing it does not block, and
		// the add task can hide it while it runs.
		setModal(false);
		app=appIn;
	}

	/** ----------------------------------------------------------------------
	 * method: buildDialog
	 * ---------------------------------------------------------------------- */
	public void buildDialog() throws Exception {
		// 1. Set the opion text for the dialog -- the title
		this.setTitle("Add Node");

		//2. Center the dialog
		this.setLocationRelativeTo(app.frame);

		//3.assemble the objects to paint to the screen, create and object array
		final String msgString1 = "Gene/Orf or Custom name: ";

		//create the inputpane for the options for dialog input
		inputPane = new JTextPane();
		JScrollPane scroll = new JScrollPane(inputPane);
		scroll.setPreferredSize(new Dimension(200, 100));
		// The note matches the delimiters used by AddNodesTask, which splits the text at
		// semicolons and new lines.
		Object[] array = {msgString1, scroll, "Note: seperate multiple words by \nsemicolons and/or new lines"};
		//4. Create an array specifying the number of dialog buttons,
		Object[] options = {"Add", "Close"};

		//create the JOptionPane which will be displayed as our dialog
		optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);

		//Make this dialog display it.
		setContentPane(optionPane);

		//Handle window closing correctly.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.pack();
		this.setLocationRelativeTo(app.frame);
		// DO_NOTHING_ON_CLOSE hands the close box to this listener, which hides and disposes the
		// dialog.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
				dispose();
			}
		});
		//5. Register an event handler that reacts to option pane events.
		optionPane.addPropertyChangeListener(new AddNodeOptionListener(this));
	}

	//a Getter method for the optionPane, the Option Pane the is part of the dialog
	public static JOptionPane getOptionPane(AddNodeDialog v) {
		return v.optionPane;
	}

	//a Getter method for the input Pane, the pane of the dialog where the string to be added goes
	public static JTextPane getInputPane(AddNodeDialog v) {
		return v.inputPane;
	}

	public static String setNodeText(AddNodeDialog v, String txt) {
		v.nodeText = txt;
		return v.nodeText;
	}

	/**
	 * setNodeText must be called first. Appending to the initial null field would start the text
	 * with "null".
	 */
	public static String appendNodeText(AddNodeDialog v, Object txt) {
		v.nodeText += txt;
		return v.nodeText;
	}

	public static String getNodeText(AddNodeDialog v) {
		return v.nodeText;
	}

	/**
	 * AddNodesTask reads this on failure to choose which warning to show.
	 */
	public static int getErrorMode(AddNodeDialog v) {
		return v.errorMode;
	}
}
