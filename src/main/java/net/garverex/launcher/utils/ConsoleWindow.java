/*
 * Shows a log window that can be hidden and reopened, and lets any thread write lines into it.
 * Every append method ends in appendLine, which queues the text change on the Swing event thread.
 * logProcessOutput starts one reader thread for each output stream of a child process. Each thread
 * prefixes every line and sends it to appendLine or appendError. The close box and the Hide button
 * only hide the frame, so the same instance and its text come back when it is shown again.
 */
package net.garverex.launcher.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ConsoleWindow extends JFrame {
    /**
     * Read-only log buffer. After construction it is changed only inside invokeLater tasks, so all
     * its updates happen on the event dispatch thread.
     */
    private JTextArea consoleArea;
    private JButton clearButton;
    private JButton hideButton;
    
    // Garverex color scheme
    private static final Color GARVEREX_DARK = new Color(37, 37, 37);
    private static final Color GARVEREX_GRAY = new Color(55, 55, 55);
    private static final Color GARVEREX_LIGHT_GRAY = new Color(85, 85, 85);
    private static final Color GARVEREX_GREEN = new Color(85, 255, 85);
    private static final Color GARVEREX_WHITE = new Color(255, 255, 255);
    private static final Color GARVEREX_RED = new Color(255, 85, 85);
    
    public ConsoleWindow() {
        setTitle("Garverex Console");
        // The size is set before centering because setLocationRelativeTo(null) centers the frame's
        // current bounds on the screen. Reversing the two calls would center a zero-size frame and
        // then grow it to the right and down.
        setSize(800, 400);
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setLocationRelativeTo(null);
        
        initComponents();
        
        // Hide instead of close when X is clicked
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Together with HIDE_ON_CLOSE, the close box only hides the frame and never
                // disposes it, so a later setVisible(true) shows the earlier log unchanged.
                setVisible(false);
            }
        });
    }
    
    private void initComponents() {
        setLayout(new BorderLayout());
        getContentPane().setBackground(GARVEREX_DARK);
        
        // Console text area
        consoleArea = new JTextArea();
        consoleArea.setEditable(false);
        consoleArea.setBackground(GARVEREX_GRAY);
        consoleArea.setForeground(GARVEREX_WHITE);
        consoleArea.setFont(new Font("Consolas", Font.PLAIN, 12));
        consoleArea.setCaretColor(GARVEREX_WHITE);
        
        JScrollPane scrollPane = new JScrollPane(consoleArea);
        // Showing the vertical bar at all times keeps the text width fixed. Lines then don't
        // reflow when the log first grows past one screen.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        // Button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(GARVEREX_DARK);
        buttonPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        
        clearButton = new JButton("Clear");
        clearButton.setPreferredSize(new Dimension(80, 25));
        clearButton.setBackground(GARVEREX_LIGHT_GRAY);
        clearButton.setForeground(GARVEREX_WHITE);
        clearButton.setFocusPainted(false);
        
        hideButton = new JButton("Hide");
        hideButton.setPreferredSize(new Dimension(80, 25));
        hideButton.setBackground(GARVEREX_LIGHT_GRAY);
        hideButton.setForeground(GARVEREX_WHITE);
        hideButton.setFocusPainted(false);
        
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clearing goes through clearConsole, so it is queued on the event thread like
                // every append.
                clearConsole();
            }
        });
        
        hideButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        
        buttonPanel.add(clearButton);
        buttonPanel.add(hideButton);
        
        // The log takes the CENTER region and absorbs all resizing, while the SOUTH button row
        // keeps its preferred height. The startup message below is queued through invokeLater, so
        // it appears once the event thread runs, not during this constructor.
        add(scrollPane, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        
        // Add initial message
        appendLine("[Console] Garverex Console initialized", GARVEREX_GREEN);
    }
    
    public void appendLine(String message, Color color) {
        // Queuing the change on the event thread lets the process reader threads call this method
        // directly. Lines from several threads appear in the order their tasks were queued.
        SwingUtilities.invokeLater(() -> {
            // Note: JTextArea doesn't support colored text directly
            // For a production app, you'd want to use JTextPane for colored text
            consoleArea.append(message + "\n");
            // Moving the caret to the document end makes the scroll pane follow the newest line.
            // Without it, the view stays where it was.
            consoleArea.setCaretPosition(consoleArea.getDocument().getLength());
        });
    }
    
    /**
     * These overloads pass a fixed color and otherwise behave exactly like appendLine(message,
     * color).
     */
    public void appendLine(String message) {
        appendLine(message, GARVEREX_WHITE);
    }
    
    public void appendError(String message) {
        appendLine(message, GARVEREX_RED);
    }
    
    public void appendSuccess(String message) {
        appendLine(message, GARVEREX_GREEN);
    }
    
    public void clearConsole() {
        // setText("") empties the document, then appendLine queues one more task, so the notice
        // lands after the clear. Lines queued by reader threads in between may show up before it.
        SwingUtilities.invokeLater(() -> {
            consoleArea.setText("");
            appendLine("[Console] Console cleared", GARVEREX_GREEN);
        });
    }
    
    /**
     * Returns at once after starting two threads. Each thread reads one pipe line by line until
     * the process closes it, and the try block then closes the reader. Both pipes are drained at
     * the same time, so the child can't stall on a full buffer while the other pipe is being read.
     * Their lines may interleave in any order.
     */
    public void logProcessOutput(Process process) {
        // Read stdout
        new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Standard output lines get a prefix and go through the default overload.
                    appendLine("[Garverex] " + line);
                }
            } catch (IOException e) {
                // A read failure ends only this thread; the stderr reader keeps running.
                appendError("[Console] Error reading process output: " + e.getMessage());
            }
        }).start();
        
        // Read stderr
        new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Error-stream lines get their own prefix and go through appendError, which
                    // keeps them apart from standard output in the log.
                    appendError("[Garverex ERR] " + line);
                }
            } catch (IOException e) {
                appendError("[Console] Error reading process error output: " + e.getMessage());
            }
        }).start();
    }
}
