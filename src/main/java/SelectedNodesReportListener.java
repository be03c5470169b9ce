/*
 * Starts a ShowResultTask only when owner.graphCanvas has at least one selected node. An empty
 * selection shows an error dialog instead. Exceptions are logged with no menu reset, and a failure
 * of the logger is swallowed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class SelectedNodesReportListener implements ActionListener {
    public SelectedNodesReportListener(Main _owner){
        owner = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	

            // This check runs before any task exists, so an empty selection neither builds a task
            // nor touches owner.owner.dirty.
            if(owner.graphCanvas.selectedNodes.size()<=0){
                JOptionPane.showMessageDialog(owner.frame,
                    "Please select at least 1 node before viewing node report!!",
                    "No Selected Nodes!", 
                    JOptionPane.ERROR_MESSAGE); 

            }else{						
                BackgroundTask task =new ShowResultTask(this ,owner.owner);
                owner.owner.dirty = true;
                task.start();
            }

        }catch(Exception exception) {
            try {
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }

    }

    Main owner;
}
