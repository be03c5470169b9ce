import javax.swing.SwingUtilities;

/**
 * Edit > Copy Neighboring Edges Info of selected Nodes: puts a line per edge of the selected nodes
 * on the clipboard.
 */
public class CopyNeighborEdgesTask extends BackgroundTask {
  private final CopyNeighborEdgesListener controller;

  public CopyNeighborEdgesTask(CopyNeighborEdgesListener listener, Main m) {
    super(m);
    controller = listener;
  }

  public Object doInBackground() {
    try {
      // Waits until the frame has painted synchronously before the edges of the selected nodes are
      // copied to the clipboard on this thread.
      SwingUtilities.invokeAndWait(new Runnable() {
        private final CopyNeighborEdgesTask task;
        {
          task = CopyNeighborEdgesTask.this;
        }

        public void run() {
          try {
            CopyNeighborEdgesListener.getOuter(CopyNeighborEdgesTask.getController(task)).owner.frame.update(CopyNeighborEdgesListener.getOuter(CopyNeighborEdgesTask.getController(task)).owner.frame.getGraphics());
          } catch (Exception ex) {
            try {
              CopyNeighborEdgesListener.getOuter(CopyNeighborEdgesTask.getController(task)).owner.restoreAfterError();
              new ErrorLogger(ex, CopyNeighborEdgesListener.getOuter(CopyNeighborEdgesTask.getController(task)).owner);
            } catch (Exception ex1) {}
          }
        }
      });
      CopyNeighborEdgesListener.getOuter(controller).graphCanvas.copyNeighbourEdgesInfo();

      CopyNeighborEdgesListener.getOuter(controller).dirty = false;

      return null;
    } catch (Exception ex) {
      // Failures here, including those thrown by invokeAndWait, restore the UI and are logged. A
      // failure during that recovery is dropped.
      try {
        CopyNeighborEdgesListener.getOuter(controller).owner.restoreAfterError();

        new ErrorLogger(ex, CopyNeighborEdgesListener.getOuter(controller).owner);
      } catch (Exception ex1) {}
    }
    return null;
  }

  public static CopyNeighborEdgesListener getController(CopyNeighborEdgesTask task) {
    return task.controller;
  }

}
