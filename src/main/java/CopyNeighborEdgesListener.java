/*
 * Menu action that starts a CopyNeighborEdgesTask and marks owner busy; the task clears that same
 * flag through getOuter once the edges are copied.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit > Copy Neighboring Edges Info of selected Nodes: starts a CopyNeighborEdgesTask in the
 * background.
 */
public class CopyNeighborEdgesListener implements ActionListener {
    public CopyNeighborEdgesListener(Main _owner){
        owner = _owner;
    }

    public void actionPerformed(ActionEvent event){
        try {	
            BackgroundTask task =new CopyNeighborEdgesTask(this ,owner.owner);
            owner.dirty = true;
            task.start();
        }catch(Exception exception) {
            try {
                new ErrorLogger(exception,owner.owner);
            }catch(Exception exception1) {}
        }
    }

    /**
     * Lets CopyNeighborEdgesTask reach the Main from its listener, for the frame repaint, the edge
     * copy and the busy flag.
     */
    static Main getOuter(CopyNeighborEdgesListener listener) {
        return listener.owner;
    }

    Main owner ;
}
