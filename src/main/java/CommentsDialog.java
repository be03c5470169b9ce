/*
 * Builds a read-only, word-wrapping text view of node comments. The constructor lays out the
 * scrolling area and a Close button but leaves the text empty, so loadComments must be called
 * before the dialog shows anything. Each entry comes from commentLine, and a blank line separates
 * entries.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Lists the comment (description) of the network's nodes, one node per line, sorted by name:
 * all nodes when node is null (View > View All Comments), otherwise only that node.
 */
public class CommentsDialog extends JDialog
{
	public Main main;
	public Node node;
	public JTextArea textArea;

	public CommentsDialog(Frame frame, Main owner, Node node) throws Exception
	{
		// Non-modal, so the main window stays usable while the comments are open.
		super(frame, false);
		main = owner;
		this.node = node;
		setTitle(node == null ? "All Comments" : "Comments");
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		buttons.add(closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(500, 400);
	}

	public void loadComments() throws Exception
	{
		Vector lines = new Vector();
		// A single node needs no sorting; an empty network gives empty text.
		if (node != null)
			lines.add(commentLine(node));
		else
		{
			Enumeration nodes = main.network.nodesById.elements();
			while (nodes.hasMoreElements())
				lines.add(commentLine((Node) nodes.nextElement()));
			// Sorts whole formatted lines, so order follows the symbol first, then the bracketed
			// name, case-sensitively: "ABC1 (x): ..." comes before "ABD2 (y): ...", and uppercase
			// sorts before lowercase.
			Collections.sort(lines);
		}
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
			text.append(lines.get(i)).append("\n\n");
		textArea.setText(text.toString());
		// Puts the caret at the start, so the scroll pane shows the first entry rather than the
		// end.
		textArea.setCaretPosition(0);
	}

	private String commentLine(Node n) throws Exception
	{
		return n.getSymbol() + " (" + n.getName() + "): " + n.getDescription();
	}
}
