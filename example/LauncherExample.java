/*
 * Builds the launcher's frame on the Swing event thread and lays out a textured panel with two
 * buttons, one opening an options dialog and one showing a console. Any command-line arguments are
 * started as a process, and the console shows that process's output.
 */
import java.awt.Color;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.garverex.launcher.utils.ConsoleWindow;
import net.garverex.launcher.utils.OptionsDialog;
import net.garverex.launcher.utils.TexturedPanel;

/**
 * Plays the launcher's part: a frame with a stone-textured panel, an options dialog and a console
 * that shows the output of the command given on the command line, if any.
 */
public class LauncherExample {
    public static void main(String[] args) {
        // All window creation and the process start happen inside this one event-thread task, so
        // every component is built and shown on the thread Swing requires.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Garverex Launcher");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().setBackground(new Color(37, 37, 37));

            // The console is created once and shared: the Console button only makes this same
            // window visible again, and the process logging below writes to it.
            ConsoleWindow console = new ConsoleWindow();

            TexturedPanel panel = new TexturedPanel("stone");
            JButton optionsButton = new JButton("Options");
            // Each press builds a new dialog owned by the frame rather than reusing an earlier
            // one.
            optionsButton.addActionListener(e -> new OptionsDialog(frame).setVisible(true));
            JButton consoleButton = new JButton("Console");
            consoleButton.addActionListener(e -> console.setVisible(true));
            panel.add(optionsButton);
            panel.add(consoleButton);

            frame.add(panel);
            frame.setSize(640, 400);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
            console.setVisible(true);

            // The arguments form the whole command, program first, as ProcessBuilder takes them;
            // with no arguments nothing is started.
            if (args.length > 0) {
                try {
                    console.logProcessOutput(new ProcessBuilder(args).start());
                } catch (IOException e) {
                    // A command that cannot be started is reported in the console instead of
                    // escaping the event task.
                    console.appendError("[Console] " + e.getMessage());
                }
            }
        });
    }
}
