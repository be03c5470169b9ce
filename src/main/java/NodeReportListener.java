/*
 * Starts an ExperimentTask only when owner.owner.graphCanvas has at least one selected node. With
 * none, it shows a warning dialog and starts nothing. Errors reset menu states with
 * setMenuStates(0) and are then logged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class NodeReportListener implements ActionListener {
    public NodeReportListener(Main _owner){
        owner = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	

            // The check runs before any task is built, so an empty selection never sets dirty.
            if(owner.owner.graphCanvas.selectedNodes.size()==0){
                JOptionPane.showMessageDialog(owner.owner.frame,
                    "Please select some nodes",
                    "No Nodes Selected", 
                    JOptionPane.WARNING_MESSAGE); 
            }else{
                BackgroundTask task =new ExperimentTask(this ,owner.owner);
                owner.dirty = true;
                task.start();
            }
        }catch(Exception exception) {
            try {
                owner.setMenuStates(0);
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1){}
        }

    }

    static Main outerOf(NodeReportListener listener) {
        return listener.owner;
    }

    Main owner ;
}
