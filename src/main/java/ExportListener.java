/*
 * Starts a DrawNetworkTask2 for the Main passed in on each action. If building or starting it
 * throws, menu states are reset with setMenuStates(0) before the exception is logged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExportListener implements ActionListener {
    public ExportListener(Main _owner){
        owner = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new DrawNetworkTask2(this ,owner.owner);
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                owner.setMenuStates(0);
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1){}
        }
    }

    static Main outerOf(ExportListener listener) {
        return listener.owner;
    }

    Main owner;
}
