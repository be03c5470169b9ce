/*
 * Runs the spokes layout off the event thread and brackets it with steps queued on the event
 * thread. First the context menu is hidden and the menus go to state 2, then the progress log gets
 * a drawing message, and last the menus return to state 0 and the progress dialog closes. Each
 * queued step catches and logs its own errors, while a failure on the background thread calls
 * restoreAfterError.
 */
import javax.swing.SwingUtilities;

public class PopupForcedSpokesTask extends BackgroundTask
{
/**
 * The listener whose Main holds the canvas and context menu; that Main's owner field is used for
 * the menus, the progress dialog and error logging.
 */
private final PopupForcedSpokesListener task;

public PopupForcedSpokesTask(PopupForcedSpokesListener task, Main owner)
	{
	super(owner);
	this.task = task;
	}

public Object doInBackground()
	{
        try
          {
          // This is queued without waiting. The event queue runs it before the progress update
          // below, while the layout may already be running on this thread.
          SwingUtilities.invokeLater(new Runnable()
            {
            public void run()
              {
	      try
	        {
                task.owner.contextMenu.setVisible(false);
	        task.owner.owner.setMenuStates(2);
	        }
	      catch (Exception e)
	        {
	        try
	          {
	          task.owner.owner.dirty = false;
	          new ErrorLogger(e, task.owner.owner);
	          task.owner.owner.setMenuStates(0);
	          }
	        catch (Exception f) {}
	        }
	      }
            });
          task.owner.graphCanvas.spokesLayout(true);
          // invokeAndWait makes the progress text appear before redraw is disabled.
          SwingUtilities.invokeAndWait(new Runnable()
            {
            public void run()
              {
	      try
	        {
                task.owner.owner.network.progressDialog.logArea.
                    setText("Progress: \n\nDrawing the Network");
	        task.owner.owner.network.progressDialog.progressBar.
                    revalidate();
	        }
	      catch (Exception e)
	        {
	        try
	          {
	          task.owner.owner.dirty = false;
	          new ErrorLogger(e, task.owner.owner);
	          task.owner.owner.setMenuStates(0);
	          }
	        catch (Exception f) {}
	        }
	      }
	    });
          // Drawing is switched off only after invokeAndWait returns, so by then the earlier
          // queued menu runnable and the progress text have both been processed.
          task.owner.graphCanvas.setDrawing(false);
          SwingUtilities.invokeLater(new Runnable()
            {
            public void run()
              {
	      try
	        {
	        task.owner.owner.setMenuStates(0);
	        task.owner.owner.closeProgress();
	        }
	      catch (Exception e)
	        {
	        try
	          {
	          task.owner.owner.dirty = false;
	          new ErrorLogger(e, task.owner.owner);
	          task.owner.owner.setMenuStates(0);
	          task.owner.owner.frame.show();
	          }
	        catch (Exception f) {}
                }
              }
            });
          // Reached only on success, and possibly while the final menu-reset runnable is still
          // waiting in the event queue.
          task.owner.dirty = false;
          return null;
	  }
        catch (Exception e)
	  {
	  try
	    {
            // An exception from the layout, invokeAndWait or setDrawing lands here and skips every
            // later step, including the queued menu reset to state 0.
            task.owner.owner.restoreAfterError();
	    new ErrorLogger(e, task.owner.owner);
	    }
	  catch (Exception f) {}
          return null;
          }
	}
}
