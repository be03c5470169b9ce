/*
 * Drives the program's database-backed jobs through its menus, toolbar buttons and dialogs, then
 * checks the network's maps (nodesById, interactionsByIndex, interactionIndexByPair) and the
 * program's fields. The shared program is reset to an empty network before and after each test, so
 * every count asserted is absolute rather than relative to an earlier test. Tests that change
 * database rows, the database choice or the error log put them back in finally blocks or at the
 * end. Helpers find dialog parts by component type in layout order and make every Swing read or
 * write through ProgramFixture.onEdt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that read the interaction database (example data: 15 yeast genes, 18 interactions),
 * each run the way a user runs it: Insert, Edit > Update Node Annotation, File > Work Offline,
 * Database > Change Database, the published-interactions dialog and Help > Check for Updates.
 */
public class DatabaseTest {
    /**
     * Set by emptyNetwork from ProgramFixture.program() and read by every test and helper.
     */
    static Main main;

    // Each test starts from, and leaves, an empty network, as the program starts.
    @Before
    @After
    public void emptyNetwork() throws Exception {
        main = ProgramFixture.program();
        // The reset runs on the event thread, and waitIdle then waits so the test does not begin
        // while events from the reset are still being handled.
        ProgramFixture.onEdt(() -> { main.resetNetwork(); return null; });
        ProgramFixture.waitIdle();
    }

    @Test
    public void newNodeAddsGenesAndReportsWhatItCouldNotAdd() throws Exception {
        ProgramFixture.click(ProgramFixture.menuItem("Insert", "New Node"));
        // Names may be separated by semicolons or newlines, and each is kept as typed: sic1 stays
        // lowercase in the symbol set.
        addNodes("CDC28;sic1\nYPR120C");
        assertEquals(set("CDC28", "sic1", "YPR120C"), symbols());
        // The annotation lands in the node's own fields.
        assertEquals("Cyclin-dependent protein kinase", node("CDC28").getDescription());
        assertEquals("NONE", node("CDC28").getExternalIds());
        // YPR120C gets a positive database id, 14, so it was found in the database rather than
        // being made a custom node.
        assertEquals(14, node("YPR120C").getId());

        // The view panel's add-node button opens the same Add Node dialog as the menu item.
        ProgramFixture.click(main.viewPanel.addNodeButton);
        // The three names give the three report outcomes: cdc28 matches the existing CDC28 despite
        // its case, NOTAGENE is unknown, and x*y is rejected as a name.
        String report = addNodesWithReport("cdc28;NOTAGENE;x*y");
        assertTrue(report, report.contains("CDC28 \tduplicate -- not added"));
        assertTrue(report, report.contains("NOTAGENE \tunknown -- added as custom (grey) node"));
        assertTrue(report, report.contains("x*y \tinvalid gene name"));
        // Only NOTAGENE is added; the duplicate and the invalid name leave the set as it was.
        assertEquals(set("CDC28", "sic1", "YPR120C", "NOTAGENE"), symbols());
        // Custom nodes get negative ids, which keeps them apart from database ids such as the 14
        // above.
        assertTrue(node("NOTAGENE").getId() < 0);
    }

    @Test
    public void insertAllInteractionsOfTheSelectedNodes() throws Exception {
        newNodes("CDC28;CDC6");
        // With no names, select only clears the selection, so the menu item must warn instead of
        // querying, and the two nodes stay alone.
        select();
        ProgramFixture.click(ProgramFixture.menuItem("Insert", "All Interactions for Selected Nodes"));
        ProgramFixture.answer("No Nodes Selected", "OK");
        assertEquals(2, main.network.nodesById.size());

        select("CDC28", "CDC6");
        // With both nodes selected, every interaction that touches CDC28 or CDC6 is added together
        // with its partner genes: nine nodes and eight interactions in the example data.
        ProgramFixture.run("Insert", "All Interactions for Selected Nodes");
        assertEquals(set("CDC28", "CDC6", "SIC1", "CLB1", "CLB5", "CLN1", "MPS1", "CDC45", "MCM4"), symbols());
        assertEquals(8, main.network.interactionsByIndex.size());
        // An interaction between two newly added partners is not brought in: CDC6-MCM4 touches a
        // selected node, but CDC45-MCM4 does not.
        assertTrue(linked("CDC6", "MCM4") && !linked("CDC45", "MCM4"));

        // The canvas menu's twin; SIC1 brings CDC27 and its link to CLB5, already present.
        select("SIC1");
        // The item is clicked directly rather than through run, hence the explicit waitIdle before
        // the maps are read.
        ProgramFixture.click(main.insertAllItem);
        ProgramFixture.waitIdle();
        assertTrue(symbols().contains("CDC27"));
        assertTrue(linked("SIC1", "CLB5") && linked("SIC1", "CDC27"));
        // The count goes from 8 to 10, so this second insert adds to the network rather than
        // replacing it.
        assertEquals(10, main.network.interactionsByIndex.size());
    }

    @Test
    public void insertOnlyTheInteractionsAmongTheSelectedNodes() throws Exception {
        newNodes("CDC6;CDC45;MCM4;SWI5;SWI4");
        // An empty selection brings the same warning as the other insert item.
        select();
        ProgramFixture.click(ProgramFixture.menuItem("Insert", "Only Interactions within Selected Nodes"));
        ProgramFixture.answer("No Nodes Selected", "OK");

        select("CDC6", "CDC45", "MCM4");
        // Only interactions with both ends among the selected nodes are added, and no node is
        // created: the count stays at the five typed in.
        ProgramFixture.run("Insert", "Only Interactions within Selected Nodes");
        assertEquals(5, main.network.nodesById.size());
        assertTrue(linked("CDC6", "CDC45") && linked("CDC6", "MCM4") && linked("CDC45", "MCM4"));
        // The three links among CDC6, CDC45 and MCM4 are the only ones; SWI4 and SWI5 stay
        // unlinked until they are selected.
        assertEquals(3, main.network.interactionsByIndex.size());

        select("SWI5", "SWI4");
        // The new selection replaces the earlier one, so only the SWI5-SWI4 interaction is looked
        // for; waitIdle follows the direct click.
        ProgramFixture.click(main.insertOnlyItem);
        ProgramFixture.waitIdle();
        assertTrue(linked("SWI5", "SWI4"));
        assertEquals(5, main.network.nodesById.size());
        // One interaction is added, taking the count from 3 to 4, while the earlier three links
        // and the node count stay unchanged.
        assertEquals(4, main.network.interactionsByIndex.size());
    }

    @Test
    public void newInteractionLinksTwoNodes() throws Exception {
        newNodes("ACT1;TFC3;CRM1");
        ProgramFixture.click(ProgramFixture.menuItem("Insert", "New Interaction"));
        // The third argument goes into the plain text field. Left empty, Add brings the Missing
        // Information warning, and the dialog stays open for the second try below.
        fillInteraction("ACT1", "TFC3", "");
        ProgramFixture.click(ProgramFixture.button(ProgramFixture.dialog("Add New Interaction"), "Add"));
        ProgramFixture.answer("Missing Information", "OK");
        fillInteraction("ACT1", "TFC3", "123");
        ProgramFixture.answer("Add New Interaction", "Add");
        ProgramFixture.click(main.viewPanel.addInteractionButton);
        // Several ids may be given, separated by semicolons, and the pair still makes a single
        // interaction: the total is 2.
        fillInteraction("CRM1", "TFC3", "124;125");
        ProgramFixture.answer("Add New Interaction", "Add");
        assertTrue(linked("ACT1", "TFC3") && linked("CRM1", "TFC3"));
        assertEquals(2, main.network.interactionsByIndex.size());
        // Linking existing nodes creates no new node.
        assertEquals(3, main.network.nodesById.size());
    }

    @Test
    public void updateNodeAnnotationRereadsTheSelectedNodes() throws Exception {
        newNodes("CDC28;CDC6;CLB1");
        try {
            // Changes three genes' rows in the database under the running program; only the nodes
            // that are selected when the update runs should pick up the change.
            sql("UPDATE yeast_grid.orf_info SET description='Changed' WHERE id IN (2, 6, 13)");
            select();
            ProgramFixture.click(ProgramFixture.menuItem("Edit", "Update Node Annotation"));
            ProgramFixture.answer("No Nodes Selected!", "OK");

            select("CDC28", "CDC6");
            ProgramFixture.click(ProgramFixture.menuItem("Edit", "Update Node Annotation"));
            ProgramFixture.answer("Update Annotation Option", "Update");
            assertEquals("Changed", node("CDC28").getDescription());
            assertEquals("Changed", node("CDC6").getDescription());
            // CLB1 was not selected, so it keeps the description read when it was added.
            assertEquals("B-type cyclin", node("CLB1").getDescription());
        } finally {
            // Reloading the example data undoes the UPDATE even when an assertion fails; other
            // tests, such as the comments view, expect the original descriptions.
            ProgramFixture.loadSql("sql/example-data.sql");
        }
    }

    @Test
    public void workOfflineAndOnline() throws Exception {
        // The log text is saved first because the refused connection below writes to it.
        String log = ProgramFixture.errorLog();
        ProgramFixture.run("File", "Work Offline");
        assertFalse(main.network.connected);
        assertEquals("Work Online", main.workOfflineItem.getText());
        // Going offline changes the item's label and disables the two insert items that read the
        // database.
        assertFalse(main.insertAllSelectedItem.isEnabled() || main.insertWithinSelectedItem.isEnabled());
        // Offline, every name becomes a custom node.
        ProgramFixture.click(ProgramFixture.menuItem("Insert", "New Node"));
        // The report mentions offline mode, and both names, although known to the database, become
        // custom nodes with negative ids.
        assertTrue(addNodesWithReport("CDC28;CDC6").contains("Offline mode"));
        assertTrue(node("CDC28").getId() < 0 && node("CDC6").getId() < 0);

        // A server that cannot be reached keeps the program offline, with a warning.
        try {
            // Points the database object at a server that cannot be reached. Any exception is
            // swallowed, because only the later attempt to go online is under test.
            main.network.database.connectJdbc("127.0.0.1:1", "yeast_grid", "osprey", "osprey");
        } catch (Exception refused) {
        }
        // The item now reads Work Online; clicking it tries the unreachable server and must leave
        // the program offline with the same label.
        ProgramFixture.click(main.workOfflineItem);
        ProgramFixture.answer("Unable to Find Active Internet Connection", "OK");
        assertFalse(main.network.connected);
        assertEquals("Work Online", main.workOfflineItem.getText());

        // Restores the working connection settings first, so that Work Online succeeds and later
        // tests run connected.
        main.network.database.connectJdbc("127.0.0.1:3306", "yeast_grid", "osprey", "osprey");
        ProgramFixture.run("File", "Work Online");
        assertTrue(main.network.connected);
        assertEquals("Work Offline", main.workOfflineItem.getText());
        assertTrue(main.insertAllSelectedItem.isEnabled() && main.insertWithinSelectedItem.isEnabled());
        // The failed connection was logged; later tests compare the log.
        restoreLog(log);
    }

    @Test
    public void changeDatabaseSwitchesAndFallsBackToYeastGrid() throws Exception {
        String log = ProgramFixture.errorLog();
        // The radio items of the Change Database submenu, in menu order.
        List<JRadioButton> radios = radios();
        List<String> names = new ArrayList<>();
        for (JRadioButton r : radios) names.add(r.getText());
        assertEquals(Arrays.asList("Yeast GRID", "Mouse GRID", "Fly GRID", "Human GRID", "Local GRID"), names);
        JRadioButton yeast = radios.get(0), local = radios.get(4);
        // The tests run against the local entry, so its radio is selected at the start.
        assertTrue(local.isSelected());
        // An entry shaped like those in main.databases whose fifth field differs from the working
        // login, so connecting with it fails.
        Vector broken = new Vector(Arrays.asList("Broken GRID", "127.0.0.1:3306", "yeast_grid", "osprey", "wrong", "TRUE"));
        try {
            // Yeast GRID is reached through the query server.
            ProgramFixture.click(yeast);
            ProgramFixture.waitIdle();
            assertEquals("Yeast GRID", main.databaseName);
            newNodes("CDC28;CDC6");
            // A positive id shows that CDC6 was found through the newly chosen source rather than
            // added as a custom node.
            assertEquals(6, node("CDC6").getId());

            ProgramFixture.click(local);
            ProgramFixture.waitIdle();
            assertEquals("Local GRID", main.databaseName);

            // An entry whose login fails: the message, then the built-in Yeast GRID.
            main.databases.add(broken);
            // The radios' first listener is fed an event whose command is the broken entry's index
            // in main.databases, as a string.
            final ActionEvent choose = new ActionEvent(local, ActionEvent.ACTION_PERFORMED, "" + main.databases.indexOf(broken));
            // Run later on the event thread, so this thread stays free to answer the modal error
            // dialog that follows.
            javax.swing.SwingUtilities.invokeLater(() -> local.getActionListeners()[0].actionPerformed(choose));
            ProgramFixture.answer("Database Connection Error", "OK");
            assertEquals("Yeast GRID", main.databaseName);
            assertTrue(yeast.isSelected());
            // After the failed login the program falls back to the built-in entry, selects its
            // radio and stays connected.
            assertTrue(main.network.connected);
            newNodes("CLB5");
            assertEquals(14, node("CLB5").getId());
        } finally {
            // Removes the broken entry and switches back to the local database even if an
            // assertion failed, since every other test queries it.
            main.databases.remove(broken);
            ProgramFixture.click(local);
            ProgramFixture.waitIdle();
        }
        assertEquals("Local GRID", main.databaseName);
        assertTrue(main.network.connected);
        // The failed login wrote to the error log; restoring the earlier text keeps later log
        // comparisons exact.
        restoreLog(log);
    }

    @Test
    public void publishedInteractionsDialogAddsSelectedThenAll() throws Exception {
        newNodes("CDC28");
        // A double-click on the node opens its published-interactions dialog, whose title names
        // the node.
        Dialog d = openInteractions("CDC28", "Published Interactions for CDC28");
        JTable table = ProgramFixture.onEdt(() -> (JTable) components(d, JTable.class).get(0));
        assertEquals(7, table.getRowCount());
        // Column 1 holds the partner's symbol. addRowSelectionInterval adds each matching row to
        // the selection instead of replacing it, so both partners end up selected.
        ProgramFixture.onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++)
                if (table.getValueAt(r, 1).equals("SIC1") || table.getValueAt(r, 1).equals("CLB1"))
                    table.addRowSelectionInterval(r, r);
            return null;
        });
        ProgramFixture.click(ProgramFixture.button(d, "Add Selected Interactions"));
        ProgramFixture.waitIdle();
        assertEquals(set("CDC28", "SIC1", "CLB1"), symbols());
        // Only the two chosen partners and their two interactions are added.
        assertEquals(2, main.network.interactionsByIndex.size());

        Dialog rest = openInteractions("CDC28", "Published Interactions for CDC28");
        // Reopening lists 4 rows instead of the earlier 7, so interactions already in the network
        // are left out of the table.
        assertEquals(4, ProgramFixture.onEdt(() -> ((JTable) components(rest, JTable.class).get(0)).getRowCount()).intValue());
        ProgramFixture.click(ProgramFixture.button(rest, "Add All Interactions"));
        ProgramFixture.waitIdle();
        // Add All brings in all the remaining partners, for 6 interactions in total around CDC28.
        assertEquals(set("CDC28", "SIC1", "CLB1", "CLB5", "CLN1", "MPS1", "CDC6"), symbols());
        assertEquals(6, main.network.interactionsByIndex.size());

        // With nothing left to add, the double-click opens a different dialog that says so.
        openInteractions("CDC28", "No more interactions for CDC28");
        ProgramFixture.answer("No more interactions for CDC28", "Close");
    }

    @Test
    public void checkForUpdatesComparesWithVersionTrack() throws Exception {
        ProgramFixture.click(ProgramFixture.menuItem("Help", "Check for Updates"));
        // With the version_track row as the example data has it, the check reports that the
        // version is up to date.
        ProgramFixture.answer("This Version of Osprey is Up to Date!", "OK");
        try {
            // A higher current_version in the database makes the check announce a new version and
            // show the row's update_notice text.
            sql("UPDATE osprey_web.version_track SET current_version='1.1.0', update_notice='Version 1.1.0 is out.'");
            ProgramFixture.click(ProgramFixture.menuItem("Help", "Check for Updates"));
            Dialog d = ProgramFixture.dialog("New Osprey Version Available!");
            assertEquals("Version 1.1.0 is out.", ProgramFixture.onEdt(() -> ((JTextPane) components(d, JTextPane.class).get(0)).getText()));
            ProgramFixture.answer("New Osprey Version Available!", "OK");
        } finally {
            // Puts back the values that give the up-to-date answer, even if an assertion failed.
            sql("UPDATE osprey_web.version_track SET current_version='1.0.1', update_notice='Version 1.0.1 is the current release.'");
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Adds genes through Insert > New Node, where every name is new and known. */
    static void newNodes(String names) throws Exception {
        ProgramFixture.click(ProgramFixture.menuItem("Insert", "New Node"));
        // addNodes answers only the Add Node dialog; names that bring an Insert Report need
        // addNodesWithReport.
        addNodes(names);
    }

    /** Types the names into the open Add Node dialog and presses Add. */
    static void addNodes(String names) throws Exception {
        Dialog d = ProgramFixture.dialog("Add Node");
        // The first text pane in the dialog is the field for the names.
        ProgramFixture.onEdt(() -> { ((JTextPane) components(d, JTextPane.class).get(0)).setText(names); return null; });
        ProgramFixture.answer("Add Node", "Add");
    }

    /** As addNodes, for names that bring the Insert Report: returns its text and closes it. */
    static String addNodesWithReport(String names) throws Exception {
        Dialog d = ProgramFixture.dialog("Add Node");
        ProgramFixture.onEdt(() -> { ((JTextPane) components(d, JTextPane.class).get(0)).setText(names); return null; });
        // Add is clicked rather than answered here, so that the Insert Report that follows can be
        // waited for and read before its OK closes it.
        ProgramFixture.click(ProgramFixture.button(d, "Add"));
        Dialog report = ProgramFixture.dialog("Insert Report");
        String text = ProgramFixture.onEdt(() -> ((JTextArea) components(report, JTextArea.class).get(0)).getText());
        ProgramFixture.answer("Insert Report", "OK");
        return text;
    }

    /** Fills the open Add New Interaction dialog. */
    static void fillInteraction(String a, String b, String pubmed) throws Exception {
        Dialog d = ProgramFixture.dialog("Add New Interaction");
        ProgramFixture.onEdt(() -> {
            // Combo boxes in layout order: the first node, the second node, and then two more that
            // are given fixed entries.
            List<Component> boxes = components(d, JComboBox.class);
            ((JComboBox) boxes.get(0)).setSelectedItem(a);
            ((JComboBox) boxes.get(1)).setSelectedItem(b);
            ((JComboBox) boxes.get(2)).setSelectedItem("TWO HYBRID");
            ((JComboBox) boxes.get(3)).setSelectedItem("ITO ET AL");
            // Combo boxes can hold a text field of their own, so only text fields whose parent is
            // not a combo box receive the ids.
            for (Component f : components(d, JTextField.class))
                if (!(f.getParent() instanceof JComboBox)) ((JTextField) f).setText(pubmed);
            return null;
        });
    }

    /** Double-clicks the node on the canvas and waits for the dialog with the title. */
    static Dialog openInteractions(String symbol, String title) throws Exception {
        Node n = node(symbol);
        ProgramFixture.onEdt(() -> {
            // Canvas pixels are node coordinates times zoomScale, rounded; for example, a node at
            // x 300 with zoom 1.5 is clicked at 450.
            int x = (int) Math.round(n.getX() * main.graphCanvas.zoomScale), y = (int) Math.round(n.getY() * main.graphCanvas.zoomScale);
            // A left-button MOUSE_CLICKED event with a click count of 2 is dispatched straight to
            // the canvas on the event thread.
            main.graphCanvas.dispatchEvent(new MouseEvent(main.graphCanvas, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, x, y, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        // The caller passes the expected title, which differs when no interactions remain.
        return ProgramFixture.dialog(title);
    }

    /**
     * Clears the selection and then selects the named nodes; with no names nothing stays selected,
     * and an unknown name fails in node().
     */
    static void select(String... symbols) throws Exception {
        ProgramFixture.onEdt(() -> {
            Vector nodes = new Vector();
            for (String s : symbols) nodes.add(node(s));
            main.graphCanvas.clearSelection();
            main.graphCanvas.selectNodes(nodes);
            return null;
        });
    }

    /**
     * Linear search of nodesById by exact, case-sensitive symbol; the first match is returned, and
     * a missing symbol fails the test with an AssertionError.
     */
    static Node node(String symbol) throws Exception {
        for (Enumeration e = main.network.nodesById.elements(); e.hasMoreElements();) {
            Node n = (Node) e.nextElement();
            if (n.getSymbol().equals(symbol)) return n;
        }
        throw new AssertionError("no node " + symbol);
    }

    static TreeSet<String> symbols() throws Exception {
        // A sorted set, so the order in which nodes were added does not matter when sets are
        // compared.
        TreeSet<String> symbols = new TreeSet<>();
        for (Enumeration e = main.network.nodesById.elements(); e.hasMoreElements();)
            symbols.add(((Node) e.nextElement()).getSymbol());
        return symbols;
    }

    static TreeSet<String> set(String... symbols) {
        return new TreeSet<>(Arrays.asList(symbols));
    }

    static boolean linked(String a, String b) throws Exception {
        // interactionIndexByPair keys are the two ids joined by a dash, such as 2-6. Both orders
        // are tried so the check does not depend on which end the key puts first.
        int idA = node(a).getId(), idB = node(b).getId();
        return main.network.interactionIndexByPair.containsKey(idA + "-" + idB)
                || main.network.interactionIndexByPair.containsKey(idB + "-" + idA);
    }

    static List<JRadioButton> radios() {
        List<JRadioButton> radios = new ArrayList<>();
        // changeDatabaseItem is cast to JMenu, and only its radio-button children are kept;
        // anything else in the submenu is skipped.
        for (Component c : ((JMenu) main.changeDatabaseItem).getMenuComponents())
            if (c instanceof JRadioButton) radios.add((JRadioButton) c);
        return radios;
    }

    /** The components of the type inside the container, in layout order. */
    static List<Component> components(Container c, Class<?> type) {
        List<Component> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(child);
            // Each child container is searched as well, including a child that matched, so a match
            // is followed by its own matching descendants, depth first.
            if (child instanceof Container) found.addAll(components((Container) child, type));
        }
        return found;
    }

    static void restoreLog(String text) throws Exception {
        // Overwrites the log file, relative to the working folder, with the saved text in the
        // platform's default charset.
        java.nio.file.Files.write(new java.io.File("Logs/errorLog.txt").toPath(), text.getBytes());
    }

    /** Runs SQL as the database's root user. */
    static void sql(String statement) throws Exception {
        // Runs the database's command-line client with -e. Error output is merged into standard
        // output, so a failure's message ends up in the exception.
        Process p = new ProcessBuilder("mariadb", "-e", statement).redirectErrorStream(true).start();
        // All output is read before waitFor, so a client that prints a lot cannot stall on a full
        // pipe.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException(out);
    }
}
