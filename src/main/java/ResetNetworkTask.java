/*
 * Redraws the graph through repaintGraph on a background thread. With the worker waiting, it then
 * sets the progress text to the drawing message, switches drawing off, queues closeProgress and
 * clears the dirty flag. Every step reaches main through
 * OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(holder)). Menu state is touched only on
 * the error paths, where it is reset to 0.
 */
import javax.swing.SwingUtilities;

public class ResetNetworkTask extends BackgroundTask
{

   public ResetNetworkTask(ViewHolder holder, Main main)
   {
      super(main);
      this.holder = holder;
   }

   public Object doInBackground()
   {
      try
      {
         // No menu-state change is queued first here; the redraw runs straight away on the background
         // thread. Nothing constructs its ViewHolder.
         OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(holder)).main.graphCanvas.repaintGraph();
         
         // invokeAndWait holds the worker until the text is set, so setDrawing(false) always
         // follows it.
         SwingUtilities.invokeAndWait(new Runnable()
         {
            private final ResetNetworkTask task = ResetNetworkTask.this;
            
            public void run()
            {
               try
               {
                  OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(task.holder)).main.network
                     .progressDialog.logArea.setText("Progress: \n\nDrawing the Network");
               }
               catch(Exception ex)
               {
                  try
                  {
                     OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(task.holder)).main.dirty = false;
         			new ErrorLogger(ex, OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(task.holder)).main);
         			OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(task.holder)).main.setMenuStates(0);
                  }
                  catch(Exception e)
                  {
                  }
               }
            }
         } );
     	 OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(holder)).main.graphCanvas.setDrawing(false);
         // Queued without waiting, so dirty below may be cleared before the progress dialog
         // closes.
         SwingUtilities.invokeLater(new Runnable()
        {
               private final ResetNetworkTask task = ResetNetworkTask.this;
            
           public void run()
           {
               try
               {
                  OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(task.holder)).main.closeProgress();
               }
               catch(Exception ex)
               {
                  try
                  {
                     OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(task.holder)).main.restoreAfterError();
        			new ErrorLogger(ex, OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(task.holder)).main);
                  }
                  catch(Exception e)
                  {
                  }
              }
          }
         } );
         OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(holder)).main.dirty = false;
      }
      catch(Exception ex)
      {
         // Failures reaching here clear dirty, log through ErrorLogger and reset menu state 0,
         // whereas a failure while closing the progress calls restoreAfterError instead.
         try
         {
            OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(holder)).main.dirty = false;
        	new ErrorLogger(ex, OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(holder)).main);
        	OptionsDialog.ListenerHost.getHost(ViewHolder.getSource(holder)).main.setMenuStates(0);
         }
         catch(Exception e)
         {
         }
      }
      return null;
   }
   
   /**
    * Set once by the constructor; the path from it to main is evaluated again at each use.
    */
   private final ViewHolder holder;
}
