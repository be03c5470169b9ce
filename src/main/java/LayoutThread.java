/*
 * Runs a repeated graph-relaxation loop on a background thread while status-bar updates go to the
 * Swing event thread. start() wraps this object in a new Thread instead of starting itself, so
 * run() executes on that inner thread. The thread field blocks a second start until run finishes
 * and clears it. The loop ends when stopLayout() clears the volatile running flag, and errors at
 * any point are passed to ErrorLogger.
 */
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Layout > Auto Relaxation: relaxes the given Node objects with graphCanvas.layoutNodes (one force
 * step each, locked nodes stay) every 100 ms until stopLayout() is called.
 */
public class LayoutThread extends Thread {
    private Thread thread;
    /**
     * Volatile so that stopLayout() called from another thread is seen by the loop at its next
     * check.
     */
    private volatile boolean running;
    private int iterations, nodeIndex;
    private Vector nodes;
    public Main main;

    public LayoutThread(
            Main main,
            int index,
            Vector nodes)
            throws Exception {
        this.main = main;
        iterations = 0;
        running = false;
        nodeIndex = index;
        this.nodes = nodes;
    }

    public LayoutThread() throws Exception {
    }

    public void run() {
        try {
            setStatusText(" Relaxing Graph...");
            // With iterations at 0, as the main constructor leaves it, the open-ended loop below
            // is taken.
            if (iterations > 0) {
                for (int i = 0; i < iterations; i++) {
                    main.graphCanvas.layoutNodes(
                            nodes,
                            nodeIndex);
                    try {
                        Thread.sleep(100);
                    }
                    catch (Exception e) {
                        new ErrorLogger(e, main);
                    }

                }
                // The bounded branch repaints only once at the end, while the open-ended loop
                // repaints after every step.
                main.graphCanvas.repaintGraph();
            }else {
                // Keep relaxing until stopLayout() is called
                while (running) {
                    main.graphCanvas.layoutNodes(nodes, nodeIndex);

                    main.graphCanvas.repaintGraph();
                    try {
                        // The flag is checked only between steps, so stopLayout() takes effect
                        // after the current layout step and up to 100 ms of sleep.
                        Thread.sleep(100);
                    }catch (Exception e) {
                        new ErrorLogger(e, main);
                    }
                }
            }
            setStatusText("");
            thread = null;
        }catch (Exception e) {
            try {
                new ErrorLogger(e,main);
            }
            catch (Exception f) {}
        }
    }

    // The status bar text, set on the event thread.
    private void setStatusText(final String text) {
        // Queued with invokeLater, so the text set before the loop and the empty text set after it
        // reach the label in that order.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    main.legendPanel.setStatusText(text);
                } catch (Exception e) {
                    try {
                        new ErrorLogger(e, main);
                    } catch (Exception f) {}
                }
            }
        });
    }

    public void start() {
        try {
            if (thread == null) {
                thread = new Thread(this);
                running = true;
                thread.start();
            }
        }catch (Exception e) {
            try {
                new ErrorLogger(e,main);
            } catch (Exception f) {}
        }
    }

    public void stopLayout() throws Exception{
        running = false;
    }
}
