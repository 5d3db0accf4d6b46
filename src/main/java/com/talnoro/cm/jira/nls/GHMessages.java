/*
 * Loads localized message texts into the public static String fields below through the Eclipse NLS
 * mechanism. The static initializer runs once when the class is first used. It reads the
 * properties bundle named by BUNDLE_NAME and assigns each entry to the field whose name equals its
 * key, so callers simply read a field.
 */
package com.talnoro.cm.jira.nls;

import org.eclipse.osgi.util.NLS;

public class GHMessages extends NLS {
    /**
     * NLS resolves this as a properties bundle in this package, messages.properties plus any
     * locale variants. Moving or renaming that file without changing this string leaves the fields
     * without their texts.
     */
    private static final String BUNDLE_NAME = "com.talnoro.cm.jira.nls.messages"; //$NON-NLS-1$

    /**
     * Each field must stay public, static and non-final, and its name must equal a bundle key
     * exactly, because NLS matches keys to fields by name through reflection. A typo on either
     * side is not caught at compile time.
     */
    public static String JiraCMIntegrationDetailsView_authenticationFailure;
    public static String JiraCMIntegrationDetailsView_baseUrl;
    public static String JiraCMIntegrationDetailsView_connect;
    public static String JiraCMIntegrationDetailsView_connectingJira;
    public static String JiraCMIntegrationDetailsView_defaulIssueType;
    public static String JiraCMIntegrationDetailsView_defaultPriority;
    public static String JiraCMIntegrationDetailsView_defaultProjId;
    public static String JiraCMIntegrationDetailsView_name;
    public static String JiraCMIntegrationDetailsView_password;
    public static String JiraCMIntegrationDetailsView_queryJira;
    public static String JiraCMIntegrationDetailsView_unableCommunicateJira1;
    public static String JiraCMIntegrationDetailsView_unableCommunicateJira2;
    public static String JiraCMIntegrationDetailsView_unableCommunicateJira3;
    public static String JiraCMIntegrationDetailsView_unableCommunicateJira4;
    public static String JiraCMIntegrationDetailsView_username;
    public static String JiraCMIntegrationDetailsView_waitWhileJiraQueried;
    public static String JiraCreationView_authenticationFailure;
    public static String JiraCreationView_creatinIssue1;
    public static String JiraCreationView_creatingIssue2;
    public static String JiraCreationView_defectFor;
    public static String JiraCreationView_description;
    public static String JiraCreationView_issueType;
    public static String JiraCreationView_priority;
    public static String JiraCreationView_project;
    public static String JiraCreationView_summary;
    public static String JiraCreationView_unableCommunicateJira1;
    public static String JiraCreationView_unableCommunicateJira2;
    public static String JiraCreationView_unableCommunicateJira3;
    public static String JiraCreationView_unableCommunicateJira4;
    public static String JiraCreationView_unableCommunicateJira5;
    public static String JiraCreationView_unableCommunicateJira6;
    public static String JiraCreationView_unableCommunicateJira7;
    public static String JiraCreationView_unableCommunicateJira8;
    public static String JiraCreationView_unableCommunicateJira9;
    public static String JiraCreationView_waitWhileCreatingIssue;
    public static String NotLoggedInException_notLoggedIn;
    public static String PostCreationDialog_created;
    public static String PostCreationDialog_finish;
    public static String PostCreationDialog_issueCreatedInJira;
    public static String PostCreationDialog_issueKey;
    public static String PostCreationDialog_issueUrl;
    public static String PostCreationDialog_jiraIssueCreated;
    public static String PostCreationDialog_viewEdit;
    public static String RPCException_errorCommunicatJira;

    static {
        // Fills the fields from the bundle at class load, so the first read of any field triggers
        // it and no caller has to initialize anything.
        NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);
    }

    /**
     * Private because the class only holds static fields and is never instantiated.
     */
    private GHMessages() {
    }
}
