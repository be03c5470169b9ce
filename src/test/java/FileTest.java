/*
 * Exercises the File and Help menus and the matching toolbar buttons on the shared program, with
 * ProgramFixture answering dialogs and file choosers. Output files go under file-test, which is
 * created before the tests and emptied and removed after them. Inputs are the shipped example
 * dataset and small files made by write. After each test the network is removed and the path and
 * modified flag are cleared, so every test starts unnamed and unchanged. Most tests end by
 * comparing the error log with its text from before the program started, and tests that expect
 * logged errors put the log back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The File menu (new, open, superimpose, save, colour index, settings, export, print, exit), the
 * toolbar's file buttons and the Help menu. Files go to file-test/ in the working folder.
 */
public class FileTest {
    static Main main;
    /**
     * Relative to the working folder; removeFiles deletes only its direct entries, so the tests
     * write no subfolders into it.
     */
    static final File DIR = new File("file-test");
    /**
     * The example network file, also listed by name in the Dataset submenus; its NODE and EDGE
     * lines give the expected symbols and pair counts.
     */
    static final File EXAMPLE = new File("Datasets/example.osp");

    @BeforeClass
    public static void program() throws Exception {
        main = ProgramFixture.program();
        // mkdirs leaves an existing folder as it is.
        DIR.mkdirs();
    }

    @AfterClass
    public static void removeFiles() throws Exception {
        // Deletes each file and then the folder itself, which must be empty for the delete to
        // succeed.
        for (File f : DIR.listFiles()) f.delete();
        DIR.delete();
    }

    // Each test starts with an empty, unnamed and unchanged network.
    @After
    public void emptyNetwork() throws Exception {
        ProgramFixture.removeNetwork();
        // An empty filePath means the network has no file, so Save asks for a name. A false
        // modified flag means New and Open do not ask about changes.
        ProgramFixture.onEdt(() -> { main.filePath = ""; main.modified = false; return null; });
    }

    @Test
    public void newAsksToSaveAChangedNetwork() throws Exception {
        ProgramFixture.buildNetwork("CDC28;SIC1");
        // A freshly built network counts as changed, so New asks first; discarding the changes
        // empties it.
        ProgramFixture.click(ProgramFixture.menuItem("File", "New"));
        ProgramFixture.answer("Modified File Exists", "No, Discard Changes");
        assertEquals(0, main.network.nodesById.size());

        ProgramFixture.buildNetwork("CDC28;SIC1");
        ProgramFixture.click(main.viewPanel.newButton);
        ProgramFixture.click(ProgramFixture.button(ProgramFixture.dialog("Modified File Exists"), "Yes, Save File"));
        // The chooser is given a name without an extension.
        ProgramFixture.chooseFile(null, new File(DIR, "before-new"));
        ProgramFixture.waitIdle();
        assertEquals(0, main.network.nodesById.size());
        assertEquals("", main.filePath);
        // The .osp extension was added, and the file holds one NODE line per node.
        assertEquals(2, count(new File(DIR, "before-new.osp"), "NODE"));
        // The new network takes the GO process colours of the colour settings.
        ProgramFixture.buildNetwork("CDC28");
        Node cdc28 = ProgramFixture.node("CDC28");
        // colorsByName keeps each colour setting as a decimal RGB string. CDC28's centre pixel on
        // the canvas must be exactly the Cell Cycle colour.
        assertEquals(new Color(Integer.parseInt((String) main.colorsByName.get("Cell Cycle"))), ProgramFixture.canvasPixel(cdc28.getX(), cdc28.getY()));
        // Nothing was logged since the program started.
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void openReplacesTheNetworkWithTheFile() throws Exception {
        ProgramFixture.buildNetwork("ACT1;CRM1");
        ProgramFixture.click(main.viewPanel.openButton);
        // The chooser is answered before the prompt: Open asks for the file first and only then
        // about unsaved changes.
        ProgramFixture.chooseFile(main.datasetFileFilter, EXAMPLE);
        ProgramFixture.answer("Modified File Exists", "No, Discard Changes");
        assertEquals(names(EXAMPLE), symbols());
        assertEquals(EXAMPLE.getAbsolutePath(), main.filePath);
        // A file that has just been opened counts as unchanged, and its absolute path becomes the
        // network's path.
        assertFalse(main.modified);
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void openDatasetShowsTheDatasetAtItsPositions() throws Exception {
        ProgramFixture.buildNetwork("ACT1;CRM1");
        // The Dataset submenu opens a bundled file by name, without a chooser.
        ProgramFixture.click(ProgramFixture.menuItem("File", "Open", "Dataset", "example.osp"));
        ProgramFixture.answer("Modified File Exists", "No, Discard Changes");
        assertEquals(names(EXAMPLE), symbols());
        assertEquals(pairs(EXAMPLE), main.network.interactionsByIndex.size());
        // Positions come from the file's NODE lines and are not laid out again.
        assertEquals(300.0, ProgramFixture.node("CDC28").getX(), 0);
        assertEquals(260.0, ProgramFixture.node("CDC28").getY(), 0);
        // The canvas takes the mouse again once the dataset is drawn.
        ProgramFixture.clickCanvas(300, 260);
        assertTrue(ProgramFixture.node("CDC28").isSelected());
        // A dataset is not the network's own file: Save asks for a name.
        assertEquals("", main.filePath);
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void superimposeStandardHighlightsGeneListsAppliesColoursAndAddsNetworks() throws Exception {
        ProgramFixture.buildNetwork("CDC28;SIC1;CLB5");
        // A gene list: its genes in the network become the path; an unknown name is passed over.
        superimpose(main.pathFinder, write("path.gl", "CDC28\nSIC1\nNOSUCHGENE\n"));
        // pathNodes holds node ids and is compared as a set, ignoring order. Only the list's genes
        // that are in the network become path nodes, and the edge between them becomes the path
        // edge.
        assertEquals(Set.of(ProgramFixture.node("CDC28").getId(), ProgramFixture.node("SIC1").getId()), new HashSet<Object>(main.graphCanvas.pathNodes));
        assertEquals(List.of(ProgramFixture.edge("CDC28", "SIC1").getId()), main.graphCanvas.pathEdges);
        assertTrue(ProgramFixture.node("SIC1").isHighlighted());

        // Colours are kept in the network file, so they change even a just saved network.
        ProgramFixture.onEdt(() -> { main.modified = false; return null; });
        // A colour-index line is a node name, a tab and the colour as a signed RGB integer, the
        // same format that line builds.
        superimpose(main.colourMapper, write("colours.ocf", "CLB5\t" + Color.GREEN.getRGB() + "\n"));
        assertEquals(Color.GREEN, ProgramFixture.node("CLB5").getColour());
        assertTrue(main.modified);

        double x = ProgramFixture.node("CLB5").getX();
        // The dataset's nodes are added; CLB5 was already present, and it keeps both its position
        // and the green set above.
        superimpose(main.datasetFileFilter, EXAMPLE);
        assertEquals(names(EXAMPLE), symbols());
        assertEquals(x, ProgramFixture.node("CLB5").getX(), 0);
        assertEquals(Color.GREEN, ProgramFixture.node("CLB5").getColour());
        // Clears the path left by the gene list, so the next test starts with none.
        ProgramFixture.onEdt(() -> { main.graphCanvas.clearPath(true); return null; });
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void superimposeDatasetAddsItsNetworkToTheShownOne() throws Exception {
        ProgramFixture.buildNetwork("ACT1;CRM1");
        double x = ProgramFixture.node("ACT1").getX();
        ProgramFixture.run("File", "Superimpose", "Dataset", "example.osp");
        Set<String> expected = names(EXAMPLE);
        expected.add("ACT1");
        expected.add("CRM1");
        assertEquals(expected, symbols());
        // The built ACT1-CRM1 network has one interaction. The dataset adds its distinct pairs, so
        // a pair that appears on several EDGE lines counts once.
        assertEquals(1 + pairs(EXAMPLE), main.network.interactionsByIndex.size());
        assertEquals(x, ProgramFixture.node("ACT1").getX(), 0);
        // Adding to a network marks it changed, unlike Open.
        assertTrue(main.modified);
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void saveAsksForANameOnceThenWritesThatFile() throws Exception {
        ProgramFixture.buildNetwork("CDC28;SIC1");
        File file = new File(DIR, "saved.osp");
        ProgramFixture.click(main.viewPanel.saveButton);
        // A name that already ends in .osp is used as given.
        ProgramFixture.chooseFile(null, file);
        ProgramFixture.waitIdle();
        assertEquals(file.getAbsolutePath(), main.filePath);
        assertFalse(main.modified);

        // Moves the node and marks the network changed, so the second Save has something new to
        // write.
        ProgramFixture.onEdt(() -> { ProgramFixture.node("SIC1").setPosition(50, 60); main.markModified(); return null; });
        // With a path already set, Save writes that file without a chooser.
        ProgramFixture.run("File", "Save");
        assertFalse(main.modified);
        // The node's line is found by its symbol between tabs; its coordinates are written as
        // doubles, 50.0 and 60.0.
        String sic1 = Files.readAllLines(file.toPath()).stream().filter(l -> l.contains("\tSIC1\t")).findFirst().get();
        assertTrue(sic1, sic1.contains("\t50.0\t60.0\t"));
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void saveAsWritesAFileThatOpensAsTheSameNetwork() throws Exception {
        ProgramFixture.buildNetwork("CDC28;SIC1;CLB5;CDC6");
        ProgramFixture.onEdt(() -> {
            ProgramFixture.node("SIC1").setColour(Color.BLUE);
            // Fractional coordinates show that positions survive the round trip without rounding.
            ProgramFixture.node("SIC1").setPosition(123.5, 77.25);
            return null;
        });
        String before = snapshot();
        ProgramFixture.click(ProgramFixture.menuItem("File", "Save As"));
        // Given no extension, the file is written as network.osp.
        ProgramFixture.chooseFile(null, new File(DIR, "network"));
        ProgramFixture.waitIdle();
        File file = new File(DIR, "network.osp");
        assertEquals(file.getAbsolutePath(), main.filePath);

        // run is used because New has nothing to ask: the network was just saved.
        ProgramFixture.run("File", "New");
        assertEquals(0, main.network.nodesById.size());
        ProgramFixture.click(ProgramFixture.menuItem("File", "Open", "Standard"));
        ProgramFixture.chooseFile(main.datasetFileFilter, file);
        ProgramFixture.waitIdle();
        // The reopened network matches the one saved in ids, names, positions, colours, sizes,
        // processes and edge fields.
        assertEquals(before, snapshot());
        assertEquals(file.getAbsolutePath(), main.filePath);
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void saveColourIndexWritesTheVisibleOrAllNodes() throws Exception {
        ProgramFixture.buildNetwork("CDC28;SIC1;CLB5");
        // An inactive node counts as invisible for the Only Visible choice.
        ProgramFixture.onEdt(() -> { ProgramFixture.node("CLB5").setActive(false); return null; });
        String cdc28 = line("CDC28"), sic1 = line("SIC1"), clb5 = line("CLB5");
        ProgramFixture.click(ProgramFixture.menuItem("File", "Save Colour Index", "Only Visible"));
        // No extension is given, so .ocf is added.
        ProgramFixture.chooseFile(null, new File(DIR, "visible"));
        ProgramFixture.waitIdle();
        // Lines are compared as sets, so their order in the file does not matter.
        assertEquals(Set.of(cdc28, sic1), new HashSet<String>(Files.readAllLines(new File(DIR, "visible.ocf").toPath())));
        ProgramFixture.click(ProgramFixture.menuItem("File", "Save Colour Index", "Both Visible and Invisible"));
        // A name with its own extension, such as all.txt, is kept as given.
        ProgramFixture.chooseFile(null, new File(DIR, "all.txt"));
        ProgramFixture.waitIdle();
        assertEquals(Set.of(cdc28, sic1, clb5), new HashSet<String>(Files.readAllLines(new File(DIR, "all.txt").toPath())));
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void advancedSettingsWriteThePreferencesAndProxySettingsThatLoadBack() throws Exception {
        File preferences = new File("Preferences/ospreyPreferences.txt");
        File proxy = new File("Preferences/ospreyProxySettings.txt");
        // The shipped files are read first and written back in finally, so the test leaves the
        // settings as it found them.
        byte[] shippedPreferences = Files.readAllBytes(preferences.toPath());
        byte[] shipped = Files.readAllBytes(proxy.toPath());
        int circles = main.getNumConcentricCircles();
        try {
            // New values are set on the program, on the event thread, before the save item writes
            // them out.
            ProgramFixture.onEdt(() -> { main.setNumConcentricCircles(9); main.setProxySettings(true, "proxy.example", "3128", "someone", "secret"); return null; });
            ProgramFixture.click(ProgramFixture.menuItem("File", "Save Settings", "Advanced Settings"));
            assertEquals("Network Settings Saved", message("Message"));
            ProgramFixture.answer("Message", "OK");
            List<String> lines = Files.readAllLines(preferences.toPath());
            // The preferences file has 74 lines, one of which is the circle count as a name, a tab
            // and the value.
            assertEquals(74, lines.size());
            assertTrue(lines.contains("numConcentricCircles\t9"));
            assertEquals(7, Files.readAllLines(proxy.toPath()).size());
            // The password is stored encrypted.
            assertFalse(new String(Files.readAllBytes(proxy.toPath())).contains("secret"));

            // The in-memory values are changed to something else first, so only loadPreferences
            // can bring back 9 and the proxy settings, including the decrypted password.
            ProgramFixture.onEdt(() -> { main.setNumConcentricCircles(circles); main.setProxySettings(false, "", "", "", ""); main.loadPreferences(); return null; });
            assertEquals(9, main.getNumConcentricCircles());
            assertTrue(main.isProxyEnabled());
            assertEquals("proxy.example", main.proxyHost);
            assertEquals("3128", main.proxyPort);
            assertEquals("secret", main.proxyPassword);
        } finally {
            Files.write(preferences.toPath(), shippedPreferences);
            Files.write(proxy.toPath(), shipped);
            // After the files are restored, the circle count is set back and the proxy settings
            // are reloaded from the shipped file.
            ProgramFixture.onEdt(() -> { main.setNumConcentricCircles(circles); main.loadProxySettings(); return null; });
        }
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void colourSettingsAreReadBackAtTheNextStart() throws Exception {
        File[] files = {new File("Preferences/userDefinedExperimentalColours.txt"), new File("Preferences/defaultSourceColours.txt"),
            new File("Preferences/defaultGoProcessColours.txt")};
        byte[][] shipped = new byte[3][];
        for (int i = 0; i < 3; i++) shipped[i] = Files.readAllBytes(files[i].toPath());
        // The three colour tables live on the network loader; their current colours are kept for
        // the finally block.
        NetworkLoader store = main.network;
        // The setters differ in argument order: colour first for the system and process tables,
        // key first for the source table.
        Color system = store.systemColours.getColor("TWO HYBRID"), source = store.sourceColours.getColor("UETZ ET AL"),
            process = store.processColours.getColour("Cell Cycle");
        Color c1 = new Color(201, 13, 77), c2 = new Color(13, 201, 77), c3 = new Color(77, 13, 201);
        try {
            ProgramFixture.onEdt(() -> {
                store.systemColours.setColor(c1, "TWO HYBRID");
                store.sourceColours.setColor("UETZ ET AL", c2);
                store.processColours.setColour(c3, "Cell Cycle");
                return null;
            });
            ProgramFixture.click(ProgramFixture.menuItem("File", "Save Settings", "Colour Settings"));
            assertEquals("Colour Settings Saved", message("Message"));
            ProgramFixture.answer("Message", "OK");

            ProgramFixture.onEdt(() -> {
                // Reloading reads the three files into the program's maps; colourMap and
                // edgeTable2 hold colours as decimal RGB strings.
                main.loadExperimentalColours();
                main.loadSourceColours();
                main.loadGoProcessColours();
                return null;
            });
            assertEquals("" + c1.getRGB(), main.colourMap.get("TWO HYBRID"));
            assertEquals("" + c2.getRGB(), main.edgeTable2.get("UETZ ET AL"));
            // A new ProcessColours built from colorsByName shows the process colour as it is read
            // back from the file.
            ProcessColours processes = new ProcessColours(main);
            processes.loadColors(main.colorsByName);
            assertEquals(c3, processes.getColour("Cell Cycle"));
        } finally {
            // The shipped files are written back first, then the in-memory colours are reset and
            // reloaded, so both the files and the maps match the start.
            for (int i = 0; i < 3; i++) Files.write(files[i].toPath(), shipped[i]);
            ProgramFixture.onEdt(() -> {
                store.systemColours.setColor(system, "TWO HYBRID");
                store.sourceColours.setColor("UETZ ET AL", source);
                store.processColours.setColour(process, "Cell Cycle");
                main.loadExperimentalColours();
                main.loadSourceColours();
                main.loadGoProcessColours();
                return null;
            });
        }
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void exportWritesTheCanvasAsJpegPngOrBmp() throws Exception {
        ProgramFixture.buildNetwork("CDC28;SIC1;CLB5");
        // The filter chosen decides the format: imageFileFilter gives view.jpg, bitmapFileFilter
        // gives view.png and dataLoader gives view.bmp, each name with the extension added.
        FileFilter[] filters = {main.imageFileFilter, main.bitmapFileFilter, main.dataLoader};
        String[] names = {"view.jpg", "view.png", "view.bmp"};
        for (int i = 0; i < 3; i++) {
            ProgramFixture.click(ProgramFixture.menuItem("File", "Export"));
            ProgramFixture.chooseFile(filters[i], new File(DIR, "view"));
            ProgramFixture.waitIdle();
            // ImageIO.read returns null for a file it cannot decode, hence the null check before
            // the size checks.
            BufferedImage image = ImageIO.read(new File(DIR, names[i]));
            assertNotNull(names[i], image);
            // Each image has the canvas's size in pixels.
            assertEquals(main.graphCanvas.getWidth(), image.getWidth());
            assertEquals(main.graphCanvas.getHeight(), image.getHeight());
        }
        // PNG keeps every pixel: a node is where the canvas shows it.
        Node sic1 = ProgramFixture.node("SIC1");
        double zoom = main.graphCanvas.zoomScale;
        BufferedImage png = ImageIO.read(new File(DIR, "view.png"));
        assertEquals(ProgramFixture.canvasPixel(sic1.getX(), sic1.getY()).getRGB(),
                png.getRGB((int) Math.round(sic1.getX() * zoom), (int) Math.round(sic1.getY() * zoom)));
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    // The print dialog and the printer are the host's: here the page the Printable paints.
    @Test
    public void printPaintsTheCanvasOnOnePage() throws Exception {
        ProgramFixture.buildNetwork("CDC28;SIC1;CLB5");
        // File > Print prints through imageSaver, the toolbar's Print through fileLoader: one object.
        assertSame(main.imageSaver, main.fileLoader);
        // A default PageFormat supplies the page and its imageable area; the paper image is that
        // page at one pixel per unit, filled white.
        PageFormat page = new PageFormat();
        BufferedImage paper = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = paper.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, paper.getWidth(), paper.getHeight());
        // print is called on the event thread for page 0 and then page 1; only the first page
        // exists.
        assertEquals(Printable.PAGE_EXISTS, (int) ProgramFixture.onEdt(() -> main.imageSaver.print(g, page, 0)));
        assertEquals(Printable.NO_SUCH_PAGE, (int) ProgramFixture.onEdt(() -> main.imageSaver.print(g, page, 1)));
        g.dispose();
        // The canvas is fitted into the imageable area by the smaller of the width and height
        // ratios, keeping its proportions; for an 800 by 600 canvas and a 400 by 600 area,
        // min(0.5, 1.0) gives 0.5.
        double scale = Math.min(page.getImageableWidth() / main.graphCanvas.getWidth(), page.getImageableHeight() / main.graphCanvas.getHeight());
        Node sic1 = ProgramFixture.node("SIC1");
        double zoom = main.graphCanvas.zoomScale;
        assertEquals(ProgramFixture.canvasPixel(sic1.getX(), sic1.getY()).getRGB(),
                paper.getRGB((int) (page.getImageableX() + sic1.getX() * zoom * scale), (int) (page.getImageableY() + sic1.getY() * zoom * scale)));
    }

    /**
     * System.exit would end the test JVM, so a security manager turns it into an exception here
     * (the listener logs it); the exit branch disposes the windows first, and they are shown again.
     */
    @Test
    public void exitAsksToSaveThenSavesAndExits() throws Exception {
        ProgramFixture.buildNetwork("CDC28;SIC1");
        // The close box: Cancel returns to the program; Yes with a cancelled chooser saves nothing
        // and does not exit.
        closeBox();
        // Cancel returns to the program with the network untouched.
        ProgramFixture.answer("Modified File Exists", "Cancel, Return to Osprey");
        closeBox();
        ProgramFixture.click(ProgramFixture.button(ProgramFixture.dialog("Modified File Exists"), "Yes, Save File"));
        // Passing null cancels the chooser.
        ProgramFixture.chooseFile(null, null);
        ProgramFixture.waitIdle();
        assertTrue(main.frame.isShowing());
        assertEquals(2, main.network.nodesById.size());

        String log = ProgramFixture.errorLog();
        // NoExit records the exit status instead of letting the JVM end; finally removes it so
        // later tests run without it.
        NoExit guard = new NoExit();
        System.setSecurityManager(guard);
        try {
            // Closing the prompt itself returns to the program, as Cancel does.
            closeBox();
            closePrompt();
            // The Exit menu item asks the same question, and closing its prompt also returns to
            // the program.
            ProgramFixture.click(ProgramFixture.menuItem("File", "Exit Osprey"));
            closePrompt();
            // No exit was attempted, so no status was recorded.
            assertEquals(null, guard.status);
            assertTrue(main.frame.isShowing());
            ProgramFixture.click(ProgramFixture.menuItem("File", "Exit Osprey"));
            ProgramFixture.click(ProgramFixture.button(ProgramFixture.dialog("Modified File Exists"), "Yes, Save File"));
            // After the save, exit is attempted with status 0, and NoExit turns it into a
            // SecurityException.
            ProgramFixture.chooseFile(null, new File(DIR, "on-exit"));
            ProgramFixture.waitIdle();
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), guard.status);
        // The frame was disposed before the exit call, so it is no longer displayable.
        assertFalse(main.frame.isDisplayable());
        assertEquals(2, count(new File(DIR, "on-exit.osp"), "NODE"));
        // The SecurityException was logged; the earlier text is put back before the log
        // comparison.
        restoreLog(log);
        // Showing the frame again lets the remaining tests use it.
        ProgramFixture.onEdt(() -> { main.frame.setVisible(true); return null; });
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    // The browser is the host's: on this system the code looks for /usr/bin/netscape and
    // /usr/bin/konqueror, and without them says where the manual is.
    @Test
    public void helpOpensTheManualOrSaysWhereItIsAndAboutShowsTheCredits() throws Exception {
        // The test is skipped unless the OS name starts with LINUX and neither browser path
        // exists, the only case in which the message dialog appears.
        assumeTrue(main.osName.startsWith("LINUX") && !new File("/usr/bin/netscape").exists() && !new File("/usr/bin/konqueror").exists());
        assertTrue(new File("OspreyHelp/index.html").isFile());
        ProgramFixture.click(ProgramFixture.menuItem("Help", "Help Manual"));
        // message joins every label text in the dialog, so the path may appear in any of the
        // labels.
        assertTrue(message("No Web Browser Found").contains("OspreyHelp/index.html"));
        ProgramFixture.answer("No Web Browser Found", "OK");
        ProgramFixture.click(main.viewPanel.helpButton);
        assertTrue(message("No Web Browser Found").contains("OspreyHelp/index.html"));
        ProgramFixture.answer("No Web Browser Found", "OK");

        ProgramFixture.run("Help", "About");
        final AboutWindow about = ProgramFixture.onEdt(() -> {
            // The About window is found by its type and visibility among all windows, on the event
            // thread.
            for (Window w : Window.getWindows()) if (w instanceof AboutWindow && w.isShowing()) return (AboutWindow) w;
            return null;
        });
        assertNotNull(about);
        ProgramFixture.onEdt(() -> {
            // A left-button press inside the window closes it.
            about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        assertFalse(about.isShowing());
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());
    }

    @Test
    public void aCancelledChooserChangesNothingAndABadLineIsSkipped() throws Exception {
        ProgramFixture.buildNetwork("ACT1;CRM1");
        ProgramFixture.click(ProgramFixture.menuItem("File", "Open", "Standard"));
        // A cancelled chooser ends Open before any prompt about changes, so there is nothing to
        // answer.
        ProgramFixture.chooseFile(null, null);
        ProgramFixture.waitIdle();
        assertEquals(Set.of("ACT1", "CRM1"), symbols());
        assertEquals(ProgramFixture.logBeforeStart, ProgramFixture.errorLog());

        // A NODE line cut short, and an EDGE line to the node it would have made.
        List<String> lines = Files.readAllLines(EXAMPLE.toPath());
        // Inserted after the first line: a NODE line with only three fields.
        lines.add(1, "NODE\t7\tYBR202W");
        // An EDGE line from id 2 to id 7, the node that the short NODE line would have made.
        lines.add("EDGE\t2\t7\t4\t80.0\t2.0\t-16777216\t-16777216\tTWO HYBRID\tUETZ ET AL\t1\t99\tNONE\tAB");
        File bad = write("bad.osp", String.join("\n", lines) + "\n");
        String log = ProgramFixture.errorLog();
        ProgramFixture.click(ProgramFixture.menuItem("File", "Open", "Standard"));
        ProgramFixture.chooseFile(main.datasetFileFilter, bad);
        ProgramFixture.answer("Modified File Exists", "No, Discard Changes");
        // Both bad lines are skipped: the nodes and pairs are those of the example file alone, and
        // the file still becomes the current path.
        assertEquals(names(EXAMPLE), symbols());
        assertEquals(pairs(EXAMPLE), main.network.interactionsByIndex.size());
        assertEquals(bad.getAbsolutePath(), main.filePath);
        // Each new log entry contains fifteen dashes followed by an opening parenthesis and a
        // space; splitting the new part of the log on that and subtracting one counts the entries,
        // here two.
        assertEquals(2, ProgramFixture.errorLog().substring(log.length()).split("-{15}\\( ").length - 1);
        restoreLog(log);
    }

    /**
     * Allows every other permission check, so nothing else the tests do is refused. Only exit is
     * turned into a SecurityException, after its status has been stored.
     */
    static class NoExit extends SecurityManager {
        Integer status;
        public void checkPermission(Permission p) {}
        public void checkPermission(Permission p, Object context) {}
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    // Puts back what Logs/errorLog.txt held ("": no file).
    static void restoreLog(String log) throws Exception {
        File file = new File("Logs/errorLog.txt");
        // An empty saved text means no log file existed, so the file is deleted instead of being
        // written empty.
        if (log.isEmpty()) file.delete();
        else Files.write(file.toPath(), log.getBytes());
    }

    static void closePrompt() throws Exception {
        final Dialog prompt = ProgramFixture.dialog("Modified File Exists");
        // The closing event is dispatched on the event thread, and waitIdle then waits for the
        // program's answer to it.
        SwingUtilities.invokeLater(() -> prompt.dispatchEvent(new WindowEvent(prompt, WindowEvent.WINDOW_CLOSING)));
        ProgramFixture.waitIdle();
    }

    static void closeBox() {
        // Posts a close-box event to the main frame without waiting, so the caller can answer the
        // prompt that follows.
        SwingUtilities.invokeLater(() -> main.frame.dispatchEvent(new WindowEvent(main.frame, WindowEvent.WINDOW_CLOSING)));
    }

    static void superimpose(FileFilter filter, File file) throws Exception {
        // The Standard submenu is used every time; the filter passed to the chooser decides how
        // the file is read.
        ProgramFixture.click(ProgramFixture.menuItem("File", "Superimpose", "Standard"));
        ProgramFixture.chooseFile(filter, file);
        ProgramFixture.waitIdle();
    }

    // The text of the message dialog with the title.
    static String message(String title) throws Exception {
        Dialog d = ProgramFixture.dialog(title);
        return ProgramFixture.onEdt(() -> {
            StringBuilder text = new StringBuilder();
            collect(d, text);
            // Trimming drops the newline after the last label, so a single label gives exactly its
            // text.
            return text.toString().trim();
        });
    }

    static void collect(java.awt.Container c, StringBuilder text) {
        for (java.awt.Component child : c.getComponents()) {
            // Labels with null text are skipped, and nested containers are walked so that labels
            // inside panels count.
            if (child instanceof JLabel && ((JLabel) child).getText() != null) text.append(((JLabel) child).getText()).append('\n');
            if (child instanceof java.awt.Container) collect((java.awt.Container) child, text);
        }
    }

    // A colour index line: the node's name and colour.
    static String line(String symbol) throws Exception {
        Node n = ProgramFixture.node(symbol);
        // The node's name, not its symbol, comes first on a colour-index line.
        return n.getName() + "\t" + n.getColour().getRGB();
    }

    static File write(String name, String text) throws Exception {
        File f = new File(DIR, name);
        // Overwrites any file of that name, using the platform's default charset.
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    static int count(File f, String kind) throws Exception {
        // The kind must be followed by a tab, so a longer word that begins with it does not match.
        return (int) Files.readAllLines(f.toPath()).stream().filter(l -> l.startsWith(kind + "\t")).count();
    }

    // The symbols of a network file's nodes, and how many node pairs its edge lines join.
    static Set<String> names(File f) throws Exception {
        Set<String> names = new TreeSet<String>();
        // The symbol is the seventh tab-separated field of a NODE line.
        for (String l : Files.readAllLines(f.toPath())) if (l.startsWith("NODE\t")) names.add(l.split("\t")[6]);
        return names;
    }

    static int pairs(File f) throws Exception {
        Set<String> pairs = new HashSet<String>();
        // The pair key keeps direction: an edge from 2 to 7 and one from 7 to 2 count as two
        // pairs.
        for (String l : Files.readAllLines(f.toPath())) if (l.startsWith("EDGE\t")) pairs.add(l.split("\t")[1] + "-" + l.split("\t")[2]);
        return pairs.size();
    }

    static Set<String> symbols() throws Exception {
        return ProgramFixture.onEdt(() -> {
            Set<String> symbols = new TreeSet<String>();
            for (Object o : main.network.nodesById.values()) symbols.add(((Node) o).getSymbol());
            return symbols;
        });
    }

    /** The network as text: each node and edge with what a network file keeps of it, sorted. */
    static String snapshot() throws Exception {
        return ProgramFixture.onEdt(() -> {
            TreeSet<String> lines = new TreeSet<String>();
            for (Object o : main.network.nodesById.values()) {
                Node n = (Node) o;
                lines.add("NODE " + n.getId() + " " + n.getName() + " " + n.getSymbol() + " " + n.getX() + "," + n.getY()
                        + " " + n.getColour().getRGB() + " " + n.getSize() + " " + n.getProcessNames());
            }
            for (Object o : main.network.interactionsByIndex.values()) {
                Edge e = (Edge) o;
                // nodesById is keyed by Integer, so each end id is boxed before the lookup.
                Node a = (Node) main.network.nodesById.get(new Integer(e.getSourceId()));
                Node b = (Node) main.network.nodesById.get(new Integer(e.getTargetId()));
                // Edges are written with their end symbols, system and source names, ids and
                // colour, so an edge line does not depend on its place in interactionsByIndex.
                lines.add("EDGE " + a.getSymbol() + "-" + b.getSymbol() + " " + e.systemNames + " " + e.sourceNames
                        + " " + e.getPubmedIds() + " " + e.getColour().getRGB());
            }
            // The TreeSet sorts the lines, so two networks with the same contents give the same
            // text regardless of map order.
            return String.join("\n", lines);
        });
    }
}
