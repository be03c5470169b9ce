import javax.swing.SwingUtilities;

/**
 * Background task that activates the mode switcher. The menus are in state 2 while it starts and
 * in state 0 afterwards.
 */
public class StartLayoutTask extends BackgroundTask {

    private final UndoListener owner;


    public StartLayoutTask(UndoListener parent, Main mainApp) {

        super(mainApp);

        owner = parent;
    } // constructor


    public Object doInBackground() {

        try {

            // Both menu updates are queued with invokeLater and run in order, so state 2 is always
            // applied before state 0. The save may run before either of them.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        UndoListener.getOuter(getOwner(StartLayoutTask.this)).setMenuStates(2);
                    } // try
                    catch (Exception e) {

                        // On a menu failure dirty is cleared, the error logged and the menus reset
                        // to state 0.
                        try {

                            UndoListener.getOuter(getOwner(StartLayoutTask.this)).dirty = false;

                            new ErrorLogger(e, UndoListener.getOuter(getOwner(StartLayoutTask.this)).owner);

                            UndoListener.getOuter(getOwner(StartLayoutTask.this)).setMenuStates(0);
                        } // try
                        catch (Exception f) {

                            return;
                        } // catch
                    } // catch
                } // run()
            }); // invokeLater()

            UndoListener.getOuter(owner).fileLoader.save(true);

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        UndoListener.getOuter(getOwner(StartLayoutTask.this)).setMenuStates(0);
                    } // try
                    catch (Exception e) {

                        try {

                            UndoListener.getOuter(getOwner(StartLayoutTask.this)).dirty = false;

                            new ErrorLogger(e, UndoListener.getOuter(getOwner(StartLayoutTask.this)).owner);

                            UndoListener.getOuter(getOwner(StartLayoutTask.this)).setMenuStates(0);
                        } // try
                        catch (Exception f) {

                            return;
                        } // catch
                    } // catch
                } // run()
            }); // invokeLater()


            // dirty is cleared on this thread, possibly before the queued menu updates have run.
            UndoListener.getOuter(owner).dirty = false;

            return null;
        } // try
        catch (Exception e) {

            // Failures here clear dirty, log the error and reset the menus. null is returned
            // either way.
            try {

                UndoListener.getOuter(owner).dirty = false;

                new ErrorLogger(e, UndoListener.getOuter(owner).owner);

                UndoListener.getOuter(owner).setMenuStates(0);
            } // try
            catch (Exception f) {

                return null;
            } // catch

            return null;
        } // catch
    } // doInBackground()


    public static UndoListener getOwner(StartLayoutTask startLayoutTask) {
        return startLayoutTask.owner;
    } // getOwner()
} // StartLayoutTask
