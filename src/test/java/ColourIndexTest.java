/*
 * Opens each colour index window from the View menu, clicks Change Colour on one named row with
 * synthetic mouse events, picks a new colour and closes the window. It then checks that the
 * painted canvas shows that colour. The original colours and the edge colouring mode are put back
 * afterwards, so the shared program draws as before.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * View > Colour Indexes: each window lists the network's systems, sources or GO processes, and its
 * Change Colour recolours what the canvas draws by that index.
 */
public class ColourIndexTest {
    static Main main;

    @BeforeClass
    public static void network() throws Exception {
        main = ProgramFixture.program();
        // The network is built once for the class and removed after its last test.
        ProgramFixture.buildNetwork("CDC28;SIC1;CLB5;CLN1;CDC6;SWI4");
    }

    @AfterClass
    public static void removeNetwork() throws Exception {
        ProgramFixture.removeNetwork();
    }

    @Test
    public void changeColourRecoloursTheEdgesOrNodesOfThatIndex() throws Exception {
        // The three colours are read first, so the finally block can restore them even when an
        // assert fails.
        Color system = main.network.systemColours.getColor("TWO HYBRID"), source = main.network.sourceColours.getColor("HO ET AL"),
            process = main.network.processColours.getColour("Cell Cycle");
        try {
            // These are made-up colours, so any pixel of exactly one of them can only come from
            // the change.
            final Color c1 = new Color(201, 13, 77), c2 = new Color(13, 201, 77), c3 = new Color(77, 13, 201);
            changeColour("Experimental Systems", main.canvasView, "TWO HYBRID", c1);
            assertTrue(ProgramFixture.countPixels(c1) > 0);

            // Edges take source colours only while colorEdgesBy is 2, so the source change becomes
            // visible; finally sets it back to 1.
            main.colorEdgesBy = 2;
            changeColour("Sources", main.sourcesDialog, "HO ET AL", c2);
            assertTrue(ProgramFixture.countPixels(c2) > 0);

            changeColour("Go Process", main.dataModel, "Cell Cycle", c3);
            Node cdc28 = ProgramFixture.node("CDC28");
            // CDC28's centre pixel is filled with its process colour.
            assertEquals(c3, ProgramFixture.canvasPixel(cdc28.getX(), cdc28.getY()));
        } finally {
            main.colorEdgesBy = 1;
            // Each index's setter takes its arguments in its own order.
            main.network.systemColours.setColor(system, "TWO HYBRID");
            main.network.sourceColours.setColor("HO ET AL", source);
            main.network.processColours.setColour(process, "Cell Cycle");
        }
    }

    // Opens the index window through the menu item, clicks Change Colour on the row of the name,
    // picks the colour and closes the window.
    static void changeColour(String item, final Window window, String name, Color colour) throws Exception {
        ProgramFixture.run("View", "Colour Indexes", item);
        final JButton button = ProgramFixture.onEdt(() -> {
            List<JLabel> labels = new ArrayList<JLabel>();
            List<JButton> buttons = new ArrayList<JButton>();
            rows(window, labels, buttons);
            // Label i is paired with button i, so each row must add exactly one label before its
            // button; a name with no row throws.
            for (int i = 0; i < labels.size(); i++) if (labels.get(i).getText().equals(name)) return buttons.get(i);
            throw new IllegalArgumentException("no row " + name);
        });
        // A mouse click, as the rows of the sources and GO windows listen for it.
        SwingUtilities.invokeLater(() -> {
            // These events run from invokeLater, so this thread stays free to answer the colour
            // chooser; only the press carries BUTTON1_DOWN_MASK.
            long now = System.currentTimeMillis();
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                button.dispatchEvent(new MouseEvent(button, id, now, id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        ProgramFixture.chooseColour("Choose New Colour", colour);
        // WINDOW_CLOSING is sent to the window, which must be hidden afterwards.
        ProgramFixture.onEdt(() -> { window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)); return null; });
        assertTrue(!window.isShowing());
    }

    // The row names and the Change Colour buttons, both in row order.
    static void rows(Container c, List<JLabel> labels, List<JButton> buttons) {
        for (Component child : c.getComponents()) {
            // Searches depth-first in component order; a JButton with any other text falls through
            // and is searched as a container.
            if (child instanceof JLabel) labels.add((JLabel) child);
            else if (child instanceof JButton && "Change Colour".equals(((JButton) child).getText())) buttons.add((JButton) child);
            else if (child instanceof Container) rows((Container) child, labels, buttons);
        }
    }
}
