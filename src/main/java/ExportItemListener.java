import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action (File > Export) that starts an ExportImageTask in the background.
 */
public class ExportItemListener implements ActionListener {
    public ExportItemListener(Main _owner){
        owner = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new ExportImageTask(this ,owner.owner);
            // Set only once the task is built, so a throwing constructor leaves it unchanged.
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                owner.setMenuStates(0);
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    static Main getOuter(ExportItemListener listener) {
        return listener.owner;
    }

    Main owner;
}
