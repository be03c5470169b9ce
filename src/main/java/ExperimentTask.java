/*
 * Rebuilds the results and redraws the network as a background task. A posted event-thread step
 * hides the context menu and sets menu state 2. The worker thread then reloads the interactions,
 * refreshes the colour indexes and lays out the nodes. Legend updates, the progress text and the
 * final repaint run on the event thread, and the progress text step blocks the worker. Each step
 * reaches the shared model and UI through NodeReportListener.outerOf on the stored listener.
 */
import javax.swing.SwingUtilities;

public class ExperimentTask extends BackgroundTask {
  /**
   * Each Runnable reaches this listener through getController(task).
   */
  private final NodeReportListener controller;

  public ExperimentTask(NodeReportListener listener, Main m) {
    super(m);
    controller = listener;
  }

  public Object doInBackground() {
    try {
      SwingUtilities.invokeLater(new Runnable() {
        private final ExperimentTask task;
        {
          task = ExperimentTask.this;
        }

        public void run() {
          try {
            NodeReportListener.outerOf(ExperimentTask.getController(task)).contextMenu.setVisible(false);
            NodeReportListener.outerOf(ExperimentTask.getController(task)).setMenuStates(2);
          } catch (Exception ex) {
            try {
              NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, NodeReportListener.outerOf(ExperimentTask.getController(task)).owner);
              NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });

      // The results are reset first, so every later step works on the fresh results.
      NodeReportListener.outerOf(controller).initResults();

      // The interactions among the selected nodes are loaded and the colour indexes refreshed, all
      // before the canvas takes the new edges and the nodes are laid out.
      NodeReportListener.outerOf(controller).network.loadExistingInteractions();
      NodeReportListener.outerOf(controller).network.refreshColours();
      NodeReportListener.outerOf(controller).network.processColours.refresh();
      NodeReportListener.outerOf(controller).network.systemColours.pruneNames();
      NodeReportListener.outerOf(controller).network.sourceColours.filterNames();
      NodeReportListener.outerOf(controller).graphCanvas.refreshCanvas();
      NodeReportListener.outerOf(controller).owner.graphCanvas.layoutNodes();

      // The legend is rebuilt without waiting, so it may still be updating while the worker goes
      // on to the next checks.
      SwingUtilities.invokeLater(new Runnable() {
        private final ExperimentTask task;
        {
          task = ExperimentTask.this;
        }

        public void run() {
          try {
            NodeReportListener.outerOf(ExperimentTask.getController(task)).legendPanel.clear();
            NodeReportListener.outerOf(ExperimentTask.getController(task)).legendPanel.refresh();
          } catch (Exception ex) {
            try {
              NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, NodeReportListener.outerOf(ExperimentTask.getController(task)).owner);
              NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });


      // With no network on the canvas, copying node info is disabled. Unlike in the other steps,
      // this call runs on the worker thread.
      if (!NodeReportListener.outerOf(controller).owner.graphCanvas.hasNetwork())
        NodeReportListener.outerOf(controller).setCopyNodeInfoEnabled(false);

      // The canvas is redrawn only when the history has at least one entry; with an empty history
      // this step is skipped.
      if (NodeReportListener.outerOf(controller).history.size() > 0) {
        NodeReportListener.outerOf(controller).graphCanvas.redraw();
      }


      // The worker blocks here until the progress text is set, so the text shows before drawing is
      // switched off.
      SwingUtilities.invokeAndWait(new Runnable() {
        private final ExperimentTask task;
        {
          task = ExperimentTask.this;
        }

        public void run() {
          try {
            NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
          } catch (Exception ex) {
            try {
              NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.dirty = false;
              new ErrorLogger(ex, NodeReportListener.outerOf(ExperimentTask.getController(task)).owner);
              NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.setMenuStates(0);
            } catch (Exception ex1) {}
          }
        }
      });


      NodeReportListener.outerOf(controller).graphCanvas.setDrawing(false);

      // The last step repaints the view, sets menu state 0, shows the progress bar again and only
      // then closes the progress dialog.
      SwingUtilities.invokeLater(new Runnable() {
        private final ExperimentTask task;
        {
          task = ExperimentTask.this;
        }

        public void run() {
          try {
            NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.graphCanvas.repaintView();
            NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.setMenuStates(0);
            NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.network.progressDialog.progressBar.setVisible(true);
            NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.closeProgress();
          } catch (Exception ex) {
            // Here recovery goes through restoreAfterError, while the earlier steps clear dirty
            // and set menu state 0 themselves.
            try {
              NodeReportListener.outerOf(ExperimentTask.getController(task)).owner.restoreAfterError();
              new ErrorLogger(ex, NodeReportListener.outerOf(ExperimentTask.getController(task)).owner);
            } catch (Exception ex1) {}
          }
        }
      });

      // Cleared on the worker thread once the final step is posted, which may be before that step
      // has run.
      NodeReportListener.outerOf(controller).dirty = false;

      return null;

    } catch (Exception ex) {
      try {
        NodeReportListener.outerOf(controller).owner.restoreAfterError();
        new ErrorLogger(ex, NodeReportListener.outerOf(controller).owner);
      } catch (Exception ex1) {}
    }
    return null;
  }

  public static NodeReportListener getController(ExperimentTask task) {
    return task.controller;
  }

}
