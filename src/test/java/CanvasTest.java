/*
 * Drives the running program's canvas the way a user would, then checks what it draws and what
 * state it keeps. Each test posts mouse events or clicks menu entries found by their texts, waits
 * for the program to go idle, and reads the network maps, the selection vectors, the legend
 * counters or a painted image. Setup rebuilds the network only when the node or edge counts
 * differ, so a test that adds a node removes it again. Every test still gets the circle layout and
 * 100% zoom anew. An error log snapshot taken before each test must be unchanged after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The network on the canvas: drawing it, selecting, dragging and editing it with the mouse and the
 * Edit and View menus, zoom, fit and crop, and the statistics, report and find windows. Each test
 * starts from the same network: six genes added through Insert > New Node, then Edit > Select All
 * and Insert > All Interactions for Selected Nodes (11 nodes, 13 edges), placed on a circle.
 */
public class CanvasTest {
    static Main main;
    static GraphCanvas canvas;
    /**
     * Error log text read at the end of setup; nothingLogged compares against it, so only failures
     * logged during the test itself count.
     */
    static String log;
    // Around a circle, so that CDC28-MPS1 and CLB1-CDC27 are linked neighbours no other edge crosses.
    static final String[] ORDER = { "CDC28", "MPS1", "CDC6", "CDC45", "MCM4", "CLB5", "SIC1", "CDC27", "CLB1", "CLN1", "SWI4" };

    /**
     * The program is fetched once for the whole class, and the canvas reference taken from it is
     * what every helper sends events to and paints.
     */
    @BeforeClass
    public static void start() throws Exception {
        main = ProgramFixture.program();
        canvas = main.graphCanvas;
    }

    /** The network as built by the user, nothing selected, drawn at 100% with all options on. */
    @Before
    public void network() throws Exception {
        // Rebuilding only when the counts are off keeps the network across tests; a test that
        // deletes nodes or edges leaves counts that trigger a full clear and re-add here.
        if (main.network.nodesById.size() != 11 || main.network.interactionsByIndex.size() != 13) {
            clearNetwork();
            // Six genes become 11 nodes and 13 edges once the interactions among the selected ones
            // are inserted, which the two asserts below then require.
            addGenes("CDC28;SIC1;CLB1;CLB5;CLN1;CDC6");
            run("Edit", "Select All");
            run("Insert", "All Interactions for Selected Nodes");
        }
        assertEquals(11, main.network.nodesById.size());
        assertEquals(13, main.network.interactionsByIndex.size());
        ProgramFixture.onEdt(() -> {
            for (int i = 0; i < ORDER.length; i++) {
                // Each name gets an equal share of a full turn, a step of 2π/11. CDC28 (i = 0)
                // gets angle 0, so x = 340 + 240·0 = 340 and y = 300 − 240·1 = 60, the top of a
                // circle of radius 240 about (340, 300). The rest follow clockwise on screen.
                double angle = 2 * Math.PI * i / ORDER.length;
                Node n = node(ORDER[i]);
                // Unfixing clears any lock an earlier test left, so every test starts with movable
                // nodes.
                n.setFixed(false);
                n.setPosition(340 + 240 * Math.sin(angle), 300 - 240 * Math.cos(angle));
            }
            // Selection and zoom are reset as well, since tests select nodes and change the zoom
            // without undoing it.
            canvas.clearSelection();
            main.viewPanel.zoomBox.setSelectedItem("100%");
            return null;
        });
        // Waiting here lets the zoom change finish before the log snapshot and before the test's
        // first event.
        ProgramFixture.waitIdle();
        log = ProgramFixture.errorLog();
    }

    /** Nothing went wrong on the way: a handler's failure is only logged. */
    @After
    public void nothingLogged() throws Exception {
        // Any failure a handler logged during the test changes the log text and fails here, even
        // when the test's own asserts passed.
        assertEquals(log, ProgramFixture.errorLog());
    }

    /**
     * Leaves the program with no nodes and at 100% zoom after the last test.
     */
    @AfterClass
    public static void end() throws Exception {
        clearNetwork();
        ProgramFixture.onEdt(() -> { main.viewPanel.zoomBox.setSelectedItem("100%"); return null; });
    }

    // ---------------------------------------------------------------- drawing

    @Test
    public void drawsNodesEdgesArrowsInTheirColoursAndFollowsDrawingOptions() throws Exception {
        Node cdc28 = node("CDC28"), mps1 = node("MPS1");
        Edge edge = edge(cdc28, mps1);
        // The edge's direction is BOTH, so MPS1's end carries an arrow head to sample.
        assertEquals("BOTH", edge.getDirection());
        // inside CDC28, on the side away from its edges; the middle of the edge; inside the arrow
        // head at MPS1's rim
        double[] inNode = { cdc28.getX(), cdc28.getY() - 4 };
        double[] middle = { (cdc28.getX() + mps1.getX()) / 2, (cdc28.getY() + mps1.getY()) / 2 };
        // dx and dy point from MPS1 towards CDC28; dividing them by length gives a unit step along
        // the edge.
        double dx = cdc28.getX() - mps1.getX(), dy = cdc28.getY() - mps1.getY(), length = Math.hypot(dx, dy);
        // The sample point is five units past MPS1's rim. For a node of size 20 it lies 10 + 5 =
        // 15 from the centre, inside the head but off the node.
        double back = mps1.getSize() / 2 + 5;
        double[] inArrow = { mps1.getX() + dx / length * back, mps1.getY() + dy / length * back };

        // The node fill comes from its GO process colour and the edge line from its experimental
        // system colour, each read from the network's colour indexes.
        Color nodeColour = main.network.processColours.getColour("Cell Cycle");
        Color systemColour = main.network.systemColours.getColor("SYNTHETIC LETHALITY");
        BufferedImage image = paint();
        assertTrue(near(image, inNode, nodeColour));
        assertTrue(near(image, middle, systemColour));
        assertTrue(near(image, inArrow, edge.getArrowColour()));
        assertTrue(labelInked(image, cdc28));

        // These three menu clicks switch Nodes, Arrows and Labels off; the same three clicks
        // further down switch them back on.
        run("View", "Drawing Options", "Nodes");
        run("View", "Drawing Options", "Arrows");
        run("View", "Drawing Options", "Labels");
        image = paint();
        assertFalse(main.drawNodes || main.legendPanel.drawNodesBox.isSelected());
        // With nodes off, the spot inside CDC28 no longer shows the node fill.
        assertFalse(near(image, inNode, nodeColour));
        // With arrows off, the arrow spot shows the edge line beneath it in the system colour.
        assertTrue(near(image, inArrow, systemColour));
        assertFalse(labelInked(image, cdc28));
        // the status bar's box is the same switch
        ProgramFixture.onEdt(() -> { main.legendPanel.drawEdgesBox.doClick(0); return null; });
        // The legend box and the menu check box share one switch, so one click clears both
        // drawEdges and the menu's tick.
        assertFalse(main.drawEdges || menuButton("View", "Drawing Options", "Edges").isSelected());
        assertFalse(near(paint(), middle, systemColour));

        // Clicking the box again and repeating the three menu clicks restores every option, which
        // the assert below checks so later tests draw in full.
        ProgramFixture.onEdt(() -> { main.legendPanel.drawEdgesBox.doClick(0); return null; });
        run("View", "Drawing Options", "Nodes");
        run("View", "Drawing Options", "Arrows");
        run("View", "Drawing Options", "Labels");
        assertTrue(main.drawNodes && main.drawEdges && main.drawArrows && main.drawLabels);

        // the background colour (Format > Background Colour sets it through the canvas)
        Color background = main.backgroundColor;
        // The colour is set on the canvas directly rather than through the menu's dialog, and the
        // old colour is put back after the check.
        canvas.setBackgroundColour(Color.yellow);
        // The circle spans x 100 to 580 and y 60 to 540, so pixel (2, 2) shows only background.
        assertEquals(Color.yellow.getRGB(), paint().getRGB(2, 2));
        canvas.setBackgroundColour(background);
    }

    @Test
    public void edgesFollowTheColourBySource() throws Exception {
        // colorEdgesBy is a shared field. It is saved here and restored in finally, so a failed
        // assert does not leave edges coloured by source for later tests.
        int by = main.colorEdgesBy;
        main.colorEdgesBy = 2;
        try {
            Node a = node("CDC28"), b = node("MPS1");
            double[] middle = { (a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2 };
            // The middle of the CDC28–MPS1 edge must match the colour taken from the source index.
            assertTrue(near(paint(), middle, main.network.sourceColours.getColor("TONG ET AL")));
        } finally {
            main.colorEdgesBy = by;
        }
    }

    // ---------------------------------------------------------------- mouse

    @Test
    public void clickSelectsShowsDetailsAndShiftAddsAndEmptySpaceClears() throws Exception {
        Node cdc28 = node("CDC28"), sic1 = node("SIC1"), mps1 = node("MPS1");
        // A plain left click replaces the selection with CDC28 and shows its details.
        click(cdc28.getX(), cdc28.getY(), 0);
        // selectedNodes is a Vector of Integer ids and Vector equality is ordered, so ids(...)
        // lists nodes in the order they were selected.
        assertEquals(ids(cdc28), canvas.selectedNodes);
        assertTrue(cdc28.isSelected());
        assertEquals(cdc28, main.canvas.shownNode);
        // its six neighbours are listed
        assertEquals(6, main.canvas.nodeView.nodeTable.getRowCount());
        // Copy Node Info is enabled while a node is selected, and the legend's counter follows the
        // selection.
        assertTrue(enabled("Copy Node Info"));
        assertEquals(1, main.legendPanel.nodeCounter.selectedCount);

        // SHIFT_DOWN_MASK adds SIC1 to the selection instead of replacing it.
        click(sic1.getX(), sic1.getY(), InputEvent.SHIFT_DOWN_MASK);
        assertEquals(ids(cdc28, sic1), canvas.selectedNodes);
        assertEquals(2, main.legendPanel.nodeCounter.selectedCount);

        // an edge: its two nodes in the table, Copy Edge Info on
        Edge edge = edge(cdc28, mps1);
        // Clicking the middle of the edge selects that edge and drops the selected nodes.
        click((cdc28.getX() + mps1.getX()) / 2, (cdc28.getY() + mps1.getY()) / 2, 0);
        assertEquals(ids(), canvas.selectedNodes);
        // selectedEdges holds edge ids as Integer and is compared here with a one-element Vector.
        assertEquals(new Vector(java.util.Arrays.asList(new Integer(edge.getId()))), canvas.selectedEdges);
        assertEquals(2, main.canvas.nodeView.nodeTable.getRowCount());
        assertTrue(enabled("Copy Edge Info"));
        assertEquals(1, main.legendPanel.edgeCounter.selectedCount);

        // (5, 5) lies outside the circle of nodes, so the click hits nothing; it clears both
        // selections and empties the details table.
        click(5, 5, 0);
        assertEquals(0, canvas.selectedNodes.size() + canvas.selectedEdges.size());
        assertFalse(edge.isSelected());
        assertFalse(enabled("Copy Node Info") || enabled("Copy Edge Info"));
        assertEquals(0, main.canvas.nodeView.nodeTable.getRowCount());
    }

    @Test
    public void dragMovesNodesAndEdgesButNotWithNodeDraggingOff() throws Exception {
        // CLB1 is dragged by (40, 30) in canvas units; mouse() scales these to pixels, so the
        // expected move is the same at any zoom.
        Node clb1 = node("CLB1");
        double x = clb1.getX(), y = clb1.getY();
        drag(x, y, 40, 30);
        assertEquals(x + 40, clb1.getX(), 0.01);
        assertEquals(y + 30, clb1.getY(), 0.01);

        // View > Dragging Options > Nodes off
        run("View", "Dragging Options", "Nodes");
        // The legend's drag box mirrors the menu check box.
        assertFalse(main.dragNodes || main.legendPanel.dragNodesBox.isSelected());
        // The press lands where CLB1 now is; with node dragging off, it stays at x + 40.
        drag(x + 40, y + 30, 40, 30);
        // Node dragging is switched back on before the assert, so a failure still leaves the
        // option as it was.
        run("View", "Dragging Options", "Nodes");
        assertEquals(x + 40, clb1.getX(), 0.01);

        // Dragging an edge moves both its nodes (Dragging Options > Edges)
        Node cdc27 = node("CDC27");
        // Edge dragging is switched on only if it was off, and switched back afterwards, so the
        // test leaves the option as found.
        boolean dragEdges = main.dragEdges;
        if (!dragEdges) run("View", "Dragging Options", "Edges");
        double cx = cdc27.getX();
        // CLB1 goes back to its circle place, so the midpoint of CLB1–CDC27 (neighbours 8 and 7 in
        // ORDER) is computed from known positions.
        clb1.setPosition(x, y);
        // A vertical drag of 20 from the edge's midpoint moves both its ends; the move is checked
        // on CLB1.
        drag((x + cx) / 2, (y + cdc27.getY()) / 2, 0, 20);
        assertEquals(y + 20, clb1.getY(), 0.01);
        if (!dragEdges) run("View", "Dragging Options", "Edges");
    }

    // ---------------------------------------------------------------- Edit > Lock / Unlock

    @Test
    public void lockedNodesStayPutUntilUnlockedFromThePopup() throws Exception {
        Node clb5 = node("CLB5");
        double x = clb5.getX(), y = clb5.getY();
        // The click selects CLB5, which Lock Nodes then acts on.
        click(x, y, 0);
        run("Edit", "Lock Nodes");
        assertTrue(clb5.isFixed());
        // A locked node ignores the drag and stays at x.
        drag(x, y, 50, 50);
        assertEquals(x, clb5.getX(), 0.01);

        // right-click: the context menu, whose Unlock Nodes frees it
        mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, true);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, 0, MouseEvent.BUTTON3, false);
        // The press above was flagged as a popup trigger with button 3, so the context menu shows.
        assertTrue(ProgramFixture.onEdt(() -> main.contextMenu.isShowing()));
        // Unlock Nodes acts on CLB5, still selected from the first click, and the menu closes.
        ProgramFixture.click(main.unlockNodesItem);
        ProgramFixture.waitIdle();
        assertFalse(clb5.isFixed());
        assertFalse(ProgramFixture.onEdt(() -> main.contextMenu.isShowing()));
        // Once unlocked, the same drag moves CLB5 by 50.
        drag(x, y, 50, 50);
        assertEquals(x + 50, clb5.getX(), 0.01);
    }

    // ---------------------------------------------------------------- Edit > Select

    @Test
    public void selectAllInvertAndSelectAllBaits() throws Exception {
        // Select All takes every node and edge, 11 and 13, and the legend counters match.
        run("Edit", "Select All");
        assertEquals(11, canvas.selectedNodes.size());
        assertEquals(13, canvas.selectedEdges.size());
        assertEquals(11, main.legendPanel.nodeCounter.selectedCount);
        assertEquals(13, main.legendPanel.edgeCounter.selectedCount);
        assertTrue(enabled("Copy Edge Info"));

        // Inverting a selection that holds all nodes leaves none, and the edges are dropped too.
        run("Edit", "Invert Selected Nodes");
        assertEquals(0, canvas.selectedNodes.size() + canvas.selectedEdges.size());
        assertEquals(0, main.legendPanel.nodeCounter.selectedCount);
        assertFalse(enabled("Copy Node Info"));

        // Invert with nothing selected only warns
        ProgramFixture.click(menuItem("Edit", "Invert Selected Nodes"));
        // A dialog titled No Nodes Selected appears; it is answered with OK and the selection
        // stays empty.
        ProgramFixture.answer("No Nodes Selected", "OK");
        assertEquals(0, canvas.selectedNodes.size());

        // Baits: the nodes arrows start from; only CLB1 and SWI4 are never one
        run("Edit", "Select All Baits");
        // 9 of the 11 nodes are baits, so inverting leaves exactly the other two.
        assertEquals(9, canvas.selectedNodes.size());
        assertEquals(9, main.legendPanel.nodeCounter.selectedCount);
        run("Edit", "Invert Selected Nodes");
        // Both sides go into HashSets, so the order of the inverted selection does not matter.
        assertEquals(new java.util.HashSet(ids(node("CLB1"), node("SWI4"))), new java.util.HashSet(canvas.selectedNodes));
    }

    // ---------------------------------------------------------------- Edit > Remove

    @Test
    public void removeNodesTakesTheirEdgesAndRemoveEdgesFromThePopup() throws Exception {
        // nothing selected: nothing happens
        run("Edit", "Remove Nodes");
        // With nothing selected, both Remove entries leave the network as it was, which the
        // unchanged counts show.
        run("Edit", "Remove Edges");
        assertEquals(11, main.network.nodesById.size());
        assertEquals(13, main.network.interactionsByIndex.size());

        Node sic1 = node("SIC1"), clb5 = node("CLB5"), cdc28 = node("CDC28");
        // The id is kept because the node is gone from the map after removal.
        Integer sicId = new Integer(sic1.getId());
        // A click and then a shift-click select SIC1 and CLB5 together.
        click(sic1.getX(), sic1.getY(), 0);
        click(clb5.getX(), clb5.getY(), InputEvent.SHIFT_DOWN_MASK);
        run("Edit", "Remove Nodes");
        // Two nodes go, so 11 − 2 = 9 remain.
        assertEquals(9, main.network.nodesById.size());
        assertFalse(main.network.nodesById.containsKey(sicId));
        // SIC1 and CLB5 had 3 edges each, one of them shared
        assertEquals(8, main.network.interactionsByIndex.size());
        assertEquals(0, canvas.selectedNodes.size());
        // The legend counts only what is left: 9 nodes and 8 edges.
        assertEquals(9, main.legendPanel.nodeCounter.visibleCount);
        assertEquals(8, main.legendPanel.edgeCounter.visibleCount);
        assertEquals(4, cdc28.getEdgeCount());

        // an edge, through the context menu
        Node mps1 = node("MPS1");
        Edge edge = edge(cdc28, mps1);
        double mx = (cdc28.getX() + mps1.getX()) / 2, my = (cdc28.getY() + mps1.getY()) / 2;
        // A right click (popup flag, button 3) at the edge's middle selects the edge and opens the
        // context menu.
        mouse(MouseEvent.MOUSE_PRESSED, mx, my, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, true);
        mouse(MouseEvent.MOUSE_RELEASED, mx, my, 0, MouseEvent.BUTTON3, false);
        assertTrue(edge.isSelected());
        // Remove Edges acts on the selected edge: 8 − 1 = 7 edges remain, and MPS1, whose only
        // remaining edge it was, drops to 0.
        ProgramFixture.click(main.removeEdgesItem);
        ProgramFixture.waitIdle();
        assertFalse(main.network.interactionsByIndex.containsKey(new Integer(edge.getId())));
        assertEquals(7, main.legendPanel.edgeCounter.visibleCount);
        assertEquals(0, mps1.getEdgeCount());
        assertFalse(canvas.selectedEdges.contains(new Integer(edge.getId())));
        assertFalse(ProgramFixture.onEdt(() -> main.contextMenu.isShowing()));
        // Removing the edge left both its nodes, so 9 nodes remain; with 9 and 7 the next setup
        // rebuilds.
        assertEquals(9, main.network.nodesById.size());
    }

    // ---------------------------------------------------------------- zoom, fit, crop

    @Test
    public void zoomFromMenuToolbarAndPercentBox() throws Exception {
        // Each zoom step here is 0.25. Zoom In takes 1.0 to 1.25, then the toolbar's Zoom Out and
        // the menu's Zoom Out bring it to 1.0 and 0.75, and the box shows the matching percentage.
        run("Edit", "Zoom In");
        assertEquals(1.25, canvas.zoomScale, 0.001);
        assertEquals("125%", main.viewPanel.zoomBox.getSelectedItem());
        ProgramFixture.click(main.viewPanel.zoomOutButton);
        ProgramFixture.waitIdle();
        run("Edit", "Zoom Out");
        assertEquals(0.75, canvas.zoomScale, 0.001);
        assertEquals("75%", main.viewPanel.zoomBox.getSelectedItem());

        // the percent box, as typed
        ProgramFixture.onEdt(() -> { main.viewPanel.zoomBox.setSelectedItem("50"); return null; });
        // Text typed without a percent sign, "50", is taken as 50%.
        assertEquals(0.5, canvas.zoomScale, 0.001);
        // out of range: a message, and the zoom stays
        SwingUtilities.invokeLater(() -> main.viewPanel.zoomBox.setSelectedItem("300"));
        // The out-of-range value was set with invokeLater, so this thread stays free to answer the
        // message.
        ProgramFixture.answer("Failed To Zoom Out/In", "OK");
        assertEquals(0.5, canvas.zoomScale, 0.001);

        // a click lands on the node at its zoomed place
        Node clb1 = node("CLB1");
        // click() multiplies canvas units by zoomScale, so at 0.5 a node at (100, 300) is clicked
        // at pixel (50, 150).
        click(clb1.getX(), clb1.getY(), 0);
        assertTrue(clb1.isSelected());
    }

    @Test
    public void fitToScreenShowsAllNodesAndCropMovesThemToTheCorner() throws Exception {
        // Moving SWI4 out to (1500, 1200) makes the network larger than the view, so fitting must
        // zoom below 1.
        Node swi4 = node("SWI4");
        swi4.setPosition(1500, 1200);
        run("Edit", "Fit To Screen");
        assertTrue(canvas.zoomScale < 1);
        // Node centres are scaled by zoomScale into viewport pixels and must all lie in the
        // visible rectangle.
        Rectangle view = ProgramFixture.onEdt(() -> ((JViewport) canvas.getParent()).getViewRect());
        for (Enumeration e = main.network.nodesById.elements(); e.hasMoreElements();) {
            Node n = (Node) e.nextElement();
            assertTrue(n.getSymbol(), view.contains(n.getX() * canvas.zoomScale, n.getY() * canvas.zoomScale));
        }

        // Crop moves the nodes so that the smallest left edge and the smallest top edge both end
        // at the margin.
        run("Edit", "Crop White Space");
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        for (Enumeration e = main.network.nodesById.elements(); e.hasMoreElements();) {
            Node n = (Node) e.nextElement();
            // The left extent takes the smaller of the node's left side and its label's left,
            // since a label can stick out; the top uses only the node.
            minX = Math.min(minX, Math.min(n.getX() - n.getSize() / 2, n.getLabelBounds().getX()));
            minY = Math.min(minY, n.getY() - n.getSize() / 2);
        }
        // a margin of 40 is left around the nodes and their labels
        assertEquals(40, minX, 0.01);
        assertEquals(40, minY, 0.01);
        // the toolbar's Crop does the same: already cropped, nothing moves
        double x = swi4.getX();
        // The toolbar's Crop on an already cropped network leaves SWI4 where it is.
        ProgramFixture.click(main.viewPanel.cropButton);
        ProgramFixture.waitIdle();
        assertEquals(x, swi4.getX(), 0.001);
    }

    // ---------------------------------------------------------------- View > Loner Nodes

    @Test
    public void hideAndShowLonerNodes() throws Exception {
        // TFC3 is added alone and has no edges, which makes it a loner.
        addGenes("TFC3");
        Node tfc3 = node("TFC3");
        assertEquals(0, tfc3.getEdgeCount());
        // Hide and Show are radio items: choosing one clears the other and sets the legend's
        // label.
        run("View", "Loner Nodes", "Hide");
        assertTrue(main.hideLonersRadio.isSelected());
        assertFalse(main.showLonersRadio.isSelected());
        assertFalse(tfc3.isVisible());
        assertEquals("Loner Nodes? NO", main.legendPanel.lonerNodesLabel.getText());
        // The visible count drops from 12 to 11 while TFC3 is hidden.
        assertEquals(11, main.legendPanel.nodeCounter.visibleCount);
        // a hidden node cannot be clicked
        click(tfc3.getX(), tfc3.getY(), 0);
        assertFalse(tfc3.isSelected());

        run("View", "Loner Nodes", "Show");
        assertTrue(main.showLonersRadio.isSelected());
        assertTrue(tfc3.isVisible());
        assertEquals("Loner Nodes? YES", main.legendPanel.lonerNodesLabel.getText());
        assertEquals(12, main.legendPanel.nodeCounter.visibleCount);
        // Removing TFC3 brings the counts back to 11 and 13, so the next setup need not rebuild.
        removeNode(tfc3);
    }

    // ---------------------------------------------------------------- View > Toolbars

    @Test
    public void toolbarAndStatusBarBoxes() throws Exception {
        // The first pair of clicks switches both bars off and the second pair switches them on
        // again, leaving them as found.
        run("View", "Toolbars", "Standard Buttons");
        run("View", "Toolbars", "Status Bar");
        assertFalse(ProgramFixture.onEdt(() -> main.toolBar.isShowing() || main.legendPanel.isShowing()));
        run("View", "Toolbars", "Standard Buttons");
        run("View", "Toolbars", "Status Bar");
        assertTrue(ProgramFixture.onEdt(() -> main.toolBar.isShowing() && main.legendPanel.isShowing()));
    }

    // ---------------------------------------------------------------- windows

    @Test
    public void networkStatistics() throws Exception {
        // With TFC3 added and hidden, the network holds 12 nodes, 11 of them shown, and 13 edges.
        addGenes("TFC3");
        run("View", "Loner Nodes", "Hide");
        ProgramFixture.click(menuItem("View", "Network Statistics"));
        Dialog d = ProgramFixture.dialog("Statistics");
        Vector texts = new Vector();
        collectFields(d, texts);
        // The texts are the dialog's fields in depth-first order; the last equals 13 / 11 =
        // 1.1818… to two places.
        assertEquals(java.util.Arrays.asList("12", "11", "13", "13", "1.18"), texts);
        // The dialog is closed, and the loner setting and TFC3 are undone, so the next setup finds
        // 11 and 13.
        ProgramFixture.answer("Statistics", "Close");
        run("View", "Loner Nodes", "Show");
        removeNode(node("TFC3"));
    }

    @Test
    public void selectedNodeReportNeedsASelection() throws Exception {
        // Without a selection, the report shows only the No Selected Nodes! message.
        ProgramFixture.click(menuItem("View", "Selected Node Report"));
        ProgramFixture.answer("No Selected Nodes!", "OK");

        Node clb1 = node("CLB1");
        click(clb1.getX(), clb1.getY(), 0);
        run("View", "Selected Node Report");
        Dialog d = ProgramFixture.dialog("Selected Node Report");
        // The report text is read from the selection model's text area while the dialog is open.
        String text = main.selectionModel.textArea.getText();
        assertTrue(text, text.contains("CLB1 (YGR108W)") && text.contains("B-type cyclin")
            && text.contains("CDC27") && text.contains("CDC28") && text.contains("Number of selected nodes: 1"));
        ProgramFixture.answer("Selected Node Report", "Close");
        assertFalse(d.isShowing());
    }

    @Test
    public void findFromEditMenuAndToolbar() throws Exception {
        ProgramFixture.click(menuItem("Edit", "Find"));
        Dialog d = ProgramFixture.dialog("Find Node");
        // no name: a message, nothing selected
        ProgramFixture.click(ProgramFixture.button(d, "Find"));
        ProgramFixture.answer("No Name Entered!", "OK");
        assertEquals(0, canvas.selectedNodes.size());
        // by gene name or orf name, in any case
        type(d, "ypr120c");
        // Find selects the single match and shows it in the details panel.
        ProgramFixture.click(ProgramFixture.button(d, "Find"));
        ProgramFixture.waitIdle();
        assertEquals(ids(node("CLB5")), canvas.selectedNodes);
        assertEquals(node("CLB5"), main.canvas.shownNode);
        ProgramFixture.answer("Find Node", "Close");

        // The toolbar's Find button opens the same dialog; a new value and a second Find select
        // SIC1 alone.
        ProgramFixture.click(main.viewPanel.findNodeButton);
        Dialog d2 = ProgramFixture.dialog("Find Node");
        type(d2, "sic1");
        ProgramFixture.click(ProgramFixture.button(d2, "Find"));
        ProgramFixture.waitIdle();
        assertEquals(ids(node("SIC1")), canvas.selectedNodes);
        ProgramFixture.answer("Find Node", "Close");
    }

    // ---------------------------------------------------------------- helpers

    /** Adds genes as a user does: Insert > New Node, the names, Add. */
    static void addGenes(String names) throws Exception {
        // The dialog's text pane takes the names separated by semicolons, as every caller passes
        // them.
        run("Insert", "New Node");
        Dialog d = ProgramFixture.dialog("Add Node");
        ProgramFixture.onEdt(() -> { ((JTextPane) find(d, JTextPane.class)).setText(names); return null; });
        ProgramFixture.click(ProgramFixture.button(d, "Add"));
        // A 300 ms pause comes before waiting for idle, and only then are the new nodes read.
        Thread.sleep(300);
        ProgramFixture.waitIdle();
    }

    /** Edit > Select All, Edit > Remove Nodes. */
    static void clearNetwork() throws Exception {
        // An empty network is left alone, so no Select All or Remove runs on nothing.
        if (main.network.nodesById.size() == 0) return;
        run("Edit", "Select All");
        run("Edit", "Remove Nodes");
    }

    static void removeNode(Node n) throws Exception {
        // Selects only n through the canvas itself, so no mouse event is needed to reach it.
        canvas.selectNodes(new Vector(java.util.Arrays.asList(n)));
        run("Edit", "Remove Nodes");
    }

    /**
     * Searches all nodes linearly with hasName; an unknown name throws instead of returning null.
     */
    static Node node(String name) throws Exception {
        for (Enumeration e = main.network.nodesById.elements(); e.hasMoreElements();) {
            Node n = (Node) e.nextElement();
            if (n.hasName(name)) return n;
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * Matches an edge in either direction and returns the first one found; if none matches it
     * throws with both symbols.
     */
    static Edge edge(Node a, Node b) throws Exception {
        for (Enumeration e = main.network.interactionsByIndex.elements(); e.hasMoreElements();) {
            Edge edge = (Edge) e.nextElement();
            if (edge.getSourceId() == a.getId() && edge.getTargetId() == b.getId()
                    || edge.getSourceId() == b.getId() && edge.getTargetId() == a.getId()) return edge;
        }
        throw new IllegalArgumentException(a.getSymbol() + "-" + b.getSymbol());
    }

    /**
     * Ids are boxed as Integer in argument order, matching the element type of the canvas's
     * selection vectors.
     */
    static Vector ids(Node... nodes) throws Exception {
        Vector ids = new Vector();
        for (Node n : nodes) ids.add(new Integer(n.getId()));
        return ids;
    }

    /** A mouse event at a place in canvas units, as the user's mouse gives it. */
    static void mouse(int id, double x, double y, int modifiers, int button, boolean popup) throws Exception {
        // Canvas units are scaled by zoomScale and rounded, so x = 340 at 75% becomes pixel 255.
        // waitIdle then lets the event's handlers finish before the next step.
        ProgramFixture.onEdt(() -> {
            canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers,
                (int) Math.round(x * canvas.zoomScale), (int) Math.round(y * canvas.zoomScale), 1, popup, button));
            return null;
        });
        ProgramFixture.waitIdle();
    }

    static void click(double x, double y, int modifiers) throws Exception {
        // The press carries BUTTON1_DOWN_MASK plus the given modifiers; the release carries only
        // the modifiers, since the button is up by then.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers, MouseEvent.BUTTON1, false);
    }

    /**
     * Sends two drag events, one halfway and one at the end, then a release at the end. With dx =
     * 40 and dy = 30 from (100, 200), they land at (120, 215) and (140, 230).
     */
    static void drag(double x, double y, double dx, double dy) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
        mouse(MouseEvent.MOUSE_DRAGGED, x + dx / 2, y + dy / 2, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON, false);
        mouse(MouseEvent.MOUSE_DRAGGED, x + dx, y + dy, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON, false);
        mouse(MouseEvent.MOUSE_RELEASED, x + dx, y + dy, 0, MouseEvent.BUTTON1, false);
    }

    /** The canvas as it paints itself. */
    static BufferedImage paint() throws Exception {
        return ProgramFixture.onEdt(() -> {
            // The image is the canvas's own size and paint draws it at the current zoom, so
            // sampled positions are screen pixels, not canvas units.
            BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            canvas.paint(g);
            g.dispose();
            return image;
        });
    }

    /** Whether a pixel close to the place (canvas units) has about the colour. */
    static boolean near(BufferedImage image, double[] place, Color colour) {
        // Checks the 3×3 pixels around the zoomed place and accepts the first whose summed red,
        // green and blue differences are under 40. For example, (200, 0, 0) against (210, 5, 10)
        // differs by 25 and passes. At 100%, place (340.4, 59.6) maps to (340, 60).
        int cx = (int) Math.round(place[0] * canvas.zoomScale), cy = (int) Math.round(place[1] * canvas.zoomScale);
        for (int x = cx - 1; x <= cx + 1; x++)
            for (int y = cy - 1; y <= cy + 1; y++) {
                Color c = new Color(image.getRGB(x, y));
                if (Math.abs(c.getRed() - colour.getRed()) + Math.abs(c.getGreen() - colour.getGreen())
                        + Math.abs(c.getBlue() - colour.getBlue()) < 40) return true;
            }
        return false;
    }

    /** Whether the label's box holds pixels of the label's colour. */
    static boolean labelInked(BufferedImage image, Node n) throws Exception {
        java.awt.geom.Rectangle2D box = n.getLabelBounds();
        int inked = 0;
        // Counts pixels whose RGB equals the font colour exactly, with the box used unscaled as at
        // 100%; more than 5 such pixels means the label was drawn.
        for (int x = (int) box.getX(); x < box.getMaxX(); x++)
            for (int y = (int) box.getY(); y < box.getMaxY(); y++)
                if (image.getRGB(x, y) == n.getFontColour().getRGB()) inked++;
        return inked > 5;
    }

    /** Clicks the menu entry and waits until its work is done. */
    static void run(String... path) throws Exception {
        // run waits for idle after the click, so the entry's work is done before the next step.
        // Callers that expect a dialog use ProgramFixture.click directly and answer it instead.
        ProgramFixture.click(menuButton(path));
        ProgramFixture.waitIdle();
    }

    static boolean enabled(String copyItem) throws Exception {
        // Used for Copy Node Info and Copy Edge Info, both under Edit.
        return menuItem("Edit", copyItem).isEnabled();
    }

    static JMenuItem menuItem(String... path) throws Exception {
        return (JMenuItem) menuButton(path);
    }

    /** A menu entry by its texts; unlike ProgramFixture.menuItem it also finds the check boxes and radio buttons the View menu holds. */
    static AbstractButton menuButton(String... path) throws Exception {
        // Starts from the menu bar's components. For each text, the last button with that text
        // among the current items is taken, and if it is a JMenu its components become the items
        // for the next text. A text that is not found throws with its name.
        return ProgramFixture.onEdt(() -> {
            Component[] items = main.frame.getJMenuBar().getComponents();
            AbstractButton found = null;
            for (String text : path) {
                found = null;
                for (Component c : items)
                    if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) found = (AbstractButton) c;
                if (found == null) throw new IllegalArgumentException("no menu item " + text);
                if (found instanceof JMenu) items = ((JMenu) found).getMenuComponents();
            }
            return found;
        });
    }

    /**
     * Searches depth-first in component order and returns the first component of the type, or
     * null.
     */
    static Component find(Container c, Class type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void type(Dialog d, String text) throws Exception {
        // Sets the first JTextField found in the dialog.
        ProgramFixture.onEdt(() -> { ((JTextField) find(d, JTextField.class)).setText(text); return null; });
    }

    static void collectFields(Container c, Vector texts) {
        for (Component child : c.getComponents()) {
            // A JTextField is taken and not searched further; other containers are searched in
            // component order, which fixes the order of the texts.
            if (child instanceof JTextField) texts.add(((JTextComponent) child).getText());
            else if (child instanceof Container) collectFields((Container) child, texts);
        }
    }
}
