/*
 * Runs the concentric-circles layout on a worker thread and brackets it with GUI updates posted to
 * the event thread: menus to state 2, the layout, the progress label, drawing off, then menus to
 * state 0 and progress closed. outer.outer is the listener's Main, which supplies the graph
 * canvas. outer.outer.owner is that Main's owner field, which holds the menus, the progress dialog
 * and the dirty flag.
 */
import javax.swing.SwingUtilities;

public class ConcentricCirclesTask extends BackgroundTask {
  private final ConcentricCirclesListener outer;
  /**
   * owner goes to BackgroundTask; the listener is kept to reach its Main.
   */
  public ConcentricCirclesTask(ConcentricCirclesListener outer, Main owner)  {
    super(owner);
    this.outer = outer;
  }

  public Object doInBackground()
  {
    try
      {

        // Queued without waiting, so the layout may start before the menus switch. The queue runs
        // in order, so this has run by the time the invokeAndWait below returns.
        SwingUtilities.invokeLater(
          new Runnable()
          {
            private final ConcentricCirclesTask outer;
            {
              this.outer = ConcentricCirclesTask.this ;
            }
          public void run()
          {
            try
            {
              this.outer.outer.outer.owner.setMenuStates(2);
            }
            catch (Exception e)
            {
              try
              {
                this.outer.outer.outer.owner.restoreAfterError();

                //Log the current error.
                ErrorLogger error = new ErrorLogger(e, this.outer.outer.outer.owner);

              }
              catch (Exception e2) { }
            }
          }
        });


        // Runs on this worker thread, not the event thread.
        this.outer.outer.graphCanvas.concentricCirclesLayout();

        // Blocks until the progress label is set, so it shows before drawing is switched off. If
        // the label fails, dirty is cleared and the menus reset, but the worker carries on.
        SwingUtilities.invokeAndWait(new Runnable()
          {
            private final ConcentricCirclesTask outer;
            {
              this.outer = ConcentricCirclesTask.this ;
            }
          public void run()
          {
            try
            {
              this.outer.outer.outer.owner.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network") ;
            }
            catch (Exception e)
            {
              try
              {
                this.outer.outer.outer.owner.dirty = false;
                //Log the current error.
                ErrorLogger error = new ErrorLogger(e, this.outer.outer.outer.owner);
                this.outer.outer.outer.owner.setMenuStates(0);
              }
              catch (Exception e2) { }
            }
          }
        });

        this.outer.outer.graphCanvas.setDrawing(false);

        SwingUtilities.invokeLater(
          new Runnable()
          {
            private final ConcentricCirclesTask outer;
            {
              this.outer = ConcentricCirclesTask.this ;
            }
          public void run()
          {
            try
            {
              // If setMenuStates throws, closeProgress is skipped and restoreAfterError handles
              // the GUI.
              this.outer.outer.outer.owner.setMenuStates(0);
              this.outer.outer.outer.owner.closeProgress() ;
            }
            catch (Exception e)
            {
              try
              {
                this.outer.outer.outer.owner.restoreAfterError();

                //Log the current error.
                ErrorLogger error = new ErrorLogger(e, this.outer.outer.outer.owner);

              }
              catch (Exception e2) { }
            }
          }
        });

        // Cleared on the worker thread, possibly before the queued menu reset and closeProgress
        // run.
        this.outer.outer.owner.dirty = false;

  } catch (Exception e)
  {
    // Worker-thread failures, including an interrupted invokeAndWait, restore the GUI and are
    // logged; null is returned either way.
    try
              {
                this.outer.outer.owner.restoreAfterError();

                //Log the current error.
                ErrorLogger error = new ErrorLogger(e, this.outer.outer.owner);

              }
              catch (Exception e2) { }
  }



  return null;
  }
}
