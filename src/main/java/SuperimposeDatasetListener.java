/*
 * Records the chosen dataset name on the Main, sets dirty and starts the superimpose task, which
 * clears dirty when done. Failures are logged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts a SuperimposeDatasetTask named by the event's action command.
 */
public class SuperimposeDatasetListener implements ActionListener {
    public SuperimposeDatasetListener(Main _owner){
        owner = main = _owner;
    }
    public void actionPerformed(ActionEvent event){
        try {	
            // The task reads this name back with getNetworkName to build its file path, so it must
            // be stored before start.
            Main.setNetworkName(owner, event.getActionCommand());
            BackgroundTask task =new SuperimposeDatasetTask(this,owner.owner);
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1){}
        }      
    }

    Main owner, main;
}
