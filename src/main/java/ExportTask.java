/*
 * Exports the image on a background thread: it first has the event thread redraw the frame and
 * waits for that, then calls the parent's imageSaver.exportImage and clears the parent's dirty
 * flag. A failure in either step calls restoreAfterError on the owner and is logged, and the task
 * always returns null.
 */
import javax.swing.SwingUtilities;

public class ExportTask extends BackgroundTask
{

   public ExportTask(ExportItemListener listener, Main main)
   {
      super(main);
      this.listener = listener;
   }

   public Object doInBackground()
   {
      try
      {
         // Waits for the frame to repaint with its own Graphics before the export runs.
         SwingUtilities.invokeAndWait(new Runnable()
         {
            private final ExportTask task = ExportTask.this;
            
            public void run()
            {
               try
               {
                  ExportItemListener.getParent(task.listener).owner.frame.update
                    (ExportItemListener.getParent(task.listener).owner.frame.getGraphics());
               }
               catch(Exception ex)
               {
                  try
                  {
                     ExportItemListener.getParent(task.listener).owner.restoreAfterError();
         			new ErrorLogger(ex, ExportItemListener.getParent(task.listener).owner);
                  }
                  catch(Exception e)
                  {
                  }
              }
          }
         } );
         // This runs even when the redraw failed, because that error was caught inside run.
         // invokeAndWait has returned by this point, so the redraw has finished.
         ExportItemListener.getParent(listener).imageSaver.exportImage();
         ExportItemListener.getParent(listener).dirty = false;
      }
      catch(Exception ex)
      {
         try
         {
            ExportItemListener.getParent(listener).owner.restoreAfterError();
        new ErrorLogger(ex, ExportItemListener.getParent(listener).owner);
         }
         catch(Exception e)
         {
         }
      }
      return null;
   }
   
   private final ExportItemListener listener;
}
