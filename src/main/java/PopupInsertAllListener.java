/*
 * Starts a PopupInsertAllTask on a menu action, passing it its Main's owner field, and marks the
 * Main dirty. If that fails, dirty is cleared, the error is logged and the menus reset to state 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that starts a PopupInsertAllTask in the background.
 */
public class PopupInsertAllListener implements ActionListener {
    public PopupInsertAllListener(Main _owner){
        owner = _owner ;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new PopupInsertAllTask(this ,owner.owner);
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {				
                owner.dirty = false;
                new ErrorLogger(exception,owner.owner);
                owner.setMenuStates(0);
            }catch(Exception exception1){}
        }
    }

    /**
     * The task reaches this Main through getOuter for the network, canvas, legend and menus.
     */
    Main getOuter() {
        return owner;
    }

    Main owner;
}
