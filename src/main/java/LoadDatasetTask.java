/*
 * Loads a named dataset from the Datasets folder into the application on a background thread.
 * First it offers to save a modified network. The work alternates between this worker thread (file
 * load, graph refresh, marking the graph loaded) and blocks run on the Swing event thread through
 * invokeAndWait. Each UI step therefore finishes before the next worker step starts, and the
 * progress dialog moves from step 4 to step 5. A failure inside an event-thread block is logged
 * there and the sequence continues. A failure on the worker side goes to the outer catch, which
 * restores the application and logs the error.
 */
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LoadDatasetTask extends BackgroundTask{
 /**
  * The listener; its outer reference reaches the main window state and, through owner, the
  * application object.
  */
 private final LoadDatasetListener outer;

 public LoadDatasetTask(LoadDatasetListener outer,
Main owner)
 {
   super(owner) ;

   this.outer = outer ;
 }

 /**
  * Always returns null, because every exception is caught below.
  */
 public Object doInBackground()
 {
   try {

       // Reset to -1 so that a choice left over from an earlier run cannot trigger a save when no
       // dialog is shown this time.
       Main.setDialogChoice(this.outer.outer, -1) ;

       // The prompt appears only when nodes exist and the network is either modified or has no
       // file path. For example, a new network with 3 nodes and an empty path prompts; an empty
       // network never does.
       if(((this.outer.outer.owner.modified) || (this.outer.outer.owner.filePath.length() <= 0)) && (this.outer.outer.owner.network.nodesById.size() > 0))
              SwingUtilities.invokeAndWait(new Runnable()
              {
                // Each anonymous Runnable keeps its own reference to the enclosing task and
                // reaches the application state through it.
                private final LoadDatasetTask outer1 ;
                {
                  this.outer1 = LoadDatasetTask.this ;
               }

               public void run()
                 {
                   try {
                          Object[] choices = { "Yes, Save File", "No, Discard Changes" } ;
                          // The returned index points into choices: 0 saves, 1 discards, and -1
                          // means the dialog was closed. Discard is the default button.
                          Main.setDialogChoice(this.outer1.outer.outer, JOptionPane.showOptionDialog(this.outer1.outer.outer.owner.frame,"This file has been modified!\nDo you want to save this file?", "Modified File Exists", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null,choices, choices[1])) ;
                   } catch (Exception e) {
                       try {
                              this.outer1.outer.outer.owner.restoreAfterError() ;
                             ErrorLogger error = new ErrorLogger(e, this.outer1.outer.outer.owner) ;
                       }

               catch (Exception e1) { }
                   }
               }
                 }) ;





       // Only 0 saves. Both 1 and -1 go on to load and drop the unsaved changes.
       if(Main.getDialogChoice(this.outer.outer) == 0)
       {
         this.outer.outer.owner.fileLoader.save(false) ;
       }

       // Marks that a load is in progress; it is cleared again once drawing is done.
       this.outer.outer.owner.changed = true ;
       //Open the named file from the Datasets folder.
       this.outer.outer.fileLoader.loadFile(new File( new StringBuffer().append("Datasets/").append(Main.getNetworkName(this.outer.outer)).toString())) ;
       // With the path emptied and modified set, the loaded dataset counts as unsaved, so the next
       // load will offer to save it.
       this.outer.outer.filePath = "" ;
       this.outer.outer.modified = true ;


       // invokeAndWait blocks this worker until the event thread has run the block, which keeps
       // Swing updates on that thread and in order.
       SwingUtilities.invokeAndWait(new Runnable()
             {
               private final LoadDatasetTask outer1;
               {
                 this.outer1 = LoadDatasetTask.this;
               }

               public void run()
               {
                 try
                 {
                   outer1.outer.outer.owner.updateTitle() ;

                   //Set the drawing flag.
                   this.outer1.outer.outer.owner.graphCanvas.repaintEnabled = false ;
                   // repaintEnabled is switched off just above and back on just below, so the
                   // drawing flag is set while repainting is disabled.
                   this.outer1.outer.outer.graphCanvas.setDrawing(true) ;
                   this.outer1.outer.outer.owner.graphCanvas.repaintEnabled = true ;

                   // Calling update with the component's own Graphics paints the dialog at once
                   // instead of waiting for the repaint queue.
                   this.outer1.outer.outer.owner.network.progressDialog.logArea.setText("Progress: \n\nInitializing the Network") ;
                   this.outer1.outer.outer.network.progressDialog.progressBar.setValue(4) ;
                   this.outer1.outer.outer.network.progressDialog.progressBar.revalidate() ;
                   this.outer1.outer.outer.network.progressDialog.update(this.outer1.outer.outer.owner.network.progressDialog.getGraphics()) ;
                   this.outer1.outer.outer.network.progressDialog.progressBar.update(this.outer1.outer.outer.owner.network.progressDialog.progressBar.getGraphics()) ;
                 }
                 catch (Exception e)
                 {
                   try
                   {
                     // On failure, the error is logged and the menu states are reset to 0; the
                     // load then carries on with the next step.
                     this.outer1.outer.outer.owner.dirty = false ;
                     ErrorLogger error = new ErrorLogger(e, this.outer1.outer.outer.owner) ;
                     this.outer1.outer.outer.owner.setMenuStates(0) ;
                   } catch (Exception e1) { }
                 }
               }
             });






       //Redraw the network for the new item.
       this.outer.outer.graphCanvas.refreshGraph() ;

       SwingUtilities.invokeAndWait(new Runnable()
             {
               private final LoadDatasetTask outer1;
               {
                 this.outer1 = LoadDatasetTask.this;
               }

               public void run()
               {
                 try
                 {
                  this.outer1.outer.outer.network.refreshColours() ;
                  this.outer1.outer.outer.network.refreshColours() ;
                 }
                 catch (Exception e)
                 {
                   try
                   {
                     this.outer1.outer.outer.owner.dirty = false ;
                     ErrorLogger error = new ErrorLogger(e, this.outer1.outer.outer.owner) ;
                     this.outer1.outer.outer.owner.setMenuStates(0) ;
                   } catch (Exception e1) { }
                 }
               }
             });

       //The file carries the node positions: build the drawing without moving them.
       this.outer.outer.graphCanvas.markGraphLoaded() ;

       SwingUtilities.invokeAndWait(new Runnable()
             {
               private final LoadDatasetTask outer1;
               {
                 this.outer1 = LoadDatasetTask.this;
               }

               public void run()
               {
                 try
                 {
                   //Build the legend that corresponded with this new network.
                   this.outer1.outer.outer.legendPanel.clearLegend() ;
                   // Cleared first so entries from the previous network do not remain in the
                   // legend.
                   this.outer1.outer.outer.legendPanel.buildLegend() ;

                   this.outer1.outer.outer.owner.network.progressDialog.logArea.setText("Progress: \n\nDrawing the Network") ;
                   // Step 5 follows the step 4 set earlier in the sequence.
                   this.outer1.outer.outer.network.progressDialog.progressBar.setValue(5) ;
                   this.outer1.outer.outer.network.progressDialog.progressBar.revalidate() ;
                   this.outer1.outer.outer.network.progressDialog.update(this.outer1.outer.outer.owner.network.progressDialog.getGraphics()) ;
                   this.outer1.outer.outer.network.progressDialog.progressBar.update(this.outer1.outer.outer.owner.network.progressDialog.progressBar.getGraphics()) ;
                 }
                 catch (Exception e)
                 {
                   try
                   {
                     this.outer1.outer.outer.owner.dirty = false ;
                     ErrorLogger error = new ErrorLogger(e, this.outer1.outer.outer.owner) ;
                     this.outer1.outer.outer.owner.setMenuStates(0) ;
                   } catch (Exception e1) { }
                 }
               }
             });





       //Declare that we are done.
       this.outer.outer.owner.changed = false ;

       // Runs on the worker thread after changed is cleared, then the drawing flag is turned off.
       this.outer.outer.graphCanvas.repaintGraph() ;
       this.outer.outer.graphCanvas.setDrawing(false) ;

       //Repaint the frame and close the progress display.
       SwingUtilities.invokeAndWait(new Runnable()
             {
               private final LoadDatasetTask outer1;
               {
                 this.outer1 = LoadDatasetTask.this;
               }

               public void run()
               {
                 try
                 {
                   // The frame is painted immediately so it is current before the progress display
                   // closes.
                   outer1.outer.outer.owner.frame.update( this.outer1.outer.outer.owner.frame.getGraphics()) ;
                   this.outer1.outer.outer.owner.closeProgress() ;
                 }
                 catch (Exception e)
                 {
                   try
                   {
                     this.outer1.outer.outer.owner.restoreAfterError() ;
                     ErrorLogger error = new ErrorLogger(e, this.outer1.outer.outer.owner) ;
                   } catch (Exception e1) { }
                 }
               }
             });

        // Reached only when no exception escapes to the outer catch, so a failed load leaves dirty
        // unchanged.
        this.outer.outer.dirty = false ;



          } catch (Exception e)
          {
            try
            {
              // Any failure in recovery or logging is swallowed, so the task still returns null.
              this.outer.outer.owner.restoreAfterError() ;

              //Log the current error.
              ErrorLogger error = new ErrorLogger(e, this.outer.outer.owner) ;
            }
            catch (Exception e2) { }
          }
          return null ;
 }
}
