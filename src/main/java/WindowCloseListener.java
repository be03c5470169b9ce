/*
 * Handles the window-closing event by choosing among saving, staying and quitting. The choice is
 * held in one int, responce: either a preset 1 when no prompt is needed, or the JOptionPane
 * answer. Yes starts a SaveOnCloseTask, and cancelling or closing the prompt does nothing. Any
 * other answer stops relaxThread, disposes ten dialogs and the frame, and exits. Errors go to
 * ErrorLogger, and errors raised while logging are swallowed.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

public class WindowCloseListener extends WindowAdapter {
    public WindowCloseListener(Main _owner){
        owner = _owner;
    }

    public void windowClosing(WindowEvent event){
        try {	  
            // -1 equals CLOSED_OPTION, but both branches below reassign it before it is read.
            int responce = -1;

            // With nothing changed and a non-empty filePath, or no nodes in the network, the
            // dialog is skipped.
            if((!owner.modified && owner.filePath.length() > 0) || owner.owner.network.nodesById.size()<=0){
                // 1 is JOptionPane.NO_OPTION, so skipping the prompt takes the discard-and-exit
                // path. For example, closing with an empty network exits without asking.
                responce = 1;
            }else{	
                Object options[] = { "Yes, Save File","No, Discard Changes and Exit", "Cancel, Return to Osprey" };	

                // options[2] is the initial button, so pressing Enter cancels. The indices 0, 1
                // and 2 line up with YES, NO and CANCEL_OPTION.
                responce = JOptionPane.showOptionDialog(owner.frame,
                    "This file has been modified!\n"+
                        "Do you want to save this file before exiting?",
                    "Modified File Exists", 
                    JOptionPane.YES_NO_CANCEL_OPTION,	
                    JOptionPane.WARNING_MESSAGE,
                    null, 
                    options, 
                    options[2]);
            }

            // Closing the dialog returns CLOSED_OPTION (-1), which returns to the program like cancel.
            if(responce == JOptionPane.YES_OPTION){
                BackgroundTask task =new SaveOnCloseTask(this ,owner.owner);
                // The window is not closed on this path; the handler ends once the task has
                // started.
                owner.dirty = true;
                task.start();
            }else if(responce==JOptionPane.CANCEL_OPTION || responce == JOptionPane.CLOSED_OPTION){
                //Do Nothing
            }else{
                // Stopped before any window is disposed, and cleared so the stopped reference is
                // not kept.
                if(owner.relaxThread != null){
                    owner.relaxThread.stop();
                    owner.relaxThread = null;			
                }

                owner.dataModel.setVisible(false);
                owner.dataModel.dispose();

                owner.colourChooser.setVisible(false);
                owner.colourChooser.dispose();

                owner.statisticsDialog.setVisible(false);
                owner.statisticsDialog.dispose();

                owner.newInteractionDialog.setVisible(false);
                owner.newInteractionDialog.dispose();

                owner.sourcesDialog.setVisible(false);
                owner.sourcesDialog.dispose();

                owner.canvasView.setVisible(false);
                owner.canvasView.dispose();

                owner.optionsDialog.setVisible(false);
                owner.optionsDialog.dispose();

                owner.experimentalFilterDialog.setVisible(false);
                owner.experimentalFilterDialog.dispose();

                owner.sourceFilterDialog.setVisible(false);
                owner.sourceFilterDialog.dispose();

                owner.goFilterDialog.setVisible(false);
                owner.goFilterDialog.dispose();

                owner.frame.setVisible(false);
                owner.frame.dispose();
                // Status 0 ends the JVM after the frame is disposed, so no later code runs.
                System.exit(0);
            }

        }catch(Exception exception) {
            try {
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1){}
        }	
    }

    Main getOuter() {
        return owner;
    }

    Main owner;
}
