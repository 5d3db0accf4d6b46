/*
 * Checks the Jira settings panel against a JiraStandIn server. The tests cover three things: that
 * the text fields show and store the integration's values; that Connect fills the project, issue
 * type and priority choices while keeping saved defaults and storing new picks; and that each kind
 * of connection failure shows its own message. Each view is built on the event thread over a
 * JiraCMIntegrationPresenter. Connect is clicked by a queued task, so the test thread can close
 * any message box before waiting for that task.
 */
package com.talnoro.ghTester.changemanagement.jira.swing;

import static org.junit.Assert.assertEquals;

import com.talnoro.cm.jira.nls.GHMessages;
import com.talnoro.ghTester.changemanagement.jira.JiraCMIntegration;
import com.talnoro.ghTester.changemanagement.jira.JiraCMIntegrationPresenter;
import com.talnoro.ghTester.changemanagement.jira.JiraTestSupport;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class JiraCMIntegrationDetailsViewTest extends JiraTestSupport {

    private JiraCMIntegrationDetailsView open(final JiraCMIntegration integration) throws Exception {
        // Built on the event thread, as Swing requires; the view works through a presenter over
        // the given integration.
        return onEdt(() -> new JiraCMIntegrationDetailsView(new JiraCMIntegrationPresenter(integration)));
    }

    /** Name, base URL, username and password fields, in that order. */
    private static List<JTextField> fields(JiraCMIntegrationDetailsView view) {
        // The order comes from find's depth-first walk of the details panel.
        return find(view.getDetailsPanel(), JTextField.class);
    }

    /** Clicks Connect and returns once the connection has been tried. */
    private static FutureTask<Object> connect(final JiraCMIntegrationDetailsView view) {
        return laterOnEdt(() -> {
            // The first button found in the view is taken as Connect; doClick runs the connection
            // on the event thread, so the future completes only when the connection attempt is
            // over.
            find(view, JButton.class).get(0).doClick();
            return null;
        });
    }

    private static List<String> defaults(JiraCMIntegration integration) {
        return Arrays.asList(integration.getDefaultProjectId(), integration.getDefaultIssueType(),
                integration.getDefaultIssueTypeName(), integration.getDefaultPriority(), integration.getDefaultPriorityName());
    }

    @Test
    public void fieldsShowSavedValuesAndStoreWhatIsTyped() throws Exception {
        JiraCMIntegration integration = integration("pass");
        integration.setName("Saved");
        final List<JTextField> fields = fields(open(integration));

        // Reads each field and types into it in the same pass, numbering by position, so the first
        // field gets "typed 1".
        assertEquals(Arrays.asList("Saved", baseURL, "tester", "pass"), onEdt(() -> {
            List<String> shown = new ArrayList<>();
            for (JTextField field : fields) {
                shown.add(field.getText());
                field.setText("typed " + shown.size());
            }
            return shown;
        }));
        // The test expects setText alone to reach the integration, with no focus change or Enter.
        assertEquals(Arrays.asList("typed 1", "typed 2", "typed 3", "typed 4"), Arrays.asList(
                integration.getName(), integration.getBaseURL(), integration.getUsername(), integration.getPassword()));
    }

    @Test
    public void connectFillsChoicesKeepsDefaultsAndStoresPicks() throws Exception {
        JiraCMIntegration integration = withDefaults("pass");
        final JiraCMIntegrationDetailsView view = open(integration);
        // Waits for the click to finish, so the choices are filled before they are read.
        connect(view).get();

        // The saved defaults WEB, 3 and 2 come out selected among the choices read from the
        // server.
        assertEquals(Arrays.asList("WEB - Web shop of [API - Public API, WEB - Web shop]",
                "Task - A task of [Bug - A problem, Task - A task, Improvement - An improvement]",
                "Critical of [Blocker, Critical, Trivial]"), choices(view));
        // Filling the choices must not overwrite the saved defaults.
        assertEquals(Arrays.asList("WEB", "3", "Task", "2", "Critical"), defaults(integration));

        onEdt(() -> {
            for (JComboBox<?> combo : find(view, JComboBox.class)) {
                // Picking the first item of each box should store its id and name: project API,
                // type 1 Bug, priority 1 Blocker.
                combo.setSelectedIndex(0);
            }
            return null;
        });
        assertEquals(Arrays.asList("API", "1", "Bug", "1", "Blocker"), defaults(integration));
    }

    @Test
    public void eachConnectFailureShowsItsOwnMessage() throws Exception {
        // A loopback HTTP server on a free port that answers 404 to every path, so one case
        // reaches a server that is not Jira.
        HttpServer notJira = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notJira.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        notJira.start();
        final JiraCMIntegrationDetailsView view = open(integration("pass"));
        final List<JTextField> fields = fields(view);
        // Each row holds a base URL, a password and the expected message: the first URL is not a
        // URL at all, the third has no listener, and the fourth logs in with a wrong password.
        String[][] cases = {
            {"no URL", "pass", GHMessages.JiraCMIntegrationDetailsView_unableCommunicateJira2},
            {"http://localhost:" + notJira.getAddress().getPort(), "pass", GHMessages.JiraCMIntegrationDetailsView_unableCommunicateJira1},
            {nothingListening(), "pass", GHMessages.JiraCMIntegrationDetailsView_unableCommunicateJira3},
            {baseURL, "wrong", GHMessages.JiraCMIntegrationDetailsView_authenticationFailure},
        };
        try {
            for (final String[] c : cases) {
                onEdt(() -> {
                    // Field 1 is the base URL and field 3 the password, in the order fields gives.
                    fields.get(1).setText(c[0]);
                    fields.get(3).setText(c[1]);
                    return null;
                });
                // The click runs through a queued task because the message box blocks it; the test
                // thread closes the box before waiting for the task.
                FutureTask<Object> connecting = connect(view);
                // The URL serves as the assertion message, so a failure names its case.
                assertEquals(c[0], c[2], closeMessageBox());
                connecting.get();
            }
        } finally {
            // Stopped in finally, so a failed case doesn't leave the port bound.
            notJira.stop(0);
        }
    }
}
