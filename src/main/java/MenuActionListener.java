/*
 * Starts a NetworkDrawTask when its menu item fires. It marks the main window dirty before the
 * task begins and clears the flag again if creating or starting the task throws.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MenuActionListener implements ActionListener {
    private final AddAllButtonTask outer;

    public MenuActionListener(AddAllButtonTask outer) {
        this.outer = outer;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            BackgroundTask bt = new NetworkDrawTask(MenuActionListener.this,
                    AddAllButtonTask.getDialog(outer).mainWindow);
            AddAllButtonTask.getDialog(outer).mainWindow.dirty = true;
            bt.start();
        }
        catch (Exception ex) {
            try {
                AddAllButtonTask.getDialog(outer).mainWindow.dirty = false;
                new ErrorLogger(ex, AddAllButtonTask.getDialog(outer).mainWindow);
            }
            catch (Exception f) {}
        }
    }

    /**
     * Gives code that holds only the listener access to its AddAllButtonTask.
     */
    public static AddAllButtonTask getOuter(MenuActionListener listener) {
        return listener.outer;
    }
}
