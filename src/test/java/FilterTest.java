/*
 * Drives the program's filter frames and dialogs through the GUI on one shared network and checks
 * the visible node and edge counts that the legend panel reports. The network is built once for
 * the class and removed after it. After each test, both kinds of filter, the selection and the
 * remove-nodes flag are cleared on the event dispatch thread, so each test starts from all 15
 * nodes and 17 edges in any run order. Helpers find a filter frame by title with polling, move one
 * name into a frame's visible list, set a dialog's combo box, and gather the two FilterList
 * components of a frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The network filters (experimental system, source, GO process) and the connection filters
 * (Minimum, Iterative Minimum, Depth) on the example network: 15 genes, 17 edges, 3 systems,
 * 5 sources. Counts are read from the status bar.
 */
public class FilterTest {
    /**
     * The running program, shared by every test; it is static because the BeforeClass and
     * AfterClass methods reach it too.
     */
    static Main main;

    @BeforeClass
    public static void buildNetwork() throws Exception {
        main = ProgramFixture.program();
        // The names are separated by semicolons; the count check that follows confirms the fixture
        // network before any test relies on the numbers in its comments.
        ProgramFixture.buildNetwork("TFC3;CDC28;MPS1;ACT1;CRM1;CDC6;CDC45;MCM4;CDC27;SWI5;SWI4;SIC1;CLB1;CLB5;CLN1");
        assertCounts(15, 17);
    }

    @AfterClass
    public static void removeNetwork() throws Exception {
        ProgramFixture.removeNetwork();
    }

    // Every filter is off again after each test.
    @After
    public void allFiltersOff() throws Exception {
        // These calls change Swing-backed state, so they run on the event dispatch thread; the
        // lambda returns null because onEdt takes a lambda that yields a value.
        ProgramFixture.onEdt(() -> {
            main.network.clearConnectivityFilter();
            main.network.clearNetworkFilters();
            main.graphCanvas.clearSelection();
            // The GO test presses the remove-nodes option, so the flag is put back to false here
            // for the tests that follow.
            main.removeFilteredNodes = false;
            return null;
        });
        // Lets queued repaints and counter updates finish before the next test reads the status
        // bar.
        ProgramFixture.waitIdle();
    }

    // ------------------------------------------------------------------ network filters

    @Test
    public void systemFilterHidesTheEdgesOfOtherSystemsAndTurnOffShowsThemAgain() throws Exception {
        // openFilter looks the frame up again by the title of the program's dialog object, so the
        // Frame returned is the one showing on screen.
        Frame frame = openFilter(main.experimentalSystemItem, main.experimentalFilterDialog);
        show(frame, "TWO HYBRID");
        press(frame, "Apply to Graph");
        // TWO HYBRID: 7 edges; MPS1, CDC45, SWI4 and CLB1 keep none of theirs.
        assertCounts(11, 7);
        // Once a network filter is applied, both the menu item and the side-panel button must be
        // enabled.
        assertTrue(main.turnOffFiltersItem.isEnabled() && main.graphOptions.turnOffFiltersButton.isEnabled());
        press(frame, "Close");

        // Turning filters off from the menu brings back all 15 nodes and 17 edges and disables
        // both controls again.
        ProgramFixture.run("Filters", "Network Filters", "Turn off Filters");
        assertCounts(15, 17);
        assertFalse(main.turnOffFiltersItem.isEnabled() || main.graphOptions.turnOffFiltersButton.isEnabled());
    }

    @Test
    public void aCombinedEntryNeedsEveryNameAndAnEmptyVisibleListHidesEveryEdge() throws Exception {
        Frame frame = openFilter(main.experimentalSystemItem, main.experimentalFilterDialog);
        press(frame, "Remove All");
        // Selects two names in the existing list, index 0, by their model positions, so that Add
        // Combined builds one entry that needs both systems.
        ProgramFixture.onEdt(() -> {
            lists(frame).get(0).list.setSelectedIndices(new int[] {
                lists(frame).get(0).model.indexOf("TWO HYBRID"), lists(frame).get(0).model.indexOf("AFFINITY PRECIPITATION") });
            return null;
        });
        press(frame, "Add Combined");
        press(frame, "Apply to Graph");
        // Only CDC28-SIC1 has both systems.
        assertCounts(2, 1);

        // An empty visible list, once applied, does not switch filtering off; it hides every edge,
        // and with them every node.
        press(frame, "Remove All");
        press(frame, "Apply to Graph");
        assertCounts(0, 0);
        press(frame, "Close");
    }

    @Test
    public void sourceFilterFromTheSidePanelKeepsTheEdgesOfTheVisibleSources() throws Exception {
        // The side panel and the menu offer the source filter when the edges are coloured by
        // source, which Format > Advanced Settings sets.
        assertTrue(main.graphOptions.experimentalButton.isEnabled());
        // With the default edge colouring, the source button and menu item start disabled.
        assertFalse(main.graphOptions.sourceButton.isEnabled() || main.sourceFilterItem.isEnabled());
        // Switches edge colouring to source; the finally block switches it back so that later
        // tests find the experimental-system controls enabled.
        colourEdgesBy("Source");
        try {
            assertTrue(main.graphOptions.sourceButton.isEnabled() && main.sourceFilterItem.isEnabled());
            // Colouring by source disables the experimental-system button and menu item, so only
            // one of the two filters is on offer at a time.
            assertFalse(main.graphOptions.experimentalButton.isEnabled() || main.experimentalSystemItem.isEnabled());
            ProgramFixture.click(main.graphOptions.sourceButton);
            Frame frame = frame("Filter by Source");
            show(frame, "HO ET AL");
            press(frame, "Apply to Graph");
            // HO ET AL: CDC28 with CLB1, CLB5 and CDC6, and SWI4-CLN1.
            assertCounts(6, 4);
            press(frame, "Close");

            // A bare click does not wait the way press does, so waitIdle follows it before the
            // counts are read.
            ProgramFixture.click(main.graphOptions.turnOffFiltersButton);
            ProgramFixture.waitIdle();
            assertCounts(15, 17);
            assertFalse(main.turnOffFiltersItem.isEnabled() || main.graphOptions.turnOffFiltersButton.isEnabled());
        } finally {
            colourEdgesBy("Experimental System");
        }
    }

    /**
     * Changes edge colouring the way a user does: open Format > Advanced Settings, pick the combo
     * value on the EDT, then answer OK.
     */
    static void colourEdgesBy(final String choice) throws Exception {
        ProgramFixture.run("Format", "Advanced Settings");
        // The combo box is found in the dialog by its label text.
        final JComboBox box = (JComboBox) ProgramFixture.field(ProgramFixture.dialog("Advanced Settings"), "Colour Edges By");
        ProgramFixture.onEdt(() -> { box.setSelectedItem(choice); return null; });
        ProgramFixture.answer("Advanced Settings", "OK");
    }

    @Test
    public void goFilterGreysTheNodesThatFailOrRemovesThemWhenAsked() throws Exception {
        Frame frame = openFilter(main.goFilterItem, main.goFilterDialog);
        show(frame, "Cell Cycle");
        press(frame, "Apply to Graph");
        // Kept: the 9 nodes of other processes are only greyed.
        assertCounts(15, 17);
        // Six of the 15 nodes belong to the cell cycle, so 15 - 6 = 9 nodes are greyed, and none
        // is hidden.
        assertEquals(9, main.network.greyedNodes.size());
        BufferedImage image = ProgramFixture.canvasImage();
        Node act1 = ProgramFixture.node("ACT1");
        double zoom = main.graphCanvas.zoomScale;
        // Node coordinates are in graph units, so they are scaled by the zoom and rounded to find
        // ACT1's pixel in the canvas image, which must be light grey.
        assertEquals(Color.lightGray.getRGB(), image.getRGB((int) Math.round(act1.getX() * zoom), (int) Math.round(act1.getY() * zoom)));

        // Turns the option on, so the next Apply removes the 9 failing nodes instead of greying
        // them, and greyedNodes ends up empty.
        press(frame, "Remove nodes that don't pass the filter?");
        press(frame, "Apply to Graph");
        // CDC28, MPS1, CDC27, SIC1, CLB1 and CLN1, with the 6 edges among them.
        assertCounts(6, 6);
        assertEquals(0, main.network.greyedNodes.size());
        press(frame, "Close");
    }

    // ------------------------------------------------------------------ connection filters

    @Test
    public void connectionFiltersHideWeaklyConnectedOrDistantNodesAndTurnOffShowsThem() throws Exception {
        // Minimum 2 drops the four single-edge nodes: 15 - 4 = 11 nodes and 17 - 14 = 3 edges
        // fewer.
        ProgramFixture.click(ProgramFixture.menuItem("Filters", "Connection Filters", "Minimum"));
        setValue("Minimum", "2");
        ProgramFixture.answer("Minimum", "Apply");
        // TFC3, MPS1, ACT1 and CRM1 have one edge each.
        assertCounts(11, 14);
        ProgramFixture.answer("Minimum", "Close");

        // Iterative Minimum repeats the pass, because removing a node can leave a neighbour below
        // 2. SWI5, SWI4 and CLN1 fall in later rounds, leaving 8 nodes and 11 edges.
        ProgramFixture.click(main.graphOptions.iterativeMinimumButton);
        setValue("Iterative Minimum", "2");
        ProgramFixture.answer("Iterative Minimum", "Apply");
        // Then SWI5, SWI4 and CLN1 go in turn.
        assertCounts(8, 11);
        ProgramFixture.answer("Iterative Minimum", "Close");

        // Depth works outward from the selection, so CDC6 is selected first, wrapped in a Vector
        // for selectNodes; depth 1 keeps CDC6 and its direct neighbours.
        ProgramFixture.onEdt(() -> { main.graphCanvas.selectNodes(new Vector(Arrays.asList(ProgramFixture.node("CDC6")))); return null; });
        ProgramFixture.click(ProgramFixture.menuItem("Filters", "Connection Filters", "Depth"));
        setValue("Depth", "1");
        ProgramFixture.answer("Depth", "Apply");
        // CDC6 with CDC28, CDC45 and MCM4.
        assertCounts(4, 4);
        assertTrue(ProgramFixture.node("CDC45").isVisible() && !ProgramFixture.node("CLB5").isVisible());
        ProgramFixture.answer("Depth", "Close");
        // The connectivity controls are separate from the network-filter controls and are enabled
        // only by this kind of filter.
        assertTrue(main.turnOffConnectivityItem.isEnabled() && main.graphOptions.turnOffConnectivityButton.isEnabled());

        ProgramFixture.run("Filters", "Connection Filters", "Turn off Connectivity");
        assertCounts(15, 17);
        assertFalse(main.turnOffConnectivityItem.isEnabled() || main.graphOptions.turnOffConnectivityButton.isEnabled());
    }

    @Test
    public void turningOffOneKindOfFilterKeepsTheOther() throws Exception {
        // Applies TWO HYBRID (11 nodes, 7 edges) and then Minimum 2 on top of it, so the two
        // filters stack.
        Frame frame = openFilter(main.experimentalSystemItem, main.experimentalFilterDialog);
        show(frame, "TWO HYBRID");
        press(frame, "Apply to Graph");
        press(frame, "Close");
        minimumTwo();
        // Of the TWO HYBRID edges only CDC28 and SIC1 have two.
        assertCounts(2, 1);

        // Turning connectivity off returns to the network-filtered 11 nodes and 7 edges, not to
        // the full network.
        ProgramFixture.click(main.graphOptions.turnOffConnectivityButton);
        assertCounts(11, 7);
        minimumTwo();
        // The connection filter then works on the whole network.
        ProgramFixture.run("Filters", "Network Filters", "Turn off Filters");
        assertCounts(11, 14);
    }

    @Test
    public void connectionFilterRefusesABadValueAndDepthWithoutSelectedNodes() throws Exception {
        ProgramFixture.click(ProgramFixture.menuItem("Filters", "Connection Filters", "Minimum"));
        // A value that is not a number makes Apply open an Invalid Value message, which is
        // answered next.
        setValue("Minimum", "none");
        ProgramFixture.click(ProgramFixture.button(ProgramFixture.dialog("Minimum"), "Apply"));
        ProgramFixture.answer("Invalid Value", "OK");
        ProgramFixture.answer("Minimum", "Close");

        ProgramFixture.click(ProgramFixture.menuItem("Filters", "Connection Filters", "Depth"));
        setValue("Depth", "1");
        // With no node selected, Depth opens a No Nodes Selected message. Neither error changes
        // the counts or sets connectivityFilterOn.
        ProgramFixture.click(ProgramFixture.button(ProgramFixture.dialog("Depth"), "Apply"));
        ProgramFixture.answer("No Nodes Selected", "OK");
        ProgramFixture.answer("Depth", "Close");
        assertCounts(15, 17);
        assertFalse(main.connectivityFilterOn);
    }

    // ------------------------------------------------------------------ helpers

    static void assertCounts(int nodes, int edges) throws Exception {
        // Waits for pending events first so the counters reflect the last action, then reads both
        // counters on the EDT.
        ProgramFixture.waitIdle();
        assertEquals("visible nodes", nodes, (int) ProgramFixture.onEdt(() -> main.legendPanel.nodeCounter.visibleCount));
        assertEquals("visible edges", edges, (int) ProgramFixture.onEdt(() -> main.legendPanel.edgeCounter.visibleCount));
    }

    // Opens a network filter frame from the Filters menu.
    static Frame openFilter(javax.swing.JMenuItem item, Frame frame) throws Exception {
        ProgramFixture.run("Filters", "Network Filters", item.getText());
        return frame(frame.getTitle());
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), for a showing Frame whose title
     * matches exactly, searching on the EDT; if none appears, throws IllegalStateException.
     */
    static Frame frame(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            Frame f = ProgramFixture.onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Frame && w.isShowing() && title.equals(((Frame) w).getTitle())) return (Frame) w;
                return null;
            });
            if (f != null) return f;
            Thread.sleep(50);
        }
        throw new IllegalStateException("no frame " + title);
    }

    /**
     * Clicks the button with this text inside c, then waits until idle so the next check sees its
     * effect.
     */
    static void press(Container c, String text) throws Exception {
        ProgramFixture.click(ProgramFixture.button(c, text));
        ProgramFixture.waitIdle();
    }

    // Makes the one name the visible list of the frame, as the user does with the transfer buttons.
    static void show(Frame frame, String name) throws Exception {
        // Empties the visible list first so the named entry is its only member; the assertion
        // checks that list 1 holds exactly one item.
        press(frame, "Remove All");
        ProgramFixture.onEdt(() -> { lists(frame).get(0).list.setSelectedValue(name, false); return null; });
        press(frame, "Add");
        assertEquals(1, (int) ProgramFixture.onEdt(() -> lists(frame).get(1).model.size()));
    }

    static void minimumTwo() throws Exception {
        // Applies Minimum 2 from the side-panel button and closes the dialog; the stacking test
        // uses it twice.
        ProgramFixture.click(main.graphOptions.minimumButton);
        setValue("Minimum", "2");
        ProgramFixture.answer("Minimum", "Apply");
        ProgramFixture.answer("Minimum", "Close");
    }

    static void setValue(String title, String value) throws Exception {
        final Window dialog = ProgramFixture.dialog(title);
        // Takes the first JComboBox found in the dialog as its value box and selects the string as
        // its item.
        ProgramFixture.onEdt(() -> { ((JComboBox) ProgramFixture.findType(dialog, JComboBox.class)).setSelectedItem(value); return null; });
    }

    // The existing and the visible list of a filter frame.
    static Vector<FilterList> lists(Container c) {
        // Callers read index 0 as the existing list and index 1 as the visible list, so they rely
        // on the order in which the walk meets the components.
        Vector<FilterList> found = new Vector<FilterList>();
        collect(c, found);
        return found;
    }

    static void collect(Container c, Vector<FilterList> found) {
        // Walks depth-first in component order and does not search inside a FilterList once it is
        // found.
        for (Component child : c.getComponents()) {
            if (child instanceof FilterList) found.add((FilterList) child);
            else if (child instanceof Container) collect((Container) child, found);
        }
    }
}
