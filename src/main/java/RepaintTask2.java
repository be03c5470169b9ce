import javax.swing.SwingUtilities;

/**
 * Edit > Copy Neighboring Edges Info of selected Nodes: puts a line per edge of the selected nodes
 * on the clipboard.
 */
public class RepaintTask2 extends BackgroundTask {
  private final FindListener controller;

  public RepaintTask2(FindListener listener, Main m) {
    super(m);
    controller = listener;
  }

  public Object doInBackground() {
    try {
      // Waits until the frame has painted synchronously before the edges of the selected nodes are
      // copied to the clipboard on this thread.
      SwingUtilities.invokeAndWait(new Runnable() {
        private final RepaintTask2 task;
        {
          task = RepaintTask2.this;
        }

        public void run() {
          try {
            FindListener.getOuter(RepaintTask2.getController(task)).owner.frame.update(FindListener.getOuter(RepaintTask2.getController(task)).owner.frame.getGraphics());
          } catch (Exception ex) {
            try {
              FindListener.getOuter(RepaintTask2.getController(task)).owner.restoreAfterError();
              new ErrorLogger(ex, FindListener.getOuter(RepaintTask2.getController(task)).owner);
            } catch (Exception ex1) {}
          }
        }
      });
      FindListener.getOuter(controller).graphCanvas.copyNeighbourEdgesInfo();

      FindListener.getOuter(controller).dirty = false;

      return null;
    } catch (Exception ex) {
      // Failures here, including those thrown by invokeAndWait, restore the UI and are logged. A
      // failure during that recovery is dropped.
      try {
        FindListener.getOuter(controller).owner.restoreAfterError();

        new ErrorLogger(ex, FindListener.getOuter(controller).owner);
      } catch (Exception ex1) {}
    }
    return null;
  }

  public static FindListener getController(RepaintTask2 task) {
    return task.controller;
  }

}
