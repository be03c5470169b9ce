import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSpinner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Format > Advanced Settings: the dialog shows Main's settings, OK applies them (the drawing
 * boxes in step with the View menu and the status bar, the GO process order), Cancel drops them.
 * File > Save Settings > Advanced Settings, which stores them, is checked in FileTest.
 * The layout option items and their tabs are checked where the layouts use them (LayoutTest).
 */
public class OptionsDialogTest {
    static final String CIRCLES = "Number of concentric circles (2-50)";
    static Main main;

    @BeforeClass
    public static void start() throws Exception {
        main = ProgramFixture.program();
    }

    @Test
    public void okAppliesTheShownSettingsAndCancelDropsThem() throws Exception {
        final int circles = main.getNumConcentricCircles();
        final Vector order = new Vector(main.displayCategories);
        ProgramFixture.run("Format", "Advanced Settings");
        final Dialog dialog = ProgramFixture.dialog("Advanced Settings");
        final JSpinner circlesBox = (JSpinner) ProgramFixture.field(dialog, CIRCLES);
        assertEquals(circles, circlesBox.getValue());
        try {
            ProgramFixture.onEdt(() -> {
                circlesBox.setValue(circles + 1);
                main.optionsDialog.drawNodesBox.setSelected(false);
                find(dialog, JList.class).setSelectedIndex(0);
                return null;
            });
            ProgramFixture.click(tipped(dialog, "Move Down"));
            ProgramFixture.answer("Advanced Settings", "OK");
            assertEquals(circles + 1, main.getNumConcentricCircles());
            assertFalse(main.drawNodes || main.drawNodesBox.isSelected() || main.legendPanel.drawNodesBox.isSelected());
            assertEquals(order.get(0), main.displayCategories.get(1));
            assertEquals(order.get(1), main.displayCategories.get(0));
            // the View menu box turns drawing back on, and the dialog's box follows
            ProgramFixture.click(main.drawNodesBox);
            ProgramFixture.waitIdle();
            assertTrue(main.drawNodes && main.optionsDialog.drawNodesBox.isSelected());

            ProgramFixture.run("Format", "Advanced Settings");
            ProgramFixture.onEdt(() -> { circlesBox.setValue(circles + 5); return null; });
            ProgramFixture.answer("Advanced Settings", "Cancel");
            assertEquals(circles + 1, main.getNumConcentricCircles());
            assertFalse(ProgramFixture.onEdt(() -> dialog.isShowing()));
        } finally {
            main.setNumConcentricCircles(circles);
            main.setGeneList(order);
            if (!main.drawNodes) ProgramFixture.click(main.drawNodesBox);
            ProgramFixture.waitIdle();
        }
    }

    // The first component of the class inside the container.
    static <T> T find(java.awt.Container c, Class<T> type) {
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof java.awt.Container) {
                T found = find((java.awt.Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // The button with the tool tip (the GO order buttons show only icons).
    static AbstractButton tipped(final java.awt.Container c, final String tip) throws Exception {
        return ProgramFixture.onEdt(() -> findTipped(c, tip));
    }

    static AbstractButton findTipped(java.awt.Container c, String tip) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof AbstractButton && tip.equals(((JComponent) child).getToolTipText())) return (AbstractButton) child;
            if (child instanceof java.awt.Container) {
                AbstractButton found = findTipped((java.awt.Container) child, tip);
                if (found != null) return found;
            }
        }
        return null;
    }
}
