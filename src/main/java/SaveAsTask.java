import javax.swing.SwingUtilities;

/**
 * File > Save As: saves the network under a new name. The menus are in state 2 while it starts and
 * in state 0 afterwards.
 */
public class SaveAsTask extends BackgroundTask {

    private final SaveAsListener owner;


    public SaveAsTask(SaveAsListener parent, Main mainApp) {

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

                        SaveAsListener.getOuter(getOwner(SaveAsTask.this)).setMenuStates(2);
                    } // try
                    catch (Exception e) {

                        // On a menu failure dirty is cleared, the error logged and the menus reset
                        // to state 0.
                        try {

                            SaveAsListener.getOuter(getOwner(SaveAsTask.this)).dirty = false;

                            new ErrorLogger(e, SaveAsListener.getOuter(getOwner(SaveAsTask.this)).owner);

                            SaveAsListener.getOuter(getOwner(SaveAsTask.this)).setMenuStates(0);
                        } // try
                        catch (Exception f) {

                            return;
                        } // catch
                    } // catch
                } // run()
            }); // invokeLater()

            SaveAsListener.getOuter(owner).fileLoader.save(true);

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        SaveAsListener.getOuter(getOwner(SaveAsTask.this)).setMenuStates(0);
                    } // try
                    catch (Exception e) {

                        try {

                            SaveAsListener.getOuter(getOwner(SaveAsTask.this)).dirty = false;

                            new ErrorLogger(e, SaveAsListener.getOuter(getOwner(SaveAsTask.this)).owner);

                            SaveAsListener.getOuter(getOwner(SaveAsTask.this)).setMenuStates(0);
                        } // try
                        catch (Exception f) {

                            return;
                        } // catch
                    } // catch
                } // run()
            }); // invokeLater()


            // dirty is cleared on this thread, possibly before the queued menu updates have run.
            SaveAsListener.getOuter(owner).dirty = false;

            return null;
        } // try
        catch (Exception e) {

            // Failures here clear dirty, log the error and reset the menus. null is returned
            // either way.
            try {

                SaveAsListener.getOuter(owner).dirty = false;

                new ErrorLogger(e, SaveAsListener.getOuter(owner).owner);

                SaveAsListener.getOuter(owner).setMenuStates(0);
            } // try
            catch (Exception f) {

                return null;
            } // catch

            return null;
        } // catch
    } // doInBackground()


    public static SaveAsListener getOwner(SaveAsTask startLayoutTask) {
        return startLayoutTask.owner;
    } // getOwner()
} // SaveAsTask
