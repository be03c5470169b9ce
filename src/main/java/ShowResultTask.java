/*
 * Builds the selection report on the background thread, then shows the report window on the Swing
 * event thread and waits for that step before clearing the owner's dirty flag.
 */
import javax.swing.SwingUtilities;

public class ShowResultTask extends BackgroundTask
{
private final SelectedNodesReportListener handler;

public ShowResultTask(SelectedNodesReportListener handler, Main owner)
	{
	super(owner);
	this.handler = handler;
	}

public Object doInBackground()
	{
        try
          {
	  // The report is built before anything is shown.
	  handler.owner.selectionModel.buildReport();
          SwingUtilities.invokeAndWait(new Runnable()
            {
            public void run()
              {
              try
                {
	        handler.owner.selectionModel.setLocationRelativeTo(handler.owner.owner.frame);
	        handler.owner.selectionModel.textArea.setEditable(false);
                // Caret and selection go to position 0 so the report opens at its top.
                handler.owner.selectionModel.textArea.moveCaretPosition(0);
	        handler.owner.selectionModel.textArea.select(0,0);
	        handler.owner.selectionModel.setVisible(true);
                }
              catch (Exception e)
	        {
	        // Errors raised while showing are handled here and never reach the outer catch, so the
	        // menus are not reset and dirty is still cleared below.
	        try
                  {
	          handler.owner.owner.restoreAfterError();
                  new ErrorLogger(e, handler.owner.owner);
	          }
	        catch (Exception f) {}
                }
              }
            });
          handler.owner.owner.dirty = false;
          return null;
	  }
        catch (Exception e)
	  {
	  // Reached when buildReport() fails or the wait is interrupted: the dirty flag is cleared and the
	  // menus return to state 0.
	  try
	    {
	    handler.owner.owner.dirty = false;
	    new ErrorLogger(e, handler.owner.owner);
	    handler.owner.owner.setMenuStates(0);
	    }
	  catch (Exception f) {}
          return null;
          }
	}
}
