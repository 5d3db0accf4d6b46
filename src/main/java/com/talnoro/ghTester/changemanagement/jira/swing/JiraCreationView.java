/*
 * Swing form for raising a JIRA issue from a work item. The constructor logs in over a
 * JiraConnection, fetches the project, issue type and priority lists, and logs out. It then builds
 * combo boxes and text fields from those lists, pre-filled with the configured defaults and the
 * work item's title and description. If the fetch throws a JiraException, the panel shows only a
 * message label and isCreateEnabled reports false. create() copies the chosen values into an Issue
 * and submits it through a Job on a fresh connection under a ProgressDialog, then shows a
 * PostCreationDialog when the issue has a key.
 */
package com.talnoro.ghTester.changemanagement.jira.swing;

import com.talnoro.cm.jira.nls.GHMessages;
import com.talnoro.ghTester.changemanagement.jira.JiraCMIntegration;
import com.talnoro.ghTester.changemanagement.jira.xmlrpc.Issue;
import com.talnoro.ghTester.changemanagement.jira.xmlrpc.IssueType;
import com.talnoro.ghTester.changemanagement.jira.xmlrpc.JiraConnection;
import com.talnoro.ghTester.changemanagement.jira.xmlrpc.JiraException;
import com.talnoro.ghTester.changemanagement.jira.xmlrpc.Priority;
import com.talnoro.ghTester.changemanagement.jira.xmlrpc.Project;
import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;
import com.talnoro.progressmonitor.JobInfo;
import com.talnoro.progressmonitor.ProgressDialog;
import com.talnoro.utils.StringUtils;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcHttpTransportException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class JiraCreationView extends AbstractIntegrationSpecificCreationView {

    private static final Logger logger = Logger.getLogger(JiraCreationView.class.getName());

    private final JiraCMIntegration integration;
    private final String workItemTitle;
    private final String workItemDescription;

    /**
     * Holds the user's comments followed by the work item description; 8 rows by 60 columns sets
     * its preferred size inside the scroll pane.
     */
    private final JTextArea userBugCommentsTextArea = new JTextArea("", 8, 60);
    /**
     * The three combo boxes are created only in buildPanel, so they stay null when the
     * constructor's connection fails.
     */
    private JComboBox project;
    private JComboBox issueType;
    private JComboBox priority;
    private final JTextField summaryField = new JTextField();

    /**
     * Filled by the constructor from the server and read only by buildPanel; they stay null if the
     * fetch fails.
     */
    private List<Project> projects;
    private List<IssueType> issueTypes;
    private List<Priority> priorities;

    /**
     * Becomes true only after all three lists were fetched and logout returned without a
     * JiraException.
     */
    private boolean connectOk;

    /**
     * Contacts the server synchronously on the calling thread; credentials are read from the
     * integration here and again in create().
     */
    public JiraCreationView(JiraCMIntegration integration, String workItemTitle, String workItemDescription) {
        this.integration = integration;
        this.workItemTitle = workItemTitle;
        this.workItemDescription = workItemDescription;

        String baseURL = integration.getBaseURL();
        String username = integration.getUsername();
        String password = integration.getPassword();

        JiraConnection connection = new JiraConnection(baseURL, username, password);

        try {
            connection.login();
            projects = connection.getProjects();
            issueTypes = connection.getIssueTypes();
            priorities = connection.getPriorities();
            connection.logout();

            connectOk = true;
            buildPanel();

        } catch (JiraException e) {
            // The generic message is kept unless the exception's cause matches one of the
            // recognised types below.
            String message = GHMessages.JiraCreationView_unableCommunicateJira1;
            Throwable cause = e.getCause();

            if (cause instanceof XmlRpcHttpTransportException) {
                message = GHMessages.JiraCreationView_unableCommunicateJira2;
            } else if (cause instanceof MalformedURLException) {
                message = GHMessages.JiraCreationView_unableCommunicateJira3;
            } else if (cause instanceof XmlRpcException && cause.getMessage().contains("RemoteAuthenticationException")) { //$NON-NLS-1$
                message = GHMessages.JiraCreationView_unableCommunicateJira4;
            }

            // Log the failure and show the message in place of the form.
            logger.log(Level.SEVERE, "Unable to communicate with JIRA", e); //$NON-NLS-1$
            // buildPanel is not reached on this path, so this label is the panel's only content.
            add(new JLabel(message));
        }
    }

    private void buildPanel() {

        super.setLayout(new BorderLayout());

        // Column 0 takes a quarter of the width and column 1 the rest. Even rows hold content and
        // odd rows are 5-pixel gaps. Rows 0 to 6 (project, type, priority, summary) use preferred
        // height, and rows 8 and 12 absorb spare height.
        double[][] size = {{0.25,TableLayout.FILL}, {TableLayout.PREFERRED,5,TableLayout.PREFERRED,5,TableLayout.PREFERRED,5,TableLayout.PREFERRED,5,TableLayout.FILL,5,TableLayout.PREFERRED,5,TableLayout.FILL}};
        JPanel centralPanel = new JPanel(new TableLayout(size));
        centralPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        project = new JComboBox();
        for (Project p : projects) {
            project.addItem(p);
        }
        // JComboBox selects an item only if it equals the new Project built from the id; otherwise
        // the first listed project stays selected.
        if (!StringUtils.isBlankOrNull(integration.getDefaultProjectId())) {
            project.setSelectedItem(new Project(integration.getDefaultProjectId()));
        }
        centralPanel.add(new JLabel(GHMessages.JiraCreationView_project), "0,0" ); //$NON-NLS-1$
        centralPanel.add(project, "1,0"); //$NON-NLS-1$

        issueType = new JComboBox();
        for (IssueType it : issueTypes) {
            issueType.addItem(it);
        }
        if (!StringUtils.isBlankOrNull(integration.getDefaultIssueType())) {
            issueType.setSelectedItem(new IssueType(integration.getDefaultIssueType()));
        }
        centralPanel.add(new JLabel(GHMessages.JiraCreationView_issueType), "0,2" ); //$NON-NLS-1$
        centralPanel.add(issueType, "1,2"); //$NON-NLS-1$

        centralPanel.add(new JLabel(GHMessages.JiraCreationView_priority), "0,4" ); //$NON-NLS-1$
        priority = new JComboBox();
        for (Priority p : priorities) {
            priority.addItem(p);
        }
        if (!StringUtils.isBlankOrNull(integration.getDefaultPriority())) {
            priority.setSelectedItem(new Priority(integration.getDefaultPriority()));
        }
        centralPanel.add(priority, "1,4"); //$NON-NLS-1$

        centralPanel.add(new JLabel(GHMessages.JiraCreationView_summary), "0,6" ); //$NON-NLS-1$
        // The work item title is passed as argument 0 to the localised summary pattern.
        summaryField.setText(MessageFormat.format(GHMessages.JiraCreationView_defectFor, workItemTitle));
        centralPanel.add(summaryField, "1,6"); //$NON-NLS-1$


        // The constraint "0,8,1,8" spans both columns of row 8; "0,10,1,10" below does the same
        // for the text area.
        centralPanel.add(new JLabel(GHMessages.JiraCreationView_description) , "0,8,1,8" ); //$NON-NLS-1$
        // Two leading blank lines plus caret position 0 leave room for the user to type above the
        // copied description.
        StringBuilder sb = new StringBuilder("\n\n"); //$NON-NLS-1$
        sb.append(workItemDescription);
        userBugCommentsTextArea.setText(sb.toString());
        userBugCommentsTextArea.setLineWrap(true);
        userBugCommentsTextArea.setWrapStyleWord(false);
        userBugCommentsTextArea.setCaretPosition(0);
        // requestFocusInWindow has no effect until the component is showing, so the caret reset
        // and focus request are queued to run after the panel is built.
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                userBugCommentsTextArea.setCaretPosition(0);
                userBugCommentsTextArea.requestFocusInWindow();
            }});

        JScrollPane scrollableTextArea = new JScrollPane(userBugCommentsTextArea);
        centralPanel.add(scrollableTextArea, "0,10,1,10"); //$NON-NLS-1$

        super.add(centralPanel, BorderLayout.CENTER);
    }


    @Override
    public boolean create() {
        // The flag is written from the job's thread and read here afterwards; a mutable final
        // holder is needed because the anonymous Job cannot assign a local variable.
        final AtomicBoolean ok = new AtomicBoolean(true);

        try {
            Project proj = (Project) project.getSelectedItem();
            IssueType it = (IssueType) issueType.getSelectedItem();
            Priority jiraPriority = (Priority) priority.getSelectedItem();

            // All Swing component values are read on this thread before the job starts, so the job
            // only touches the finished Issue.
            final Issue issue = new Issue(proj, it, jiraPriority, summaryField.getText(), userBugCommentsTextArea.getText());

            Job createIssueJob = new Job(GHMessages.JiraCreationView_creatinIssue1) {
                @Override
                protected IStatus run(IProgressMonitor monitor) {
                    try {
                        String baseURL = integration.getBaseURL();
                        String username = integration.getUsername();
                        String password = integration.getPassword();

                        JiraConnection connection = new JiraConnection(baseURL, username, password);
                        connection.login();
                        connection.createIssue(issue);
                        connection.logout();
                    } catch (Exception e) {
                        ok.set(false);
                        Throwable cause = e.getCause();
                        if (cause instanceof XmlRpcHttpTransportException) {
                            GeneralGUIUtils.showError(GHMessages.JiraCreationView_unableCommunicateJira5, JiraCreationView.this);
                        } else if (cause instanceof MalformedURLException) {
                            GeneralGUIUtils.showError(GHMessages.JiraCreationView_unableCommunicateJira6, JiraCreationView.this);
                        } else if (cause instanceof XmlRpcException) {
                            if (cause.getMessage().contains("RemoteAuthenticationException")) { //$NON-NLS-1$
                                GeneralGUIUtils.showError(GHMessages.JiraCreationView_authenticationFailure, JiraCreationView.this);
                            } else {
                                GeneralGUIUtils.showError(GHMessages.JiraCreationView_unableCommunicateJira7, JiraCreationView.this);
                            }
                        } else {
                            logger.log(Level.SEVERE, "Error attempting to raise Jira issue", e); //$NON-NLS-1$
                            return new Status(IStatus.ERROR,
                                    "com.talnoro.cm.jira", GHMessages.JiraCreationView_unableCommunicateJira8, e); //$NON-NLS-1$
                        }
                    }
                    return Status.OK_STATUS;
                }
            };

            // The dialog has an icon, title and wait message, and runs the job with cancel
            // disabled.
            ProgressDialog dialog = new ProgressDialog(this, new JobInfo(GHMessages.JiraCreationView_creatingIssue2,
                    GHMessages.JiraCreationView_waitWhileCreatingIssue, GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/RIT_48.png"))); //$NON-NLS-1$

            dialog.disableCancel();
            dialog.setDelay(250, 2000);
            dialog.invokeAndWait(createIssueJob);

            // A null key means no issue was reported as created, and no confirmation is shown. For
            // key ABC-12 the URL is the base URL followed by /browse/ABC-12.
            String issueKey = issue.getKey();
            if (issueKey != null) {
                String issueURL = this.integration.getBaseURL() + "/browse/" + issueKey; //$NON-NLS-1$

                PostCreationDialog confirmationDialog = new PostCreationDialog(GeneralGUIUtils.getWindowForParent(this), issueKey, issueURL);
                confirmationDialog.setVisible(true);
            }
        } catch (Exception e) {
            ok.set(false);
            logger.log(Level.SEVERE, "Error attempting to raise Jira issue", e); //$NON-NLS-1$
            GeneralGUIUtils.showError(GHMessages.JiraCreationView_unableCommunicateJira9, this);
        }

        // True only if neither the job nor the surrounding steps failed.
        return ok.get();
    }

    /**
     * Lets the hosting view disable creation when the lists could not be loaded.
     */
    @Override
    public boolean isCreateEnabled() {
        // See if we managed to make a successful connection when the creation view was created.
        return connectOk;
    }

}
