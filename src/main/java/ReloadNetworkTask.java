/*
 * Redraws the network as a single circle in a background task, switching menus and the progress
 * dialog on the Swing event thread around the layout work. Event-thread steps go through
 * invokeLater or invokeAndWait, while oneCircleLayout and setDrawingEnabled run on the calling
 * thread. Each failure path restores the UI through restoreAfterError or resets menu states, then
 * logs via ErrorLogger. doInBackground returns null on every path.
 */
import javax.swing.SwingUtilities;

public class ReloadNetworkTask extends BackgroundTask {
    private final SelectAllListener outer;

    public ReloadNetworkTask(SelectAllListener outer, Main main) {
        super(main);
        this.outer = outer;
    }

    public Object doInBackground() {
        try {
            // invokeLater does not wait, so the context menu may still be closing while the layout
            // below starts.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        SelectAllListener.getMain(outer).contextMenu.setVisible(false);
                        SelectAllListener.getMain(outer).owner.setMenuStates(2);
                    }catch (Exception e) {
                        try {
                            SelectAllListener.getMain(outer).owner.restoreAfterError();
                            new ErrorLogger(e, SelectAllListener.getMain(outer).owner);
                        }catch (Exception f) {}
                    }
                }
            });

            SelectAllListener.getMain(outer).graphCanvas.oneCircleLayout();

            // invokeAndWait blocks until the progress text is set and throws an Error if called on
            // the event thread, so this method must run off that thread.
            SwingUtilities.invokeAndWait(new Runnable () {
                public void run () {
                    try {
                        SelectAllListener.getMain(outer).owner.network.progressDialog.logArea.
                                setText (
                                        "Progress: \n\n" +
                                        "Drawing the Network"
                                );
                    }catch (Exception e) {
                        try {
                            SelectAllListener.getMain(outer).owner.dirty = false;
                            new ErrorLogger(e, SelectAllListener.getMain(outer).owner);
                            SelectAllListener.getMain(outer).owner.setMenuStates(0);
                        }catch (Exception f) {}
                    }
                }
            });

            SelectAllListener.getMain(outer).graphCanvas.setDrawingEnabled(false);

            // Runnables queued with invokeLater run in order on the event thread, so menu state 2
            // from the first one is applied before state 0 here.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        SelectAllListener.getMain(outer).owner.setMenuStates(0);
                        SelectAllListener.getMain(outer).owner.closeProgress ();
                    }catch (Exception e) {
                        try {
                            SelectAllListener.getMain(outer).owner.restoreAfterError();
                            new ErrorLogger(e, SelectAllListener.getMain(outer).owner);
                        }catch (Exception f) {}
                    }
                }
            });

            // Cleared on this thread right away, possibly before the queued runnable above has
            // closed the progress dialog.
            SelectAllListener.getMain(outer).owner.dirty = false;
            return null;
        }catch (Exception e) {
            try {
                SelectAllListener.getMain(outer).owner.restoreAfterError();
                new ErrorLogger(e, SelectAllListener.getMain(outer).owner);
            }catch (Exception f) {}
            return null;
        }
    }

    public static SelectAllListener getOuter(ReloadNetworkTask task) {
        return task.outer;
    }
}
