import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per test run, as main() does, against the local MariaDB (holding
 * sql/schema.sql; the example data is loaded here) and the query-server stand-in, and
 * drives it the way a user does: menu clicks, dialog buttons, waiting for background tasks.
 * The tests run in target/test-run, a copy of the program's working folder.
 */
public class ProgramFixture {
    static final int QUERY_PORT = 8085;
    static final File BASE = new File(System.getProperty("project.basedir", "../.."));
    static Main main;
    // What Logs/errorLog.txt held before the start, and how many nodes the network had after it.
    static String logBeforeStart;
    static int nodesAtStart;

    /** The running program; the first call loads the data and starts it. */
    public static synchronized Main program() throws Exception {
        if (main == null) {
            loadSql("sql/example-data.sql");
            startQueryServer();
            logBeforeStart = errorLog();
            main = new Main("");
            waitIdle();
            nodesAtStart = main.network.nodesById.size();
        }
        return main;
    }

    /** Runs an SQL file through the mariadb client as the current account (root, or granted). */
    public static void loadSql(String path) throws Exception {
        Process p = new ProcessBuilder("mariadb")
                .redirectInput(new File(BASE, path)).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("mariadb < " + path + ": " + out);
    }

    /** Starts stubs/QueryServer.java unless something already answers on its port. */
    static void startQueryServer() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + QUERY_PORT);
        if (listening()) return;
        String driver = new File(Class.forName("com.mysql.cj.jdbc.Driver").getProtectionDomain()
                .getCodeSource().getLocation().toURI()).getPath();
        final Process server = new ProcessBuilder("java", "-cp", driver,
                new File(BASE, "stubs/QueryServer.java").getPath(), "" + QUERY_PORT)
                .redirectErrorStream(true).redirectOutput(new File("query-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !listening(); i++) Thread.sleep(100);
    }

    static boolean listening() {
        try (Socket s = new Socket("127.0.0.1", QUERY_PORT)) { return true; } catch (IOException e) { return false; }
    }

    /** The text of Logs/errorLog.txt, or "" when nothing was logged. */
    public static String errorLog() throws Exception {
        File log = new File("Logs/errorLog.txt");
        return log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
    }

    public static <T> T onEdt(final Callable<T> c) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try { result.set(c.call()); } catch (Exception e) { error.set(e); }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /** Waits until no background task runs (Main.dirty is clear) and the event queue is empty. */
    public static void waitIdle() throws Exception {
        for (int i = 0; i < 600; i++) {
            onEdt(() -> null);
            if (!main.dirty && !main.owner.dirty) { onEdt(() -> null); return; }
            Thread.sleep(50);
        }
        throw new IllegalStateException("a task is still running");
    }

    /** The menu bar item whose path of texts is given, e.g. "Edit", "Select All". */
    public static JMenuItem menuItem(String... path) throws Exception {
        return onEdt(() -> {
            Component[] items = main.frame.getJMenuBar().getComponents();
            JMenuItem found = null;
            for (String text : path) {
                found = null;
                for (Component c : items)
                    if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) found = (JMenuItem) c;
                if (found == null) throw new IllegalArgumentException("no menu item " + text);
                if (found instanceof JMenu) items = ((JMenu) found).getMenuComponents();
            }
            return found;
        });
    }

    /** Clicks a button or menu item later on the event thread, so a modal dialog it opens does not block the test. */
    public static void click(final AbstractButton b) {
        SwingUtilities.invokeLater(() -> b.doClick(0));
    }

    /** Clicks the menu item and waits until its work is done. */
    public static void run(String... path) throws Exception {
        click(menuItem(path));
        waitIdle();
    }

    /** The visible dialog with the title, waiting for it to appear. */
    public static Dialog dialog(final String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            Dialog d = onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) return (Dialog) w;
                return null;
            });
            if (d != null) return d;
            Thread.sleep(50);
        }
        throw new IllegalStateException("no dialog " + title);
    }

    /**
     * Answers the file chooser that is open in a dialog, waiting for it to appear: selects the
     * filter (unless null) and the file, and approves; a null file cancels it. It does not wait
     * for the work that follows (that may ask a question first): call waitIdle or answer.
     */
    public static void chooseFile(final javax.swing.filechooser.FileFilter filter, final File file) throws Exception {
        for (int i = 0; i < 200; i++) {
            javax.swing.JFileChooser chooser = onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing()) {
                        Component c = findType((Container) w, javax.swing.JFileChooser.class);
                        if (c != null) return (javax.swing.JFileChooser) c;
                    }
                return null;
            });
            if (chooser != null) {
                SwingUtilities.invokeLater(() -> {
                    if (file == null) { chooser.cancelSelection(); return; }
                    if (filter != null) chooser.setFileFilter(filter);
                    chooser.setSelectedFile(file.getAbsoluteFile());
                    chooser.approveSelection();
                });
                onEdt(() -> null);
                return;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("no file chooser");
    }

    /** The first button with the text inside the container. */
    public static AbstractButton button(Container c, String text) throws Exception {
        return onEdt(() -> find(c, text));
    }

    static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = find((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The component that follows the label with the text inside the container (a form's field). */
    public static Component field(final Container c, final String label) throws Exception {
        return onEdt(() -> findField(c, label));
    }

    static Component findField(Container c, String label) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof javax.swing.JLabel && label.equals(((javax.swing.JLabel) children[i]).getText())
                    && i + 1 < children.length) return children[i + 1];
            if (children[i] instanceof Container) {
                Component found = findField((Container) children[i], label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the button with the text in the dialog with the title, and waits until idle. */
    public static void answer(String title, String buttonText) throws Exception {
        click(button(dialog(title), buttonText));
        waitIdle();
    }

    /**
     * Builds a network as a user does: the genes (";"-separated) through Insert > New Node, then
     * Select All and Insert > Only Interactions within Selected Nodes; ends with nothing selected.
     */
    public static void buildNetwork(final String genes) throws Exception {
        run("Insert", "New Node");
        final Dialog add = dialog("Add Node");
        onEdt(() -> { ((JTextPane) findType(add, JTextPane.class)).setText(genes); return null; });
        answer("Add Node", "Add");
        if (onEdt(() -> add.isShowing())) answer("Add Node", "Close");
        run("Edit", "Select All");
        run("Insert", "Only Interactions within Selected Nodes");
        onEdt(() -> { main.graphCanvas.clearSelection(); return null; });
        waitIdle();
    }

    /** Removes every node (and so every edge) again. */
    public static void removeNetwork() throws Exception {
        onEdt(() -> {
            for (Object id : main.network.nodesById.keySet().toArray()) main.network.removeNode(((Integer) id).intValue());
            main.graphCanvas.refreshCanvas();
            main.legendPanel.updateCounts();
            return null;
        });
        waitIdle();
    }

    /** Picks the colour in the open colour chooser dialog with the title and presses OK. */
    public static void chooseColour(String title, final Color colour) throws Exception {
        final Dialog d = dialog(title);
        onEdt(() -> { ((JColorChooser) findType(d, JColorChooser.class)).setColor(colour); return null; });
        answer(title, "OK");
    }

    /** A left click on the graph canvas at the point in canvas units (a node's getX/getY). */
    public static void clickCanvas(final double x, final double y) throws Exception {
        onEdt(() -> {
            int px = (int) Math.round(x * main.graphCanvas.zoomScale), py = (int) Math.round(y * main.graphCanvas.zoomScale);
            long now = System.currentTimeMillis();
            main.graphCanvas.dispatchEvent(new MouseEvent(main.graphCanvas, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, px, py, 1, false, MouseEvent.BUTTON1));
            main.graphCanvas.dispatchEvent(new MouseEvent(main.graphCanvas, MouseEvent.MOUSE_RELEASED, now, 0, px, py, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        waitIdle();
    }

    /** The node with the symbol (or another of its names). */
    public static Node node(String symbol) throws Exception {
        return (Node) main.network.nodesById.get(new Integer(main.graphCanvas.findNodeIndex(symbol)));
    }

    /** The edge between the two nodes. */
    public static Edge edge(String a, String b) throws Exception {
        int idA = main.graphCanvas.findNodeIndex(a), idB = main.graphCanvas.findNodeIndex(b);
        for (Object o : main.network.interactionsByIndex.values()) {
            Edge e = (Edge) o;
            if ((e.getSourceId() == idA && e.getTargetId() == idB) || (e.getSourceId() == idB && e.getTargetId() == idA)) return e;
        }
        throw new IllegalArgumentException("no edge " + a + "-" + b);
    }

    /** Clicks a point of the edge that no node or label covers, so the edge alone is selected. */
    public static void clickEdge(Edge edge) throws Exception {
        Node a = (Node) main.network.nodesById.get(new Integer(edge.getSourceId()));
        Node b = (Node) main.network.nodesById.get(new Integer(edge.getTargetId()));
        for (double t : new double[] {0.5, 0.4, 0.6, 0.3, 0.7}) {
            clickCanvas(a.getX() + t * (b.getX() - a.getX()), a.getY() + t * (b.getY() - a.getY()));
            if (edge.isSelected()) return;
        }
        throw new IllegalStateException("edge not clickable");
    }

    /** What the graph canvas shows: it painted into an image, in canvas pixels. */
    public static BufferedImage canvasImage() throws Exception {
        return onEdt(() -> {
            BufferedImage image = new BufferedImage(main.graphCanvas.getWidth(), main.graphCanvas.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            main.graphCanvas.paint(g);
            g.dispose();
            return image;
        });
    }

    /** The colour the canvas shows at the point in canvas units. */
    public static Color canvasPixel(double x, double y) throws Exception {
        double zoom = main.graphCanvas.zoomScale;
        return new Color(canvasImage().getRGB((int) Math.round(x * zoom), (int) Math.round(y * zoom)));
    }

    /** How many canvas pixels have exactly the colour. */
    public static int countPixels(Color colour) throws Exception {
        BufferedImage image = canvasImage();
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == colour.getRGB()) n++;
        return n;
    }

    /** The first component of the type inside the container. */
    public static Component findType(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return child;
            if (child instanceof Container) {
                Component found = findType((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
