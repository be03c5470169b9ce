import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Layout menu's and the popup's layouts and the relaxation, on the 15 example
 * genes with their interactions. Distinct neighbours in that network: CDC28 6; CDC6, MCM4, SIC1,
 * CLB5 3; CDC45, CDC27, SWI5, SWI4, CLB1, CLN1 2; TFC3, MPS1, ACT1, CRM1 1 (pairs ACT1-CRM1,
 * TFC3-SWI5, MPS1-CDC28).
 */
public class LayoutTest {
    static final String[] GENES = {"TFC3", "CDC28", "MPS1", "ACT1", "CRM1", "CDC6", "CDC45", "MCM4",
        "CDC27", "SWI5", "SWI4", "SIC1", "CLB1", "CLB5", "CLN1"};
    static Main main;
    // Main's layout settings at the start, put back after each test.
    static int[] settings;
    static String gapSize;

    @BeforeClass
    public static void buildNetwork() throws Exception {
        main = ProgramFixture.program();
        if (main.network.nodesById.size() > 0) newNetwork();
        ProgramFixture.run("Insert", "New Node");
        final AddNodeDialog add = (AddNodeDialog) ProgramFixture.dialog("Add Node");
        ProgramFixture.onEdt(() -> { AddNodeDialog.getInputPane(add).setText(String.join(";", GENES)); return null; });
        ProgramFixture.click(ProgramFixture.button(add, "Add"));
        ProgramFixture.waitIdle();
        ProgramFixture.run("Edit", "Select All");
        ProgramFixture.run("Insert", "All Interactions for Selected Nodes");
        select();
        assertEquals(15, main.network.nodesById.size());
        assertEquals(6, neighbours(node("CDC28")).size());
        settings = new int[] {main.getNumConcentricCircles(), main.getSmallCircleSizeCC(), main.getInnerHubMin(), main.getOuterHubMin(),
            main.getPercentOfNodesInSmallCircle(), main.getSmallCircleSize(), main.getNodeMin(), main.getNodeMinAdd(), main.getSmallCircleSizeAdd()};
        gapSize = main.getGapSize();
    }

    @After
    public void restoreSettings() throws Exception {
        main.setNumConcentricCircles(settings[0]);
        main.setSmallCircleSizeCC(settings[1]);
        main.setInnerHubMin(settings[2]);
        main.setOuterHubMin(settings[3]);
        main.setPercentOfNodesInSmallCircle(settings[4]);
        main.setSmallCircleSize(settings[5]);
        main.setNodeMin(settings[6]);
        main.setNodeMinAdd(settings[7]);
        main.setSmallCircleSizeAdd(settings[8]);
        main.setGapSize(gapSize);
        select();
    }

    @AfterClass
    public static void removeNetwork() throws Exception {
        newNetwork();
    }

    // File > New, discarding the network.
    static void newNetwork() throws Exception {
        ProgramFixture.click(ProgramFixture.menuItem("File", "New"));
        ProgramFixture.answer("Modified File Exists", "No, Discard Changes");
    }

    @Test
    public void oneCircleTakesAllVisibleNodesOrTheSelection() throws Exception {
        scramble();
        ProgramFixture.run("Layout", "Circular", "One circle");
        assertOnCircle(all(), centre(all()));

        scramble();
        List<Node> five = nodes("CDC28", "SIC1", "CLB1", "CLB5", "CLN1");
        select(five.toArray(new Node[0]));
        Map<Node, double[]> before = positions();
        popup(main.oneCircleLayoutItem);
        assertOnCircle(five, centre(five));
        for (Node other : all()) if (!five.contains(other)) assertEquals(before.get(other)[0], other.getX(), 0);
    }

    @Test
    public void concentricCirclesPutTheBestConnectedInside() throws Exception {
        // Concentric Circles Options: 4 circles, 2% of the nodes (that is one) on the inner one
        option("Circular", "Concentric Circles Options", 3, "Number of concentric circles (2-50)", 4,
            "Small circle size, percent of nodes (2-50)", 2);
        scramble();
        ProgramFixture.run("Layout", "Circular", "Concentric Circles");
        assertConcentric();
        scramble();
        ProgramFixture.run("Edit", "Select All");
        popup(main.concentricLayoutItem);
        assertConcentric();
    }

    // CDC28 alone in the middle, the others on 3 circles round it, better connected ones inside.
    void assertConcentric() throws Exception {
        Node hub = node("CDC28");
        List<Double> radii = new ArrayList<Double>();
        for (Node a : all()) {
            double r = distance(a, hub);
            boolean known = false;
            for (double radius : radii) known |= Math.abs(radius - r) < 0.01;
            if (!known) radii.add(r);
            for (Node b : all())
                if (neighbours(a).size() > neighbours(b).size()) assertTrue(r <= distance(b, hub) + 0.01);
        }
        assertEquals(4, radii.size());
    }

    @Test
    public void dualRingPutsTheHighlyConnectedInsideOrOutside() throws Exception {
        // with the default inner hub minimum (7) no node is highly connected: one ring
        scramble();
        ProgramFixture.run("Layout", "Dual Ring", "Highly Connected In");
        assertOnCircle(all(), centre(all()));
        // 6 links make CDC28 a hub: In puts it inside alone, Out outside the others' ring
        option("Global", "Spoked Dual Ring Options", 2, "Inner hub minimum, links (6-50)", 6);
        List<Node> others = all();
        Node hub = node("CDC28");
        others.remove(hub);
        scramble();
        ProgramFixture.run("Layout", "Dual Ring", "Highly Connected In");
        assertOnCircle(others, new double[] {hub.getX(), hub.getY()});
        scramble();
        ProgramFixture.run("Layout", "Dual Ring", "Highly Connected Out");
        double[] centre = centre(others);
        assertOnCircle(others, centre);
        assertTrue(Math.hypot(hub.getX() - centre[0], hub.getY() - centre[1]) > Math.hypot(others.get(0).getX() - centre[0], others.get(0).getY() - centre[1]) + 50);
    }

    @Test
    public void spokesGoRoundTheirHubs() throws Exception {
        // hubs: 2 or more links for default spokes, 4 or more (CDC28 only) for forced ones
        option("Spokes", "Spoke Options", 4, "Hub minimum, default spokes (2-50)", 2, "Hub minimum, forced spokes (2-50)", 4);
        for (JMenuItem item : new JMenuItem[] {ProgramFixture.menuItem("Layout", "Spokes", "Default"), main.createDefaultSpokesItem}) {
            scramble();
            Map<Node, double[]> before = positions();
            popup(item);
            // only the one-link nodes with a hub move, next to it: MPS1 to CDC28, TFC3 to SWI5
            double radius = distance(node("MPS1"), node("CDC28"));
            assertEquals(radius, distance(node("TFC3"), node("SWI5")), 0.01);
            assertTrue(radius > 30 && radius < 100);
            for (Node other : all())
                if (!other.getSymbol().equals("MPS1") && !other.getSymbol().equals("TFC3")) assertEquals(before.get(other)[0], other.getX(), 0);
        }
        for (JMenuItem item : new JMenuItem[] {ProgramFixture.menuItem("Layout", "Spokes", "Forced"), main.createForcedSpokesItem}) {
            scramble();
            Map<Node, double[]> before = positions();
            popup(item);
            // all six neighbours of CDC28 go round it, at one distance; the rest stay
            Node hub = node("CDC28");
            List<Node> spokes = neighbours(hub);
            assertOnCircle(spokes, new double[] {hub.getX(), hub.getY()});
            for (Node other : all()) if (!spokes.contains(other)) assertEquals(before.get(other)[0], other.getX(), 0);
        }
    }

    @Test
    public void spokedDualRingHasTheHubInsideAndSpokesOnTheOuterRing() throws Exception {
        for (JMenuItem item : new JMenuItem[] {ProgramFixture.menuItem("Layout", "Global", "Spoked Dual Ring"), main.spokedDualRingLayoutItem}) {
            scramble();
            popup(item);
            // 5% of the nodes: CDC28 alone inside; TFC3 and CRM1 are spokes of SWI5 and ACT1,
            // fanning outwards; the other 12 make the outer ring
            Node hub = node("CDC28");
            List<Node> ring = all();
            ring.removeAll(nodes("CDC28", "TFC3", "CRM1"));
            assertOnCircle(ring, new double[] {hub.getX(), hub.getY()});
            assertEquals(distance(node("TFC3"), node("SWI5")), distance(node("CRM1"), node("ACT1")), 0.01);
            assertTrue(distance(node("TFC3"), hub) > distance(node("SWI5"), hub));
        }
    }

    @Test
    public void relaxMovesTheUnlockedSelectedNodesUntilStopped() throws Exception {
        // with nothing selected it only warns
        ProgramFixture.click(ProgramFixture.menuItem("Layout", "Auto Relaxation", "Start Relax"));
        ProgramFixture.answer("No Nodes Selected", "OK");
        assertNull(main.relaxThread);

        List<Node> four = nodes("CLB1", "CLN1", "CLB5", "SIC1");
        for (int i = 0; i < 4; i++) four.get(i).setPosition(300 + i % 2, 300 + i / 2);
        select(node("SIC1"));
        ProgramFixture.onEdt(() -> { main.graphCanvas.lockSelectedNodes(); return null; });
        try {
            select(four.toArray(new Node[0]));
            ProgramFixture.run("Layout", "Auto Relaxation", "Start Relax");
            Thread.sleep(1500);
            ProgramFixture.run("Layout", "Auto Relaxation", "Stop Relax");
            assertEquals("Start Relax", main.relaxItem.getText());
            assertEquals(301.0, node("SIC1").getX(), 0);
            assertEquals(301.0, node("SIC1").getY(), 0);
            assertTrue(distance(node("CLB1"), node("CLN1")) > 20 && distance(node("CLB1"), node("CLB5")) > 20);
            Map<Node, double[]> stopped = positions();
            Thread.sleep(500);
            for (Node node : four) assertEquals(stopped.get(node)[0], node.getX(), 0);
        } finally {
            select(node("SIC1"));
            ProgramFixture.onEdt(() -> { main.graphCanvas.unlockSelectedNodes(); return null; });
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Opens the options item of the Layout submenu, checks that the dialog shows the tab, sets the
     * spinners by their labels (label, value, label, value...) and presses OK.
     */
    static void option(String menu, String item, int tab, Object... labelsAndValues) throws Exception {
        ProgramFixture.run("Layout", menu, item);
        Dialog dialog = ProgramFixture.dialog("Advanced Settings");
        assertEquals(tab, (int) ProgramFixture.onEdt(() -> main.optionsDialog.settingsPanel.tabs.getSelectedIndex()));
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            final javax.swing.JSpinner spinner = (javax.swing.JSpinner) ProgramFixture.field(dialog, (String) labelsAndValues[i]);
            final Object value = labelsAndValues[i + 1];
            ProgramFixture.onEdt(() -> { spinner.setValue(value); return null; });
        }
        ProgramFixture.answer("Advanced Settings", "OK");
    }

    // Clicks a menu or popup item and waits for its task.
    static void popup(JMenuItem item) throws Exception {
        ProgramFixture.click(item);
        ProgramFixture.waitIdle();
    }

    // Replaces the selection by the nodes (none: clears it).
    static void select(final Node... nodes) throws Exception {
        ProgramFixture.onEdt(() -> { main.graphCanvas.selectNodes(new Vector(Arrays.asList(nodes))); return null; });
    }

    static Node node(String symbol) throws Exception {
        for (Node node : all()) if (node.getSymbol().equals(symbol)) return node;
        throw new IllegalArgumentException(symbol);
    }

    static List<Node> nodes(String... symbols) throws Exception {
        List<Node> nodes = new ArrayList<Node>();
        for (String symbol : symbols) nodes.add(node(symbol));
        return nodes;
    }

    static List<Node> all() {
        return new ArrayList<Node>(main.network.nodesById.values());
    }

    // The distinct nodes linked to the node.
    static List<Node> neighbours(Node node) throws Exception {
        List<Node> neighbours = new ArrayList<Node>();
        for (Object index : node.getInteractionIndices()) {
            Edge edge = (Edge) main.network.interactionsByIndex.get(index);
            Node other = (Node) main.network.nodesById.get(edge.getSourceId() == node.getId() ? edge.getTargetId() : edge.getSourceId());
            if (other != node && !neighbours.contains(other)) neighbours.add(other);
        }
        return neighbours;
    }

    // Random places, so that a layout that did not run shows; far enough from the edges that no
    // spoke needs pushing back onto the canvas.
    static void scramble() throws Exception {
        Random random = new Random(7);
        for (Node node : all()) node.setPosition(150 + random.nextInt(500), 150 + random.nextInt(500));
    }

    static Map<Node, double[]> positions() throws Exception {
        Map<Node, double[]> positions = new HashMap<Node, double[]>();
        for (Node node : all()) positions.put(node, new double[] {node.getX(), node.getY()});
        return positions;
    }

    static double[] centre(List<Node> nodes) throws Exception {
        double x = 0, y = 0;
        for (Node node : nodes) {
            x += node.getX();
            y += node.getY();
        }
        return new double[] {x / nodes.size(), y / nodes.size()};
    }

    static double distance(Node a, Node b) throws Exception {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }

    // All at one distance from the centre, and no two nodes closer than 40.
    static void assertOnCircle(List<Node> nodes, double[] centre) throws Exception {
        double radius = Math.hypot(nodes.get(0).getX() - centre[0], nodes.get(0).getY() - centre[1]);
        assertTrue(radius > 20);
        for (Node node : nodes) {
            assertEquals(radius, Math.hypot(node.getX() - centre[0], node.getY() - centre[1]), 0.01);
            for (Node other : nodes) if (other != node) assertFalse(distance(node, other) < 40);
        }
    }
}
