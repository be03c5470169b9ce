import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * The ProgressDialog Class is an undecorated dialog that shows a progress bar
 * and a logging area, so that one thread can show another threads progress.
 */
public class ProgressDialog extends JDialog {

	// The top level Main class
	public Main app;
	//the test option pane
	private JOptionPane optionPane;

	//the progress bar of the task
	public JProgressBar progressBar;

	public JTextArea logArea;
	
	public JScrollPane logScroll;

	/**
	 *  ProgressDialog constructor:
	 *
	 *  @param  appIn      -- Main object
	 *  @param min - the minimum of the progress bar
	 *  @param max - the maximum of the progress bar
	 */
	public ProgressDialog(Frame frame, Main appIn, int min, int max) throws Exception {
		// The dialog is created modal and then made non-modal, so setVisible(true) returns
		// immediately and does not block the event thread that shows it while a task runs.
		super(frame, true);
		this.setModal(false);
		setResizable(false);
		// Having no decorations removes the title bar close box. Together with DO_NOTHING_ON_CLOSE
		// and the empty windowClosing, only application code can close this dialog.
		setUndecorated(true);
		app=appIn;
		//initilaize GUI
		buildLayout(min, max);
	}

	/**
	 * the build layout for the dialog containing the progress bar and the logging area
	 *
	 * @param min - the minimum of the progress bar
	 * @param max - the maximum of the progress bar
	 */
	public void buildLayout(int min, int max) throws Exception {
		progressBar = new JProgressBar(min, max);
		//set the starting value
		progressBar.setValue(1);
		//show the progress string on the bar
		progressBar.setStringPainted(true);
		//Lay out the text area for message recording
		logArea = new JTextArea("");
		logArea.setLineWrap(true);
		logArea.setWrapStyleWord(true);
		logScroll = new JScrollPane(logArea);
		// The vertical scrollbar is always shown, so the layout does not shift as log text grows.
		logScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		logScroll.setVisible(true);
		//Create an array of the components to be displayed as the options.
		Object[] array = { progressBar };

		//Create the JOptionPane.
		optionPane = new JOptionPane(logScroll, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, array, null);
		optionPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.gray, Color.black), BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), BorderFactory.createLineBorder(Color.black)), BorderFactory.createEmptyBorder(10, 10, 10, 10))));

		//Make this dialog display it.
		setContentPane(optionPane);

		//the dialog can not be closed by the user
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				return;
			}
		});
	}

	/**
	 * JProgressBar adjusts its minimum and value as needed to stay within the new maximum.
	 */
	public void setProgressMaximum(int maxLength) throws Exception {
		progressBar.setMaximum(maxLength);
	}
}
