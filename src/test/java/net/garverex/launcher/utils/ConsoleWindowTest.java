/*
 * Exercises the console window through its append methods, its Clear and Hide buttons, its close
 * box and its process logging. Each test builds a fresh console on the event thread and disposes
 * of it afterwards. The log is read through text(), so that lines queued from other threads have
 * landed before any comparison. Expected logs begin with the line the console writes when it is
 * built.
 */
package net.garverex.launcher.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConsoleWindowTest {
    private static final String INITIALIZED = "[Console] Garverex Console initialized\n";

    private ConsoleWindow console;

    @BeforeEach
    void build() throws Exception {
        // The console is a Swing window, so it is built on the event thread, and building it
        // writes the INITIALIZED line.
        console = Swing.onEdt(ConsoleWindow::new);
    }

    @AfterEach
    void dispose() throws Exception {
        Swing.onEdt(() -> {
            console.dispose();
            return null;
        });
    }

    /** The log's text once the events posted so far, and those they post in turn, have run. */
    private String text() throws Exception {
        Swing.onEdt(() -> null);
        return Swing.onEdt(area()::getText);
    }

    private JTextArea area() throws Exception {
        // The log is taken to be the first text area found anywhere in the content pane.
        return Swing.onEdt(() -> Swing.find(console.getContentPane(), JTextArea.class).get(0));
    }

    private void press(String button) throws Exception {
        Swing.onEdt(() -> {
            Swing.click(console.getContentPane(), button);
            return null;
        });
    }

    @Test
    void appendsLinesFromAnyThreadInCallOrderAndKeepsTheNewestInView() throws Exception {
        JTextArea area = area();
        // This waits for the initial line, so the caret move below comes after it.
        text();
        // A caret moved to the top, as a reader would, must not keep the view from following the log.
        Swing.onEdt(() -> {
            area.setCaretPosition(0);
            return null;
        });
        // The appends come from a thread that is not the event thread. join() only shows that the
        // calls returned, not that the text has landed, which is why the check uses text().
        Thread caller = new Thread(() -> {
            console.appendLine("one");
            console.appendError("two");
            console.appendSuccess("three");
        });
        caller.start();
        caller.join();
        assertEquals(INITIALIZED + "one\ntwo\nthree\n", text());
        // A caret at the document's end means the view followed the newest line, even though it
        // had been moved to the start.
        assertTrue(Swing.onEdt(() -> area.getCaretPosition() == area.getDocument().getLength()));
    }

    @Test
    void clearEmptiesTheLogThenSaysSo() throws Exception {
        // The line is appended from the test thread. After Clear, both it and the INITIALIZED line
        // must be gone, leaving only the notice.
        console.appendLine("old");
        press("Clear");
        assertEquals("[Console] Console cleared\n", text());
    }

    @Test
    void hideAndTheCloseBoxHideTheWindowAndKeepTheLog() throws Exception {
        console.appendLine("kept");
        Swing.onEdt(() -> {
            console.setVisible(true);
            return null;
        });
        press("Hide");
        assertFalse(Swing.onEdt(console::isVisible));
        boolean shownAgain = Swing.onEdt(() -> {
            console.setVisible(true);
            // The WINDOW_CLOSING event acts as a press on the close box. The window must end
            // hidden but still displayable, which means it was hidden rather than disposed.
            console.dispatchEvent(new WindowEvent(console, WindowEvent.WINDOW_CLOSING));
            return console.isVisible();
        });
        assertFalse(shownAgain);
        assertTrue(Swing.onEdt(console::isDisplayable));
        assertEquals(INITIALIZED + "kept\n", text());
    }

    @Test
    void showsAProcessOutputWithItsPrefixes() throws Exception {
        // This needs a POSIX sh; it writes one line to stdout and one to stderr.
        Process process = new ProcessBuilder("sh", "-c", "echo out; echo err 1>&2").start();
        console.logProcessOutput(process);
        // The process output arrives asynchronously, so the log is polled every 50 ms for up to 10
        // seconds. stdout lines should carry "[Garverex]" and stderr lines "[Garverex ERR]".
        long deadline = System.currentTimeMillis() + 10_000;
        String text = text();
        while (!(text.contains("[Garverex] out\n") && text.contains("[Garverex ERR] err\n"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            text = text();
        }
        // The whole log is the failure message, so a miss shows what did arrive.
        assertTrue(text.contains("[Garverex] out\n"), text);
        assertTrue(text.contains("[Garverex ERR] err\n"), text);
    }
}
