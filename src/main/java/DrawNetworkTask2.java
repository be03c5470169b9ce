/*
 * Runs the spoked dual ring layout as a background task, with the event thread and the worker
 * thread taking turns. First a step is posted to hide the context menu and set menu state 2. The
 * worker then refreshes the colours and runs the layout, and waits while the event thread sets the
 * progress text. It then switches drawing off and posts a last step that sets menu state 0 and
 * closes the progress dialog. Every step reaches the shared menus, network and canvas through
 * ExportListener.outerOf on the stored listener.
 */
import javax.swing.SwingUtilities;

/**
 * Popup "Spoked Dual Ring Layout": refreshes the colour indexes and lays out the spoked dual ring
 * off the event thread, then restores the menus.
 */
public class DrawNetworkTask2 extends BackgroundTask {
  /**
   * Each posted Runnable reads this listener through the static getController, never the field
   * directly.
   */
  private final ExportListener controller;

  public DrawNetworkTask2(ExportListener listener, Main m) {
    super(m);
    controller = listener;
  }

  public Object doInBackground()  {
    try {

      SwingUtilities.invokeLater(new Runnable() {
        // Holds the enclosing task so that run() can pass it to getController.
        private final DrawNetworkTask2 task;
        {
          task = DrawNetworkTask2.this;
        }

        public void run() {
          try {
            ExportListener.outerOf(DrawNetworkTask2.getController(task)).contextMenu.setVisible(false);
            ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner.setMenuStates(2);
          } catch (Exception ex) {
            try {
              ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner);
              ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      // Colours are refreshed before the layout runs.
      ExportListener.outerOf(controller).network.refreshColours();

      ExportListener.outerOf(controller).graphCanvas.spokedDualRingLayout();

      // Blocks until the progress text is set, so it shows before drawing is switched off.
      SwingUtilities.invokeAndWait(new Runnable() {
        private final DrawNetworkTask2 task;
        {
          task = DrawNetworkTask2.this;
        }

        public void run() {
          try {
            ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
            ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner.network.progressDialog.progressBar.revalidate();
          } catch (Exception ex) {
            try {
              ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner);
              ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      // This runs only after the progress text is set.
      ExportListener.outerOf(controller).graphCanvas.setDrawing(false);

      SwingUtilities.invokeLater(new Runnable() {
        private final DrawNetworkTask2 task;
        {
          task = DrawNetworkTask2.this;
        }

        public void run() {
          try {
            ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner.setMenuStates(0);
            ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner.closeProgress();
          } catch (Exception ex) {
            try {
              ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner.restoreAfterError();
              new ErrorLogger(ex, ExportListener.outerOf(DrawNetworkTask2.getController(task)).owner);
            } catch (Exception ex1) {}
          }
        }
      });

      // This runs on the worker thread right after the last step is posted, so dirty may be false
      // before the menus and progress dialog are restored.
      ExportListener.outerOf(controller).dirty = false;

      return null;

    } catch (Exception ex) {
      try {
        ExportListener.outerOf(controller).owner.restoreAfterError();
        new ErrorLogger(ex, ExportListener.outerOf(controller).owner);
      } catch (Exception ex1) {}
    }
    return null;
  }

  public static ExportListener getController(DrawNetworkTask2 task) {
    return task.controller;
  }
}
