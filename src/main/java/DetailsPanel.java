import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The upper-left details panel (Main.canvas): the node or edge last clicked on the graph canvas,
 * and a table of the nodes it links (a node's neighbours, an edge's two ends). Its buttons export,
 * print or copy the details, select the listed nodes on the graph, or clear the panel. Fixed
 * pixel positions on a null layout, as FilterPanel below it.
 */
public class DetailsPanel extends JPanel {

    /** The scrolling table of linked nodes (NetworkLoader reads nodeView.nodeTable). */
    public static class NodeView extends JScrollPane {
        public JTable nodeTable;
    }

    private static final String[] COLUMNS = { "Symbol", "Name", "Description", "Gene Names",
        "External IDs", "Special Names", "Processes", "Functions" };

    private Main main;
    // true when not running as an application: no file can be written, so no export
    public boolean readOnly;
    public JButton exportButton, canvasPrintButton, canvasCopyButton, canvasSelectButton, canvasClearButton;
    // "Add Node..." on the panel's popup menu; online only (NetworkLoader.setConnected)
    public JMenuItem addNodeItem;
    public NodeView nodeView;
    // the node shown, or null
    public Node shownNode;

    private JEditorPane detailsPane;
    private DefaultTableModel tableModel;
    // the Node of each table row
    private Vector rowNodes = new Vector();
    // the details as plain text, for copy and export
    private String detailsText = "";

    public DetailsPanel(Main m) throws Exception {
        main = m;
        readOnly = !main.isApplication;
        setPreferredSize(new Dimension(175, 395));
        setBackground(Color.white);
        setLayout(null);

        detailsPane = new JEditorPane("text/html", "");
        detailsPane.setEditable(false);
        JScrollPane detailsScroll = new JScrollPane(detailsPane);
        detailsScroll.setBounds(5, 5, 165, 180);
        add(detailsScroll);

        JEditorPane e = new JEditorPane("text/html", "<font size=4 color=\"0A246A\"><b>Linked Nodes:</b></font>");
        e.setEditable(false);
        e.setBounds(5, 188, 165, 25);
        add(e);

        tableModel = new DefaultTableModel(COLUMNS, 0) {
            public boolean isCellEditable(int row, int column) { return false; }
        };
        nodeView = new NodeView();
        nodeView.nodeTable = new JTable(tableModel);
        nodeView.nodeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        nodeView.nodeTable.setFont(new Font("SansSerif", Font.PLAIN, 11));
        nodeView.setViewportView(nodeView.nodeTable);
        nodeView.setBounds(5, 215, 165, 105);
        add(nodeView);

        exportButton = button("Export", 5, 325);
        exportButton.setEnabled(!readOnly);
        canvasPrintButton = button("Print", 90, 325);
        canvasCopyButton = button("Copy", 5, 348);
        canvasSelectButton = button("Select", 90, 348);
        canvasClearButton = button("Clear", 5, 371);

        JPopupMenu popup = new JPopupMenu();
        addNodeItem = new JMenuItem("Add Node...");
        addNodeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                main.newNodeItem.doClick();
            }
        });
        popup.add(addNodeItem);
        setComponentPopupMenu(popup);
        detailsPane.setComponentPopupMenu(popup);
        nodeView.nodeTable.setComponentPopupMenu(popup);
    }

    private JButton button(String text, int x, int y) {
        JButton b = new JButton(text);
        b.setFont(new Font("SansSerif", Font.PLAIN, 11));
        b.setFocusPainted(false);
        b.setBounds(x, y, 80, 20);
        b.addActionListener(buttons);
        add(b);
        return b;
    }

    // One listener for the five buttons, dispatching on the button text.
    private ActionListener buttons = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                String cmd = e.getActionCommand();
                if (cmd.equals("Export")) {
                    JFileChooser chooser = new JFileChooser();
                    if (chooser.showSaveDialog(main.frame) == JFileChooser.APPROVE_OPTION) {
                        BufferedWriter out = new BufferedWriter(new FileWriter(chooser.getSelectedFile()));
                        out.write(fullText());
                        out.close();
                    }
                }
                else if (cmd.equals("Print")) detailsPane.print();
                else if (cmd.equals("Copy"))
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(fullText()), null);
                else if (cmd.equals("Select")) {
                    Vector nodes = new Vector(rowNodes);
                    if (shownNode != null) nodes.add(0, shownNode);
                    main.graphCanvas.selectNodes(nodes);
                }
                else if (cmd.equals("Clear")) {
                    showNodeInfo(null, "", "", "", "", 0, "", "", "", "", null);
                    showEdgeInfo("", "", "", "", null, null);
                }
            } catch (Exception ex) {
                try { new ErrorLogger(ex, main); } catch (Exception e2) {}
            }
        }
    };

    // The details, then the table as tab-separated lines.
    private String fullText() {
        StringBuffer text = new StringBuffer(detailsText);
        for (int r = 0; r < tableModel.getRowCount(); r++) {
            for (int c = 0; c < COLUMNS.length; c++) text.append(c > 0 ? "\t" : "\n").append(tableModel.getValueAt(r, c));
        }
        return text.append("\n").toString();
    }

    /**
     * Shows a node: its annotation, and its neighbours in the table. A null node clears the
     * panel.
     */
    public void showNodeInfo(Node node, String symbol, String name, String description, String geneNames,
            int interactionCount, String externalIds, String processNames, String functionNames,
            String componentNames, Vector neighbours) throws Exception {

        clear();
        if (node == null) return;
        shownNode = node;
        show("Node", new String[] { "Symbol", symbol, "Name", name, "Gene Names", geneNames,
            "Interactions", "" + interactionCount, "External IDs", externalIds, "Description", description,
            "GO Process", processNames, "GO Function", functionNames, "GO Component", componentNames });
        for (int i = 0; i < neighbours.size(); i++) addRow((Node) neighbours.get(i));
    }

    /**
     * Shows an edge: its ends, systems, sources, direction and pubmed ids, and its two nodes in
     * the table. A null edge clears the panel.
     */
    public void showEdgeInfo(String source, String target, String systems, String sources, Edge edge,
            Vector pubmedIds) throws Exception {

        clear();
        if (edge == null) return;
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < pubmedIds.size(); i++) ids.append(i > 0 ? ", " : "").append(pubmedIds.get(i));
        show("Edge", new String[] { "Source", source, "Target", target, "Direction", edge.getDirection(),
            "Experimental Systems", systems, "Sources", sources, "Pubmed IDs", ids.toString() });
        addRow((Node) main.network.nodesById.get(new Integer(edge.getSourceId())));
        if (edge.getTargetId() != edge.getSourceId())
            addRow((Node) main.network.nodesById.get(new Integer(edge.getTargetId())));
    }

    private void addRow(Node node) throws Exception {
        addRow(node, node.getName(), node.getLabel(), node.getSymbol(), node.getSpecialName(), node.getOrfName(),
            node.getDescription(), node.getGeneNames(), node.getExternalIds(), node.getFunctionNames(), node.getProcessNames());
    }

    /** Adds a node to the table. For a Node, label is its symbol and orfName its name. */
    public void addRow(Node node, String name, String label, String symbol, String specialName, String orfName,
            String description, String geneNames, String externalIds, String functionNames, String processNames)
            throws Exception {
        rowNodes.add(node);
        tableModel.addRow(new Object[] { symbol, name, description, geneNames, externalIds, specialName,
            processNames, functionNames });
    }

    // Fills the details with label/value pairs, as HTML and as plain text.
    private void show(String title, String[] pairs) {
        StringBuffer html = new StringBuffer("<font size=4 color=\"0A246A\"><b>" + title + ":</b></font><br>");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < pairs.length; i += 2) {
            html.append("<font face=\"SansSerif\" size=2><b>").append(pairs[i]).append(":</b> ")
                .append(escape(pairs[i + 1])).append("</font><br>");
            text.append(pairs[i]).append(":\t").append(pairs[i + 1]).append("\n");
        }
        detailsPane.setText(html.toString());
        detailsPane.setCaretPosition(0);
        detailsText = text.toString();
    }

    private String escape(String value) {
        if (value == null) return "";
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void clear() {
        shownNode = null;
        rowNodes.clear();
        tableModel.setRowCount(0);
        detailsPane.setText("");
        detailsText = "";
    }
}
