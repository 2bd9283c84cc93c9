/*
 * Checks that a newly built options dialog is modal, carries its title and starts from the
 * defaults: volume 50 on a 0–100 slider, every check box clear, the first combo box on Normal
 * among four choices from Tiny to Far, the second on Default, and the text field holding 1024. It
 * also checks that both OK and Cancel close the dialog. The loop runs once per button, and the
 * first round changes controls before pressing OK. The second round therefore proves that saved
 * changes never become the next dialog's starting values.
 */
package net.garverex.launcher.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class OptionsDialogTest {
    @Test
    @Timeout(30)
    void everyDialogStartsFromTheDefaultsAndOkAndCancelCloseIt() throws Exception {
        JFrame frame = Swing.onEdt(JFrame::new);
        for (String button : new String[] {"OK", "Cancel"}) {
            // The whole round runs on the event thread. setVisible on a modal dialog blocks this
            // call while a nested event loop keeps dispatching, which is what lets the Timer fire.
            boolean returned = Swing.onEdt(() -> {
                OptionsDialog dialog = new OptionsDialog(frame);
                assertTrue(dialog.isModal());
                assertEquals("Garverex Options", dialog.getTitle());

                JSlider volume = Swing.find(dialog.getContentPane(), JSlider.class).get(0);
                assertEquals(0, volume.getMinimum());
                assertEquals(100, volume.getMaximum());
                assertEquals(50, volume.getValue());
                List<JCheckBox> boxes = Swing.find(dialog.getContentPane(), JCheckBox.class);
                for (JCheckBox box : boxes) {
                    assertFalse(box.isSelected(), box.getText());
                }
                List<JComboBox> combos = Swing.find(dialog.getContentPane(), JComboBox.class);
                assertEquals(4, combos.get(0).getItemCount());
                assertEquals("Tiny", combos.get(0).getItemAt(0));
                assertEquals("Far", combos.get(0).getItemAt(3));
                assertEquals("Normal", combos.get(0).getSelectedItem());
                assertEquals("Default", combos.get(1).getSelectedItem());
                assertEquals("1024", Swing.find(dialog.getContentPane(), JTextField.class).get(0).getText());

                // Changes made here must not reach the next dialog.
                volume.setValue(90);
                combos.get(0).setSelectedItem("Far");
                boxes.get(0).setSelected(true);

                // The press fires 300 ms later from inside the dialog's event loop. Without it,
                // setVisible would never return and the 30-second timeout would fail the test.
                Timer press = new Timer(300, e -> Swing.click(dialog.getContentPane(), button));
                press.setRepeats(false);
                press.start();
                dialog.setVisible(true);
                // This is true only if the button hid the dialog and so released setVisible.
                return !dialog.isVisible();
            });
            assertTrue(returned, button + " closes the dialog");
        }
        Swing.onEdt(() -> {
            frame.dispose();
            return null;
        });
    }
}
