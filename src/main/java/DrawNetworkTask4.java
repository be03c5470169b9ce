import javax.swing.SwingUtilities;

/**
 * Background task that clears the graph canvas, shows drawing progress, disables drawing and
 * closes the progress display.
 */
public class DrawNetworkTask4 extends BackgroundTask {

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

            // Clear the graphcanvas itself:
            MainController.ListenerHost.getHost(RunTaskListener.getOuter(owner)).mainApp.graphCanvas.clearGraph();

            // invokeAndWait blocks until the progress label is set, so the label is updated before
            // drawing is disabled.
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {

                    try {

                        MainController.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).mainApp.colourStore.progressPanel.progressLabel.setText("Progress: \n\nDrawing the Network");
                    } // try
                    catch (Exception e) {

                        // A failure to set the label clears dirty, logs the error and resets the
                        // menus to state 0. The task still goes on.
                        try {

                            MainController.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).mainApp.dirty = false;

                            new ErrorLogger(e, MainController.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).mainApp);

                            MainController.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).mainApp.setMenuStates(0);
                        } // try
                        catch (Exception f) {

                            return;
                        } // catch
                    } // catch
                } // run()
            }); // invokeAndWait()

            MainController.ListenerHost.getHost(RunTaskListener.getOuter(owner)).mainApp.graphCanvas.setDrawingEnabled(false);

            // invokeLater returns at once, so dirty may be cleared below before closeProgress has
            // run.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        MainController.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).mainApp.closeProgress();
                    } // try
                    catch (Exception e) {

                        try {

                            MainController.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).mainApp.restoreAfterError();

                            new ErrorLogger(e, MainController.ListenerHost.getHost(RunTaskListener.getOuter(getOwner(DrawNetworkTask4.this))).mainApp);
                        } // try
                        catch (Exception f) {

                            return;
                        } // catch
                    } // catch
                } // run()
            }); // invokeLater()

            MainController.ListenerHost.getHost(RunTaskListener.getOuter(owner)).mainApp.dirty = false;

            return null;
        } // try
        catch (Exception e) {

            // Failures on this thread, including an interrupted or failed invokeAndWait, restore
            // the GUI and are logged. The task always returns null.
            try {

                MainController.ListenerHost.getHost(RunTaskListener.getOuter(owner)).mainApp.restoreAfterError();

                new ErrorLogger(e, MainController.ListenerHost.getHost(RunTaskListener.getOuter(owner)).mainApp);
            } // try
            catch (Exception f) {

                return null;
            } // catch

            return null;
        } // catch
    } // doInBackground()


    /**
     * Static accessor for the anonymous runnables.
     */
    public static RunTaskListener getOwner(DrawNetworkTask4 drawNetworkTask) {
        return drawNetworkTask.owner;
    } // getOwner()
} // DrawNetworkTask4
