import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit > Copy Edge Info: starts a GraphRedrawTask in the background.
 */
public class DeleteListener implements ActionListener {
    public DeleteListener(Main _owner){
        owner = outer = _owner;
    }

    public void actionPerformed(ActionEvent event){

        try {	  				
            BackgroundTask task =new GraphRedrawTask(this ,owner.owner);
            // Set only once the task is built, so a throwing constructor leaves it unchanged.
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            // Only logged; menu states are not reset.
            try {
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1){}
        }

    }

    Main owner, outer;
}
