import javax.swing.SwingUtilities;

/**
 * Layout > Dual Ring > Highly Connected Out: menus to state 2, the dual ring with the hubs outside,
 * progress label shown, drawing off, then menus to state 0 and progress closed.
 */
public class ConnectedOutTask extends BackgroundTask {

    private final ConnectedOutListener owner;
    

    public ConnectedOutTask(ConnectedOutListener parent, Main mainApp) {

        super(mainApp);

        owner = parent;
    } // constructor


    /**
     * Lay out the dual ring, hubs outside
     */
    public Object doInBackground() {

        try {

            // This update is queued first, so it has always run by the time the invokeAndWait
            // below returns, since the event queue runs in order.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner.setMenuStates(2);
                    } // try
                    catch (Exception e) {

                        try {

                            // Restore the sensitivity of other GUI-controls:
                            ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner.restoreAfterError();

                            new ErrorLogger(e, ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner);
                        } // try
                        catch (Exception f) {

                            // Ignore the exception silently.
                        } // catch
                    } // catch
                } // run()
            }); // invokeLater()

            // Runs on this thread, possibly before the menus have changed.
            ConnectedOutListener.getOuter(owner).graphCanvas.dualRingLayout(false);

            // Blocks until the progress label is set, so the label is showing before drawing is
            // disabled.
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {

                    try {

                        ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
                    } // try
                    catch (Exception e) {

                        try {

                            ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner.dirty = false;

                            new ErrorLogger(e, ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner);

                            ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner.setMenuStates(0);
                        } // try

                        catch (Exception f) {

                            // Ignore the exception silently.
                        } // catch
                    } // catch
                } // run()
            }); // invokeAndWait()

            ConnectedOutListener.getOuter(owner).graphCanvas.setDrawingEnabled(false);

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        // setMenuStates comes first. If it throws, closeProgress is skipped and
                        // restoreAfterError handles the GUI instead.
                        ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner.setMenuStates(0);

                        ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner.closeProgress();
                    } // try
                    catch (Exception e) {

                        try {

                        	// Restore the sensitivity of other GUI-controls:
                        	ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner.restoreAfterError();

                            new ErrorLogger(e, ConnectedOutListener.getOuter(getOwner(ConnectedOutTask.this)).owner);
                        } // try
                        catch (Exception f) {

                            // Ignore the exception silently.
                        } // catch
                    } // catch
                } // run()
            }); // invokeLater()

            // dirty is cleared on this thread, possibly before the queued menu reset and
            // closeProgress have run.
            ConnectedOutListener.getOuter(owner).owner.dirty = false;

            return null;
        } // try
        catch (Exception e) {

            // Failures on this thread, including an interrupted invokeAndWait, restore the GUI and
            // are logged. null is returned either way.
            try {

            	// Restore the sensitivity of other GUI-controls:
            	ConnectedOutListener.getOuter(owner).owner.restoreAfterError();

                new ErrorLogger(e, ConnectedOutListener.getOuter(owner).owner);
            } // try
            catch (Exception f) {

                return null;
            } // catch

            return null;
        } // catch
    } // doInBackground()


    public static ConnectedOutListener getOwner(ConnectedOutTask redrawNetworkTask) {
        return redrawNetworkTask.owner;
    } // getOwner()
} // ConnectedOutTask
