/*
 * Menu action that starts a CopyEdgeInfoTask and marks owner busy; owner and outer hold the same
 * object, so the flag the task clears through outer after a successful copy is this one.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit > Copy Edge Info: starts a CopyEdgeInfoTask in the background.
 */
public class CopyEdgeInfoListener implements ActionListener {
    public CopyEdgeInfoListener(Main _owner){
        owner = outer = _owner;
    }

    public void actionPerformed(ActionEvent event){

        try {	  				
            BackgroundTask task =new CopyEdgeInfoTask(this ,owner.owner);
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
