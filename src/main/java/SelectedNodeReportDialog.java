/*
 * Shows a text report of the nodes selected in main.graphCanvas, with each node's annotation and
 * one line per interaction looked up in main.network. buildReport assembles the whole text off the
 * event thread and posts only the final setText to it, so the area stays empty or stale until that
 * posted update runs.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The "Selected Node Report" window (View > Selected Node Report). ShowResultTask calls buildReport()
 * on its worker thread to build the report of the selected nodes, then shows the window.
 */
public class SelectedNodeReportDialog extends JDialog
{
	public Main main;
	public JTextArea textArea;

	public SelectedNodeReportDialog(Frame frame, Main owner) throws Exception
	{
		// Passing false makes the dialog non-modal, so the main window stays usable while it is
		// open.
		super(frame, false);
		main = owner;
		setTitle("Selected Node Report");
		textArea = new JTextArea();
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Close only hides the dialog, keeping the instance and its text for reuse.
				setVisible(false);
			}
		});
		buttons.add(closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(500, 450);
	}

	/**
	 * Replaces the text with the report of the selected nodes: their annotation and their
	 * interactions (partner, experimental systems and sources).
	 */
	public void buildReport() throws Exception
	{
		Vector nodes = main.graphCanvas.getSelectedNodeList();
		StringBuffer report = new StringBuffer();
		report.append("Selected Node Report\n\nNumber of selected nodes: " + nodes.size() + "\n");
		for (int i = 0; i < nodes.size(); i++)
		{
			Node node = (Node) nodes.get(i);
			report.append("\n----------------------------------------\n");
			report.append(node.getSymbol() + " (" + node.getName() + ")\n");
			report.append("Description:  " + node.getDescription() + "\n");
			report.append("Gene names:   " + node.getGeneNames() + "\n");
			report.append("External ids: " + node.getExternalIds() + "\n");
			report.append("GO process:   " + node.getProcessNames() + "\n");
			report.append("GO function:  " + node.getFunctionNames() + "\n");
			report.append("GO component: " + node.getComponentNames() + "\n");
			Vector indices = node.getInteractionIndices();
			report.append("Interactions: " + indices.size() + "\n");
			for (int j = 0; j < indices.size(); j++)
			{
				Edge edge = (Edge) main.network.interactionsByIndex.get(indices.get(j));
				// The partner is whichever end of the edge is not this node: with source 7, target
				// 12 and node id 12, other is 7. For an edge whose ends are both this node, the
				// node is listed as its own partner.
				int other = edge.getSourceId() == node.getId() ? edge.getTargetId() : edge.getSourceId();
				Node partner = (Node) main.network.nodesById.get(new Integer(other));
				report.append("    " + partner.getSymbol() + "\t" + edge.systemNames + "\t" + edge.sourceNames + "\n");
			}
		}
		// Captured in a final local so the Runnable can use it, and setText then runs on the event
		// thread as Swing requires.
		final String text = report.toString();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				textArea.setText(text);
			}
		});
	}
}
