package com.brabeza.spv;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Drives the modal dialogs of a test from a watcher thread. */
final class Dialogs {
    private Dialogs() {
    }

    /** Hands the next dialog that shows, other than the one given, to the action on the event thread. */
    static void whenShown(JDialog other, Consumer<JDialog> action) {
        Thread watcher = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window != other && window.isShowing()) {
                        pause(300); // an option pane takes its value only once its shown event is handled
                        SwingUtilities.invokeLater(() -> action.accept((JDialog) window));
                        return;
                    }
                }
                pause(50);
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void whenShown(Consumer<JDialog> action) {
        whenShown(null, action);
    }

    /** The first component of the type in the container, depth first, that the test accepts. */
    static <T extends Component> T find(Container container, Class<T> type, java.util.function.Predicate<T> test) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button with the text. */
    static void click(Container container, String text) {
        find(container, AbstractButton.class, button -> text.equals(button.getText())).doClick();
    }
}
