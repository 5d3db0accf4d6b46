/*
 * Holds the settings of one Jira connection as mutable String properties, with one getter and one
 * setter per field and no checks, so null or empty values are stored as given.
 * JiraCMIntegrationPresenter wraps an instance and writes through these setters, and it fires the
 * change events that this class does not raise.
 */
package com.talnoro.ghTester.changemanagement.jira;

/**
 * The settings of one Jira integration: where Jira is, who logs in and the defaults of a raised issue.
 */
public class JiraCMIntegration {

    private String name;
    private String baseURL;
    private String username;
    /**
     * Kept as a plain String and returned unchanged by getPassword.
     */
    private String password;
    private String defaultProjectId;
    /**
     * defaultIssueType and defaultIssueTypeName are separate fields that nothing here keeps in
     * step, so setting one leaves the other as it was. Callers that change one should set both.
     */
    private String defaultIssueType;
    private String defaultIssueTypeName;
    /**
     * The same pairing applies here: defaultPriority and defaultPriorityName are set
     * independently.
     */
    private String defaultPriority;
    private String defaultPriorityName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDefaultProjectId() {
        return defaultProjectId;
    }

    public void setDefaultProjectId(String defaultProjectId) {
        this.defaultProjectId = defaultProjectId;
    }

    public String getDefaultIssueType() {
        return defaultIssueType;
    }

    public void setDefaultIssueType(String defaultIssueType) {
        this.defaultIssueType = defaultIssueType;
    }

    public String getDefaultIssueTypeName() {
        return defaultIssueTypeName;
    }

    public void setDefaultIssueTypeName(String defaultIssueTypeName) {
        this.defaultIssueTypeName = defaultIssueTypeName;
    }

    public String getDefaultPriority() {
        return defaultPriority;
    }

    public void setDefaultPriority(String defaultPriority) {
        this.defaultPriority = defaultPriority;
    }

    public String getDefaultPriorityName() {
        return defaultPriorityName;
    }

    public void setDefaultPriorityName(String defaultPriorityName) {
        this.defaultPriorityName = defaultPriorityName;
    }
}
