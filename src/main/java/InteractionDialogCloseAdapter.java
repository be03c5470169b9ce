/*
 * Closes the interactions dialog when its window is closed, since the dialog does nothing on close
 * by itself: the main window's dirty flag is cleared at once, and hiding and disposal are queued
 * on the Swing thread.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

public class InteractionDialogCloseAdapter
    extends WindowAdapter {
  private final InteractionDialog dialog;

  public InteractionDialogCloseAdapter(InteractionDialog dialog) {
    this.dialog = dialog;
  }

  public void windowClosing(WindowEvent e) {
    dialog.mainWindow.dirty = false;
    SwingUtilities.invokeLater(new Runnable(){
          public void run() {
            try{
              dialog.setVisible(false);
              dialog.dispose();
            }catch(Exception exception){
              // Errors during recovery are dropped.
              try{//Reset state and log the error
                dialog.mainWindow.dirty=false;
                new ErrorLogger(exception,dialog.mainWindow);
                dialog.mainWindow.setMenuStates(0);
              }catch(Exception errorException){
              }
            }
          }
    });
  }
}
