/*
 * Builds a SIC1 and CDC28 network once for the class and runs View > View All Comments. It reads
 * the dialog's text area on the event thread and expects CDC28 first, although SIC1 was added
 * first. Each entry is the symbol, a second name in parentheses and the description, followed by a
 * blank line. The dialog is closed before the class removes the network.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Dialog;

import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** View > View All Comments: every node's description, sorted by node. */
public class CommentsTest {
    @BeforeClass
    public static void network() throws Exception {
        ProgramFixture.program();
        ProgramFixture.buildNetwork("SIC1;CDC28");
    }

    @AfterClass
    public static void removeNetwork() throws Exception {
        ProgramFixture.removeNetwork();
    }

    @Test
    public void viewAllCommentsListsEveryNodesDescription() throws Exception {
        ProgramFixture.run("View", "View All Comments");
        final Dialog d = ProgramFixture.dialog("All Comments");
        assertEquals("CDC28 (YBR160W): Cyclin-dependent protein kinase\n\nSIC1 (YLR079W): Cyclin-dependent kinase inhibitor\n\n",
            ProgramFixture.onEdt(() -> ((JTextArea) ProgramFixture.findType(d, JTextArea.class)).getText()));
        ProgramFixture.answer("All Comments", "Close");
    }
}
