/*
 * Starts a LoadDatasetTask in the background when a dataset is chosen, after recording its name;
 * failures go to ErrorLogger.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LoadDatasetListener implements ActionListener {
    public LoadDatasetListener(Main _owner){
        owner = outer = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            // The action command carries the network name, so it is stored before the task starts.
            Main.setNetworkName(owner, event.getActionCommand());

            BackgroundTask task =new LoadDatasetTask(this,owner.owner );
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1){}
        }
    }

    Main owner, outer;
}
