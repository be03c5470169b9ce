/*
 * Rebuilds the default spokes layout as a background task. A posted event-thread step hides the
 * context menu and sets menu state 2. The worker thread then runs the layout and waits while the
 * event thread sets the progress text. It switches drawing off and posts a final step that
 * repaints the view, sets menu state 0 and closes the progress dialog. Every step reaches the
 * shared canvas, menus and network through HelpListener.outerOf on the stored listener.
 */
import javax.swing.SwingUtilities;

/**
 * Popup "Create Default Spokes": lays out the default spokes off the event thread, with menu
 * state 2 during the run, a progress label, and menu state 0 at the end.
 */
public class ProcessNetworkTask extends BackgroundTask {
  /**
   * Each Runnable reaches this listener through getController(task).
   */
  private final HelpListener controller;

  public ProcessNetworkTask(HelpListener listener, Main m) {
    super(m);
    controller = listener;
  }

  public Object doInBackground() {
    try {

      // This is posted without waiting, so the layout may start before the context menu is hidden.
      SwingUtilities.invokeLater(new Runnable() {
        private final ProcessNetworkTask task;
        {
          task = ProcessNetworkTask.this;
        }

        public void run() {
          try {
            HelpListener.outerOf(ProcessNetworkTask.getController(task)).contextMenu.setVisible(false);
            HelpListener.outerOf(ProcessNetworkTask.getController(task)).setMenuStates(2);
          } catch (Exception ex) {
            try {
              HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner);
              HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      // The layout runs on the worker thread, so the event thread stays free to repaint the
      // progress dialog.
      HelpListener.outerOf(controller).graphCanvas.spokesLayout(false);

      // The worker blocks until the progress text is set, so the text shows before drawing is
      // switched off.
      SwingUtilities.invokeAndWait(new Runnable() {
        private final ProcessNetworkTask task;
        {
          task = ProcessNetworkTask.this;
        }

        public void run() {
          try {
            HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
          } catch (Exception ex) {
            try {
              HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner);
              HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      HelpListener.outerOf(controller).graphCanvas.setDrawing(false);

      // The final step repaints before closing the progress dialog, and shows the progress bar
      // again before the dialog closes.
      SwingUtilities.invokeLater(new Runnable() {
        private final ProcessNetworkTask task;
        {
          task = ProcessNetworkTask.this;
        }

        public void run() {
          try {
            HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner.graphCanvas.repaintView();
            HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner.setMenuStates(0);
            HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner.network.progressDialog.progressBar.setVisible(true);
            HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner.closeProgress();
          } catch (Exception ex) {
            try {
              // The final step recovers through restoreAfterError, while the earlier steps clear
              // dirty and set menu state 0.
              HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner.restoreAfterError();
              new ErrorLogger(ex, HelpListener.outerOf(ProcessNetworkTask.getController(task)).owner);
            } catch (Exception ex1) {}
          }
        }
      });

      // Cleared once the final step is posted, which may be before it has run.
      HelpListener.outerOf(controller).dirty = false;

      return null;

    } catch (Exception ex) {
      try {
        HelpListener.outerOf(controller).owner.restoreAfterError();
        new ErrorLogger(ex, HelpListener.outerOf(controller).owner);
      } catch (Exception ex1) {}
    }
    return null;
  }

  public static HelpListener getController(ProcessNetworkTask task) {
    return task.controller;
  }
}
