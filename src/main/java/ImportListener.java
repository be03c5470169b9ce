import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit > Copy Screen Names: starts a RepaintTask in the background.
 */
public class ImportListener implements ActionListener {
    public ImportListener(Main _owner){
        owner = _owner ;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new RepaintTask(this ,owner.owner);
            // Set only once the task is built, so a throwing constructor leaves it unchanged.
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            // Only logged; menu states are not reset here.
            try {
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    static Main getOuter(ImportListener listener) {
        return listener.owner;
    }

    Main owner;
}
