/*
 * Gives Jira tests a fresh JiraStandIn server for each test, plus helpers that drive Swing from
 * the test thread. startJira reads the classpath resource jira-test-data.txt and sets baseURL to
 * the server's port, and integration and withDefaults build settings aimed at that URL. laterOnEdt
 * and onEdt run work on the event dispatch thread, while find, showing and closeMessageBox search
 * component trees. Together they let a test start a blocking action on the event thread and then
 * answer, from the test thread, the dialogs that action opens.
 */
package com.talnoro.ghTester.changemanagement.jira;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jira.JiraStandIn;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the Jira stand-in on a free port for each test, and drives Swing as a user would.
 */
public abstract class JiraTestSupport {

    protected JiraStandIn jira;
    protected String baseURL;

    @Before
    public void startJira() throws Exception {
        // Port 0 lets the system pick a free port, so tests don't clash over one; getPort then
        // reports the port actually bound.
        jira = new JiraStandIn(0, Paths.get(getClass().getResource("/jira-test-data.txt").toURI()));
        baseURL = "http://localhost:" + jira.getPort();
    }

    @After
    public void stopJira() {
        jira.stop();
    }

    /**
     * The password is left to the caller, so a test can choose one that makes login fail.
     */
    protected JiraCMIntegration integration(String password) {
        JiraCMIntegration integration = new JiraCMIntegration();
        integration.setBaseURL(baseURL);
        integration.setUsername("tester");
        integration.setPassword(password);
        return integration;
    }

    /** Saved defaults: project WEB, issue type 3 (Task), priority 2 (Critical). */
    protected JiraCMIntegration withDefaults(String password) {
        JiraCMIntegration integration = integration(password);
        integration.setDefaultProjectId("WEB");
        integration.setDefaultIssueType("3");
        integration.setDefaultIssueTypeName("Task");
        integration.setDefaultPriority("2");
        integration.setDefaultPriorityName("Critical");
        return integration;
    }

    /** A base URL at which nothing listens. */
    protected static String nothingListening() throws IOException {
        // Binds a free port and frees it again when the try block ends, so a connection to the
        // returned URL finds no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort();
        }
    }

    /**
     * Queues the task on the event dispatch thread and returns at once; the caller can go on to
     * handle a dialog the task opens, and call get later.
     */
    public static <T> FutureTask<T> laterOnEdt(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        SwingUtilities.invokeLater(future);
        return future;
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        // Waits at most 20 seconds, after which get throws TimeoutException; a task that threw has
        // its exception rethrown wrapped in ExecutionException.
        return laterOnEdt(task).get(20, TimeUnit.SECONDS);
    }

    /**
     * Walks the tree depth first in component order, so results follow layout order; a match that
     * is itself a Container is searched as well.
     */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /** Each choice as it shows: the selected item, then all items. */
    public static List<String> choices(final Container view) throws Exception {
        return onEdt(() -> {
            List<String> shown = new ArrayList<>();
            for (JComboBox<?> combo : find(view, JComboBox.class)) {
                List<Object> items = new ArrayList<>();
                for (int i = 0; i < combo.getItemCount(); i++) {
                    items.add(combo.getItemAt(i));
                }
                // Gives, for example, "Critical of [Blocker, Critical, Trivial]", built from each
                // item's toString.
                shown.add(combo.getSelectedItem() + " of " + items);
            }
            return shown;
        });
    }

    /** Waits for a showing window that is, or holds, a component of the type. */
    public static <T> T showing(Class<T> type) throws InterruptedException {
        // Polls every 50 ms up to 200 times, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                // A window that is itself of the type is returned before anything inside it, and
                // hidden windows are skipped either way.
                if (window.isShowing() && type.isInstance(window)) {
                    return type.cast(window);
                }
                List<T> inside = find(window, type);
                if (window.isShowing() && !inside.isEmpty()) {
                    return inside.get(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No " + type.getSimpleName() + " showed");
    }

    /** Waits for a message box, closes it and answers its message. */
    public static Object closeMessageBox() throws Exception {
        final JOptionPane pane = showing(JOptionPane.class);
        onEdt(() -> {
            // Disposing the pane's window on the event thread ends the modal showMessageDialog, so
            // the action that opened it can go on.
            SwingUtilities.getWindowAncestor(pane).dispose();
            return null;
        });
        // getMessage gives the text handed to the box, which tests compare with the expected
        // message.
        return pane.getMessage();
    }
}
