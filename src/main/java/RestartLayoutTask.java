/*
 * Reloads the network file as a background task, bracketing the load with menu-state changes on
 * the Swing event thread. Menu state 2 is queued before the load and state 0 after it. Both go
 * through invokeLater, so the event thread applies them in that order. Both the normal and the
 * failure path clear the dirty flag of the listener's outer object and return null; on failure the
 * error is logged and the menus are set back to state 0.
 */
import javax.swing.SwingUtilities;

public class RestartLayoutTask extends BackgroundTask {

    /**
     * Listener whose outer object holds the menus, the dirty flag and the load method, reached
     * through NewFileListener.getOuter.
     */
    private final NewFileListener owner;


    public RestartLayoutTask(NewFileListener parent, Main mainApp) {

        super(mainApp);

        this.owner = parent;
    } // constructor


    public Object doInBackground() {

        try {

            // Queued, not waited for, so the load below may start before the menus change.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        NewFileListener.getOuter(getOwner(RestartLayoutTask.this)).setMenuStates(2);
                    } // try
                    catch (Exception e) {

                        try {

                            NewFileListener.getOuter(getOwner(RestartLayoutTask.this)).dirty = false;

                            new ErrorLogger(e, NewFileListener.getOuter(getOwner(RestartLayoutTask.this)).owner);

                            NewFileListener.getOuter(getOwner(RestartLayoutTask.this)).setMenuStates(0);
                        } // try
                        catch (Exception f) {

                            return;
                        } // catch
                    } // catch
                } // run()
            }); // invokeLater()

            // Runs on this task's thread, between the two queued menu updates.
            NewFileListener.getOuter(owner).loadNetworkFile();

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        NewFileListener.getOuter(getOwner(RestartLayoutTask.this)).setMenuStates(0);
                    } // try
                    catch (Exception e) {

                        try {

                            NewFileListener.getOuter(getOwner(RestartLayoutTask.this)).dirty = false;

                            new ErrorLogger(e, NewFileListener.getOuter(getOwner(RestartLayoutTask.this)).owner);

                            NewFileListener.getOuter(getOwner(RestartLayoutTask.this)).setMenuStates(0);
                        } // try
                        catch (Exception f) {

                            return;
                        } // catch
                    } // catch
                } // run()
            }); // invokeLater()


            NewFileListener.getOuter(owner).dirty = false;

            return null;
        } // try
        catch (Exception e) {

            try {

                NewFileListener.getOuter(owner).dirty = false;

                new ErrorLogger(e, NewFileListener.getOuter(owner).owner);

                // Called from the task thread here, not through invokeLater as in the normal path.
                NewFileListener.getOuter(owner).setMenuStates(0);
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
    public static NewFileListener getOwner(RestartLayoutTask restartLayoutTask) {
        return restartLayoutTask.owner;
    } // getOwner()
} // RestartLayoutTask
