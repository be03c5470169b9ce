/*
 * Exercises the Format menu and the toolbar's format controls on a six-gene network, checking that
 * node, edge, arrow, label and background changes reach only the selected item and show on the
 * canvas. Before each test, the program-wide defaults are saved, and colouring by function and the
 * edge-colouring choice are switched off so items keep their own colours. After each test, the
 * defaults, those two settings, the background and the selection are put back. Each test selects
 * an item on the canvas, opens a Format entry, then answers its colour chooser, slider or
 * combo-box dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dialog;

import javax.swing.JComboBox;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Format menu and the toolbar's format controls on a small network: each change reaches the
 * selected nodes or edges only, and the canvas shows it.
 */
public class FormatTest {
    /**
     * The running program, shared by all tests and set up once by the BeforeClass method.
     */
    static Main main;
    // Defaults the tests change, put back after each test.
    Color nodeColour, edgeColour, arrowColour, fontColour, background;
    int nodeSize, arrowSize, fontStyle;
    double edgeSize;
    String fontName, fontSize;

    @BeforeClass
    public static void network() throws Exception {
        main = ProgramFixture.program();
        ProgramFixture.buildNetwork("CDC28;SIC1;CLB5;CLN1;CDC6;SWI4");
    }

    @AfterClass
    public static void removeNetwork() throws Exception {
        ProgramFixture.removeNetwork();
    }

    // The nodes and edges show their own colours, not those of the colour indexes.
    @Before
    public void ownColours() throws Exception {
        nodeColour = main.defaultNodeColour; edgeColour = main.defaultEdgeColour; arrowColour = main.arrowColour;
        fontColour = main.defaultFontColour; background = main.backgroundColor; nodeSize = main.defaultNodeSize;
        arrowSize = main.defaultArrowSize; edgeSize = main.defaultEdgeSize; fontName = main.defaultFontName;
        fontSize = main.defaultFontSize; fontStyle = main.defaultFontStyle;
        // The restore method sets these two back to true and 1 rather than to saved values.
        main.colorByFunction = false;
        main.colorEdgesBy = 0;
    }

    @After
    public void restore() throws Exception {
        main.defaultNodeColour = nodeColour; main.defaultEdgeColour = edgeColour; main.arrowColour = arrowColour;
        main.defaultFontColour = fontColour; main.defaultNodeSize = nodeSize; main.defaultArrowSize = arrowSize;
        main.defaultEdgeSize = edgeSize; main.defaultFontName = fontName; main.defaultFontSize = fontSize;
        main.defaultFontStyle = fontStyle;
        main.colorByFunction = true;
        main.colorEdgesBy = 1;
        // The background goes back through the canvas on the EDT, together with clearing the
        // selection, so the next test starts with nothing selected.
        ProgramFixture.onEdt(() -> { main.graphCanvas.setBackgroundColour(background); main.graphCanvas.clearSelection(); return null; });
        ProgramFixture.waitIdle();
    }

    @Test
    public void nodeColourAndSizeChangeTheSelectedNodeOnly() throws Exception {
        Color colour = new Color(12, 200, 150);
        Node cdc6 = ProgramFixture.node("CDC6"), clb5 = ProgramFixture.node("CLB5");
        // Clicking at the node's position selects it, so the Format entries act on CDC6 alone.
        ProgramFixture.clickCanvas(cdc6.getX(), cdc6.getY());
        ProgramFixture.click(ProgramFixture.menuItem("Format", "Nodes", "Colour"));
        ProgramFixture.chooseColour("Node Colour", colour);
        assertEquals(colour, ProgramFixture.canvasPixel(cdc6.getX(), cdc6.getY()));
        // CLB5 was not selected, so its pixel must not have taken the new colour.
        assertFalse(colour.equals(ProgramFixture.canvasPixel(clb5.getX(), clb5.getY())));

        ProgramFixture.click(ProgramFixture.menuItem("Format", "Nodes", "Size"));
        slide("Node Size", 40);
        // A delta of 0 makes the size comparison exact.
        assertEquals(40, cdc6.getSize(), 0);
        assertEquals(nodeSize, clb5.getSize(), 0);
        // The toolbar's size box follows.
        assertEquals(40, main.viewPanel.nodeSizeBox.getSelectedItem());
    }

    @Test
    public void edgeColourAndWidthChangeTheSelectedEdgeOnly() throws Exception {
        Color colour = new Color(200, 12, 150);
        Edge edge = ProgramFixture.edge("CDC6", "CDC28"), other = ProgramFixture.edge("CLN1", "SWI4");
        ProgramFixture.clickEdge(edge);
        // Counts the pixels of the colour beforehand, so a rise afterwards proves the canvas now
        // draws the edge in that colour.
        int before = ProgramFixture.countPixels(colour);
        ProgramFixture.click(ProgramFixture.menuItem("Format", "Edges", "Colour"));
        ProgramFixture.chooseColour("Edge Colour", colour);
        assertEquals(colour, edge.getColour());
        assertFalse(colour.equals(other.getColour()));
        assertTrue(ProgramFixture.countPixels(colour) > before);

        ProgramFixture.click(ProgramFixture.menuItem("Format", "Edges", "Size"));
        final Dialog d = ProgramFixture.dialog("Edge Size");
        // The edge-size dialog offers string values in a combo box; choosing "6.0" must set the
        // width to exactly 6.0.
        ProgramFixture.onEdt(() -> { ((JComboBox) ProgramFixture.findType(d, JComboBox.class)).setSelectedItem("6.0"); return null; });
        ProgramFixture.answer("Edge Size", "Close");
        assertEquals(6.0, edge.getWidth(), 0);
        assertEquals(edgeSize, other.getWidth(), 0);
    }

    @Test
    public void arrowColourAndSizeChangeTheSelectedEdgeOnly() throws Exception {
        Color colour = new Color(150, 12, 200);
        Edge edge = ProgramFixture.edge("CDC6", "CDC28"), other = ProgramFixture.edge("CLN1", "SWI4");
        ProgramFixture.clickEdge(edge);
        int before = ProgramFixture.countPixels(colour);
        ProgramFixture.click(ProgramFixture.menuItem("Format", "Arrows", "Colour"));
        ProgramFixture.chooseColour("Arrow Colour", colour);
        assertEquals(colour, edge.getArrowColour());
        assertFalse(colour.equals(other.getArrowColour()));
        assertTrue(ProgramFixture.countPixels(colour) > before);

        ProgramFixture.click(ProgramFixture.menuItem("Format", "Arrows", "Size"));
        slide("Arrow Size", 9);
        assertEquals(9, edge.getArrowSize());
        assertEquals(arrowSize, other.getArrowSize());
    }

    @Test
    public void labelFontColourAndVisibilityChangeTheSelectedNodeOnly() throws Exception {
        Color colour = new Color(12, 150, 200);
        Node cdc6 = ProgramFixture.node("CDC6"), clb5 = ProgramFixture.node("CLB5");
        ProgramFixture.clickCanvas(cdc6.getX(), cdc6.getY());
        ProgramFixture.run("Format", "Text", "Font");
        final Dialog d = ProgramFixture.dialog("Font Options");
        ProgramFixture.onEdt(() -> {
            // The dialog's three combo boxes, in component order, are family, size and style;
            // style index 1 becomes style 1 on the node.
            JComboBox[] boxes = combos(d);
            boxes[0].setSelectedItem("Serif");
            boxes[1].setSelectedItem("20");
            boxes[2].setSelectedIndex(1);
            return null;
        });
        ProgramFixture.answer("Font Options", "Ok");
        assertEquals("Serif 20 1", cdc6.getFontName() + " " + cdc6.getFontSize() + " " + cdc6.getFontStyle());
        // The toolbar's family and size boxes follow the dialog's choice.
        assertEquals("Serif 20", main.viewPanel.fontFamilyBox.getSelectedItem() + " " + main.viewPanel.fontSizeBox.getSelectedItem());
        assertEquals(fontName, clb5.getFontName());

        // The toolbar's family box sets the family, and only the family.
        ProgramFixture.onEdt(() -> { main.viewPanel.fontFamilyBox.setSelectedItem("Monospaced"); return null; });
        // Reading main.defaultFontSize as "20" shows that the dialog's size reached the default
        // and that the family change left it alone.
        assertEquals("Monospaced 20", cdc6.getFont().getFamily() + " " + main.defaultFontSize);

        ProgramFixture.click(ProgramFixture.menuItem("Format", "Text", "Colour"));
        ProgramFixture.chooseColour("Font Colour", colour);
        assertEquals(colour, cdc6.getFontColour());

        ProgramFixture.run("Format", "Text", "Hide");
        assertFalse(cdc6.isLabelVisible());
        assertTrue(clb5.isLabelVisible());
        ProgramFixture.run("Format", "Text", "Show");
        // A selected label is drawn in the selection colour; once deselected it shows its own.
        ProgramFixture.onEdt(() -> { main.graphCanvas.clearSelection(); return null; });
        // With the selection cleared, the label is drawn in its own font colour, so at least one
        // pixel must have it.
        assertTrue(cdc6.isLabelVisible() && ProgramFixture.countPixels(colour) > 0);
    }

    @Test
    public void backgroundColourFillsTheCanvas() throws Exception {
        Color colour = new Color(240, 230, 12);
        ProgramFixture.click(ProgramFixture.menuItem("Format", "Background Colour"));
        ProgramFixture.chooseColour("Background Colour", colour);
        // Pixel (1, 1), near the corner of the canvas, is read as the background.
        assertEquals(colour, ProgramFixture.canvasPixel(1, 1));
    }

    // ------------------------------------------------------------------ helpers

    // Sets the slider of the size dialog with the title, then closes it.
    static void slide(String title, final int value) throws Exception {
        // Finds the open dialog, sets its first slider on the EDT, then closes the dialog with its
        // Close button.
        final Dialog d = ProgramFixture.dialog(title);
        ProgramFixture.onEdt(() -> { ((JSlider) ProgramFixture.findType(d, JSlider.class)).setValue(value); return null; });
        ProgramFixture.answer(title, "Close");
    }

    /**
     * Returns the dialog's combo boxes in depth-first component order, which combos' callers index
     * by position.
     */
    static JComboBox[] combos(Dialog d) {
        java.util.List<JComboBox> found = new java.util.ArrayList<JComboBox>();
        collect(d, found);
        return found.toArray(new JComboBox[0]);
    }

    /**
     * Does not search inside a JComboBox, so combo boxes nested within one are not collected.
     */
    static void collect(java.awt.Container c, java.util.List<JComboBox> found) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JComboBox) found.add((JComboBox) child);
            else if (child instanceof java.awt.Container) collect((java.awt.Container) child, found);
        }
    }
}
