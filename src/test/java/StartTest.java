import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The program starts as main() starts it: the main window, online, with nothing logged. */
public class StartTest {
    @Test
    public void startsOnlineWithTheMainWindowAndAnEmptyNetwork() throws Exception {
        Main main = ProgramFixture.program();
        assertTrue(ProgramFixture.onEdt(() -> main.frame.isShowing() && main.frame.getJMenuBar().getMenuCount() > 5
                && main.toolBar.isShowing() && main.canvas.isShowing() && main.graphOptions.isShowing()
                && main.legendPanel.isShowing() && main.graphCanvas.isShowing()));
        assertEquals(0, ProgramFixture.nodesAtStart);
        // The start-up version check goes through the query server; had it failed, the program
        // would have gone offline.
        assertTrue(main.network.connected);
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }
}
