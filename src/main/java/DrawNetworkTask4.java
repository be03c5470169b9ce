/*
 * Runs the network drawing step as a background task and coordinates it with the Swing event
 * thread. The canvas is repainted from the calling thread. The progress text is then set on the
 * event thread, and invokeAndWait makes the task wait for that before turning drawing off. Closing
 * the progress display is only queued, so the dirty flag may be cleared before it runs. Every path
 * returns null, and failures are logged through ErrorLogger after the application is restored or
 * its menus reset.
 */
import javax.swing.SwingUtilities;

/**
 * Background task that redraws the graph canvas, shows drawing progress, disables drawing and
 * closes the progress display. Nothing constructs its RunTaskListener.
 */
public class DrawNetworkTask4 extends BackgroundTask {

    /**
     * Listener this task belongs to; the main application is reached from it through
     * RunTaskListener.getOuter and OptionsDialog.ListenerHost.getHost.
     */
    private final RunTaskListener owner;

    /**
     * Construct a task object for displaying the network.
     */
    public DrawNetworkTask4(RunTaskListener parent, Main mainApp) {

        super(mainApp);

        owner = parent;
    } // constructor


    /**
     * Draw the network on the screen.
     */
    public Object doInBackground() {

        try {

            // Redraw the graph canvas:
            OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(owner)).main.graphCanvas.repaintGraph();

            // invokeAndWait blocks this thread until the event thread has set the progress text,
            // so the text is in place before drawing is disabled below.
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {

                    try {

                        OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).main.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
                    } // try
                    catch (Exception e) {

                        try {

                            // If the progress text cannot be set, the document is marked clean,
                            // the error is logged and the menus are put back in state 0.
                            OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).main.dirty = false;

                            new ErrorLogger(e, OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).main);

                            OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).main.setMenuStates(0);
                        } // try
                        catch (Exception f) {

                            return;
                        } // catch
                    } // catch
                } // run()
            }); // invokeAndWait()

            // Runs only after the progress text is set, because invokeAndWait above does not
            // return earlier.
            OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(owner)).main.graphCanvas.setDrawingEnabled(false);

            // Queued without waiting, so the flag below can be cleared before the progress display
            // actually closes.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).main.closeProgress();
                    } // try
                    catch (Exception e) {

                        try {

                            // restoreAfterError runs before logging, so the application state is
                            // reset even if ErrorLogger fails.
                            OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).main.restoreAfterError();

                            new ErrorLogger(e, OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).main);
                        } // try
                        catch (Exception f) {

                            return;
                        } // catch
                    } // catch
                } // run()
            }); // invokeLater()

            OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(owner)).main.dirty = false;

            return null;
        } // try
        catch (Exception e) {

            try {

                // Any failure in the steps above lands here; the result is null either way.
                OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(owner)).main.restoreAfterError();

                new ErrorLogger(e, OptionsDialog.ListenerHost.getHost(RunTaskListener.getOuter(owner)).main);
            } // try
            catch (Exception f) {

                return null;
            } // catch

            return null;
        } // catch
    } // doInBackground()


    /**
     * Static accessor so the anonymous runnables can reach the private owner.
     */
    public static RunTaskListener getOwner(DrawNetworkTask4 drawNetworkTask) {
        return drawNetworkTask.owner;
    } // getOwner()
} // DrawNetworkTask4
