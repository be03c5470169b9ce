/*
 * Runs the spokes layout on a background thread and brings the UI up to date around it, with all
 * access to Main going through RevertListener.getMain(outer). The event thread hides the context
 * menu and sets menu state 2 while this thread computes graphCanvas.spokesLayout(false). The
 * progress text is then set, drawing is disabled, and finishDrawing, menu state 0 and closing the
 * progress dialog are queued. dirty is cleared once these are queued, so it can be false before
 * finishDrawing has run.
 */
import javax.swing.SwingUtilities;

public class DefaultSpokesTask extends BackgroundTask {
    private final RevertListener outer;

    public DefaultSpokesTask(RevertListener outer, Main main) {
        super(main);

        this.outer = outer;
    }

    public Object doInBackground() {
        try {
            // invokeLater does not wait, so the layout below may start before the menu is hidden.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        RevertListener.getMain(outer).contextMenu.setVisible(false);
                        RevertListener.getMain(outer).setMenuStates(2);
                    } catch (Exception e) {
                        // A failure here clears dirty, logs it and resets menu state 0, but the
                        // background layout still goes on.
                        try {
                            RevertListener.getMain(outer).owner.dirty = false;
                            new ErrorLogger(e, RevertListener.getMain(outer).owner);
                            RevertListener.getMain(outer).owner.setMenuStates(0);
                        }catch (Exception f) {}
                    }
                }
            });
            RevertListener.getMain(outer).graphCanvas.spokesLayout(false);
            // Blocks until the progress text is set, so it shows before drawing is disabled.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        RevertListener.getMain(outer).owner.network.progressDialog.
                                logArea.
                                setText("Progress: \n\n" +
                                        "Drawing the Network");
                    } catch (Exception e) {
                        try {
                            RevertListener.getMain(outer).owner.dirty = false;
                            new ErrorLogger(e, RevertListener.getMain(outer).owner);
                            RevertListener.getMain(outer).owner.setMenuStates(0);
                        } catch (Exception f) {}
                    }
                }
            });

            RevertListener.getMain(outer).graphCanvas.setDrawingEnabled(false);

            // Queued without waiting, so doInBackground returns while this may still be pending.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        RevertListener.getMain(outer).owner.graphCanvas.finishDrawing();
                        RevertListener.getMain(outer).owner.setMenuStates(0);
                        RevertListener.getMain(outer).owner.network.progressDialog.
                                progressBar.setVisible(true);
                        RevertListener.getMain(outer).owner.closeProgress();
                    } catch (Exception e) {
                        try {
                            RevertListener.getMain(outer).owner.restoreAfterError();
                            new ErrorLogger(e, RevertListener.getMain(outer).owner);
                        } catch (Exception f) {}
                    }
                }
            });

            RevertListener.getMain(outer).dirty = false;
            return null;
        } catch (Exception e) {
            // Failures thrown on this thread, including from invokeAndWait, restore the UI and are
            // logged; a failure during that recovery is dropped.
            try {
                RevertListener.getMain(outer).owner.restoreAfterError();
                new ErrorLogger(e, RevertListener.getMain(outer).owner);
            } catch (Exception f) {}
            return null;
        }
    }

    public static RevertListener getOuter(DefaultSpokesTask task) {
        return task.outer;
    }
}
