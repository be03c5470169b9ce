/*
 * Builds a four-node network once, makes selections by clicking the canvas or an edge, runs each
 * Edit copy item and reads the system clipboard as a string after each one. One selected node
 * gives its screen name and then its tab-separated node record, and one clicked edge gives its
 * edge record. With everything selected, the neighbouring-edges copy must hold the network's edges
 * once each, so an edge between two selected nodes is not written twice. The selection is cleared
 * at the end.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Edit > Copy ...: the selection's text on the system clipboard. */
public class CopyTest {
    static Main main;

    @BeforeClass
    public static void network() throws Exception {
        main = ProgramFixture.program();
        ProgramFixture.buildNetwork("CDC28;SIC1;CLB5;CDC6");
    }

    @AfterClass
    public static void removeNetwork() throws Exception {
        ProgramFixture.removeNetwork();
    }

    @Test
    public void copyItemsPutTheSelectedNodesAndEdgesOnTheClipboard() throws Exception {
        Node cdc6 = ProgramFixture.node("CDC6");
        ProgramFixture.clickCanvas(cdc6.getX(), cdc6.getY());
        ProgramFixture.run("Edit", "Copy Screen Names");
        assertEquals("CDC6\n", clipboard());
        ProgramFixture.run("Edit", "Copy Node Info");
        assertEquals("CDC6\tYJL194W\tCDC6\t1\tNONE\tPre-replicative complex assembly protein\tDNA Replication\tUNKNOWN\tUNKNOWN\n", clipboard());

        String cdc6Edge = "CDC28\tCDC6\tAB\tAFFINITY PRECIPITATION\tHO ET AL\t11805837\n";
        ProgramFixture.clickEdge(ProgramFixture.edge("CDC6", "CDC28"));
        ProgramFixture.run("Edit", "Copy Edge Info");
        assertEquals(cdc6Edge, clipboard());

        // Every edge of the selected nodes once: with all selected, the 4 edges of the network.
        ProgramFixture.run("Edit", "Select All");
        ProgramFixture.run("Edit", "Copy Neighboring Edges Info of selected Nodes");
        String text = clipboard();
        assertEquals(4, text.split("\n").length);
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences, even when the edge line ends the text.
        assertEquals(1, text.split(cdc6Edge, -1).length - 1);
        ProgramFixture.onEdt(() -> { main.graphCanvas.clearSelection(); return null; });
    }

    static String clipboard() throws Exception {
        // The string flavour is cast to String; the clipboard holds whatever the last copy item
        // put there.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }
}
