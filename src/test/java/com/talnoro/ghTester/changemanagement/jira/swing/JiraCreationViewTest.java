/*
 * Checks the form that raises a Jira issue for a work item titled "Login test" with description
 * "Step 3 failed", against a JiraStandIn server. The tests check the choices and text the form
 * starts with, and that Create raises the issue and shows its key and browse URL. They also check
 * that a form which can't log in or reach the server shows only a message, and that a failed
 * Create reports an error and returns false. Create runs through laterOnEdt, so the test thread
 * can answer the dialogs it opens.
 */
package com.talnoro.ghTester.changemanagement.jira.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnoro.cm.jira.nls.GHMessages;
import com.talnoro.ghTester.changemanagement.jira.JiraCMIntegration;
import com.talnoro.ghTester.changemanagement.jira.JiraTestSupport;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class JiraCreationViewTest extends JiraTestSupport {

    private static JiraCreationView open(final JiraCMIntegration integration) throws Exception {
        // The tests read the form's state right after this returns, so it must already be filled
        // by then.
        return onEdt(() -> new JiraCreationView(integration, "Login test", "Step 3 failed"));
    }

    @Test
    public void formOpensWithDefaultsAndWorkItem() throws Exception {
        final JiraCreationView view = open(withDefaults("pass"));

        assertTrue(view.isCreateEnabled());
        assertEquals(Arrays.asList("WEB - Web shop of [API - Public API, WEB - Web shop]",
                "Task - A task of [Bug - A problem, Task - A task, Improvement - An improvement]",
                "Critical of [Blocker, Critical, Trivial]"), choices(view));
        // The summary starts as the defectFor message filled with the work item title.
        assertEquals(MessageFormat.format(GHMessages.JiraCreationView_defectFor, "Login test"),
                find(view, JTextField.class).get(0).getText());
        // The description starts with two blank lines before the work item description.
        assertEquals("\n\nStep 3 failed", find(view, JTextArea.class).get(0).getText());
    }

    @Test
    public void createRaisesIssueAndShowsItsKeyAndUrl() throws Exception {
        final JiraCreationView view = open(withDefaults("pass"));
        FutureTask<Boolean> creating = laterOnEdt(() -> {
            // The first item of each choice, in server order: project API, type 1, priority 1.
            List<JComboBox> choices = find(view, JComboBox.class);
            for (JComboBox choice : choices) {
                choice.setSelectedIndex(0);
            }
            find(view, JTextField.class).get(0).setText("Login fails");
            // create blocks on the event thread until the confirmation is closed, so it runs
            // queued while the test thread handles the dialog.
            return view.create();
        });

        PostCreationDialog confirmation = showing(PostCreationDialog.class);
        List<JTextField> shown = find(confirmation, JTextField.class);
        // The confirmation's first two text fields hold the key and baseURL + "/browse/" + key.
        assertEquals(Arrays.asList("API-1", baseURL + "/browse/API-1"),
                Arrays.asList(shown.get(0).getText(), shown.get(1).getText()));
        for (final JButton button : find(confirmation, JButton.class)) {
            // Only the button labelled PostCreationDialog_finish is clicked; it closes the dialog
            // and lets create return.
            if (button.getText().equals(GHMessages.PostCreationDialog_finish)) {
                onEdt(() -> {
                    button.doClick();
                    return null;
                });
            }
        }
        assertTrue(creating.get());

        // The first issue held by the server shows what the form sent.
        Map<String, String> issue = jira.getIssues().get(0);
        // The key API-1 comes from the server's counter for project API; the form sends ids, not
        // names, for type and priority.
        assertEquals(Arrays.asList("API-1", "API", "1", "1", "Login fails", "\n\nStep 3 failed"),
                Arrays.asList(issue.get("key"), issue.get("project"), issue.get("type"), issue.get("priority"),
                        issue.get("summary"), issue.get("description")));
    }

    @Test
    public void formShowsMessageInsteadWhenJiraCannotBeUsed() throws Exception {
        JiraCMIntegration unreachable = withDefaults("pass");
        unreachable.setBaseURL(nothingListening());
        // The wrong password fails login against a running server, while unreachable has nothing
        // at its URL; each pairs with the message at the same index.
        JiraCMIntegration[] integrations = {withDefaults("wrong"), unreachable};
        String[] messages = {GHMessages.JiraCreationView_unableCommunicateJira4, GHMessages.JiraCreationView_unableCommunicateJira1};

        for (int i = 0; i < integrations.length; i++) {
            JiraCreationView view = open(integrations[i]);
            assertFalse(view.isCreateEnabled());
            assertEquals(messages[i], ((JLabel) view.getComponent(0)).getText());
            // A form that cannot use Jira holds just the one label.
            assertEquals(1, view.getComponentCount());
        }
    }

    @Test
    public void failedCreateShowsErrorAndReturnsFalse() throws Exception {
        JiraCMIntegration integration = withDefaults("pass");
        final JiraCreationView view = open(integration);
        // The form opened with the right password; the changed one makes the call that create
        // makes fail with an authentication message.
        integration.setPassword("changed");

        FutureTask<Boolean> creating = laterOnEdt(() -> view.create());

        assertEquals(GHMessages.JiraCreationView_authenticationFailure, closeMessageBox());
        assertFalse(creating.get());
        // Nothing reached the server's issue list.
        assertTrue(jira.getIssues().isEmpty());
    }
}
