/*
 * Reloads the network after filtering as a background task. The worker thread reloads the
 * interactions, refreshes the colours and canvas, and lays out the nodes. The event thread handles
 * the colour-name indexes, the legend, the progress text and the menu state, and most of those
 * steps block the worker with invokeAndWait. All shared state is reached through
 * GridListener.outerOf on the stored listener. Event-thread errors are logged and set the menus to
 * state 0, while a worker-thread error falls back to restoreAfterError.
 */
import javax.swing.SwingUtilities;

public class FilterTask extends BackgroundTask {
  /**
   * Each posted Runnable reaches this listener through getController(task).
   */
  private final GridListener controller;

  public FilterTask(GridListener listener, Main m) {
    super(m);
    controller = listener;
  }

  public Object doInBackground() {
    try {
      // This step is posted without waiting, so loading the interactions may begin before the
      // context menu is hidden.
      SwingUtilities.invokeLater(new Runnable() {
        private final FilterTask task;
        {
          task = FilterTask.this;
        }

        public void run() {
          try {
            GridListener.outerOf(FilterTask.getController(task)).contextMenu.setVisible(false);
            GridListener.outerOf(FilterTask.getController(task)).setMenuStates(2);
          } catch (Exception ex) {
            try {
              GridListener.outerOf(FilterTask.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, GridListener.outerOf(FilterTask.getController(task)).owner);
              GridListener.outerOf(FilterTask.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      // The interactions are loaded before the colour-name indexes below are refreshed from them.
      GridListener.outerOf(controller).network.loadExistingInteractions();

      // Unlike ExperimentTask, the process, system and source colour indexes are refreshed on the
      // event thread here. The worker waits for this step, so refreshColours always follows it.
      SwingUtilities.invokeAndWait(new Runnable() {
        private final FilterTask task;
        {
          task = FilterTask.this;
        }

        public void run() {
          try {
            GridListener.outerOf(FilterTask.getController(task)).owner.network.processColours.refresh();
            GridListener.outerOf(FilterTask.getController(task)).owner.network.systemColours.pruneNames();
            GridListener.outerOf(FilterTask.getController(task)).owner.network.sourceColours.filterNames();
            GridListener.outerOf(FilterTask.getController(task)).owner.graphCanvas.repaintView();
          } catch (Exception ex) {
            try {
              GridListener.outerOf(FilterTask.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, GridListener.outerOf(FilterTask.getController(task)).owner);
              GridListener.outerOf(FilterTask.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      GridListener.outerOf(controller).network.refreshColours();

      // The canvas is refreshed before the node layout, so the layout works on the current edges.
      GridListener.outerOf(controller).owner.graphCanvas.refreshCanvas();

      GridListener.outerOf(controller).owner.graphCanvas.layoutNodes();

      // The worker blocks until copying node info is disabled; when a network is present this step
      // is skipped.
      if (!GridListener.outerOf(controller).owner.graphCanvas.hasNetwork()) {
        SwingUtilities.invokeAndWait(new Runnable() {
          private final FilterTask task;
          {
            task = FilterTask.this;
          }

          public void run() {
            try {
              GridListener.outerOf(FilterTask.getController(task)).owner.setCopyNodeInfoEnabled(false);
            } catch (Exception ex) {
              try {
                GridListener.outerOf(FilterTask.getController(task)).owner.dirty = false;
                new ErrorLogger(ex, GridListener.outerOf(FilterTask.getController(task)).owner);
                GridListener.outerOf(FilterTask.getController(task)).owner.setMenuStates(0);
              } catch (Exception ex1) {}
            }
          }
        });

      }

      // The legend rebuild and the progress text both finish before drawing is switched off on the
      // next line.
      SwingUtilities.invokeAndWait(new Runnable() {
        private final FilterTask task;
        {
          task = FilterTask.this;
        }

        public void run() {
          try {
            GridListener.outerOf(FilterTask.getController(task)).legendPanel.clear();
            GridListener.outerOf(FilterTask.getController(task)).legendPanel.refresh();
            GridListener.outerOf(FilterTask.getController(task)).owner.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
          } catch (Exception ex) {
            try {
              GridListener.outerOf(FilterTask.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, GridListener.outerOf(FilterTask.getController(task)).owner);
              GridListener.outerOf(FilterTask.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      GridListener.outerOf(controller).graphCanvas.setDrawing(false);

      // This last step is posted without waiting, so the worker clears dirty and returns right
      // away.
      SwingUtilities.invokeLater(new Runnable() {
        private final FilterTask task;
        {
          task = FilterTask.this;
        }

        public void run() {
          try {
            GridListener.outerOf(FilterTask.getController(task)).owner.setMenuStates(0);
            GridListener.outerOf(FilterTask.getController(task)).owner.closeProgress();
          } catch (Exception ex) {
            // Every event-thread step in this class, the last one included, recovers by clearing
            // dirty and setting menu state 0.
            try {
              GridListener.outerOf(FilterTask.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, GridListener.outerOf(FilterTask.getController(task)).owner);
              GridListener.outerOf(FilterTask.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      GridListener.outerOf(controller).dirty = false;

      return null;

    } catch (Exception ex) {
      try {
        GridListener.outerOf(controller).owner.restoreAfterError();
        new ErrorLogger(ex, GridListener.outerOf(controller).owner);
      } catch (Exception ex1) {}
    }
    return null;
  }

  public static GridListener getController(FilterTask task) {
    return task.controller;
  }
}
