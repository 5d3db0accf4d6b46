/*
 * Wraps one JiraCMIntegration and exposes its nine settings as JavaBeans properties that raise
 * PropertyChangeEvents, so a bound UI can observe edits. Each getter reads straight from the
 * wrapped object. Each setter captures the current value, writes the new one to the integration
 * and then fires an event named after the property. The integration is shared by reference, so
 * edits made on it directly reach the same data but notify no listener.
 */
package com.talnoro.ghTester.changemanagement.jira;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The bean that the Jira settings panel binds to: it reads and writes its integration and tells its
 * listeners of each change.
 */
public class JiraCMIntegrationPresenter {

    /**
     * Stored as given, not copied and not checked for null. A null integration surfaces as a
     * NullPointerException on the first getter or setter call.
     */
    private final JiraCMIntegration integration;
    /**
     * Uses this presenter as the event source and skips firing when the old and new values are
     * equal and non-null. Setting "QA" over "QA" notifies nobody, while setting null over null
     * still fires.
     */
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public JiraCMIntegrationPresenter(JiraCMIntegration integration) {
        this.integration = integration;
    }

    /**
     * Listeners added here receive events from every setter; this class offers no registration for
     * a single property.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    public String getName() {
        return integration.getName();
    }

    /**
     * The old value is read before the write, because reading it afterwards would make old and new
     * equal and suppress the event. The event fires after the write, so a listener calling getName
     * sees the new value. For example, with name "QA", setName("Prod") fires "name" from "QA" to
     * "Prod".
     */
    public void setName(String name) {
        String old = integration.getName();
        integration.setName(name);
        // The property string must match the getter and setter name so that bindings pair this
        // event with getName. The same holds for every setter below.
        changes.firePropertyChange("name", old, name); //$NON-NLS-1$
    }

    public String getBaseURL() {
        return integration.getBaseURL();
    }

    public void setBaseURL(String baseURL) {
        String old = integration.getBaseURL();
        integration.setBaseURL(baseURL);
        changes.firePropertyChange("baseURL", old, baseURL); //$NON-NLS-1$
    }

    public String getUsername() {
        return integration.getUsername();
    }

    public void setUsername(String username) {
        String old = integration.getUsername();
        integration.setUsername(username);
        changes.firePropertyChange("username", old, username); //$NON-NLS-1$
    }

    public String getPassword() {
        return integration.getPassword();
    }

    /**
     * The old and new passwords travel as plain values in the event, so every registered listener
     * receives them.
     */
    public void setPassword(String password) {
        String old = integration.getPassword();
        integration.setPassword(password);
        changes.firePropertyChange("password", old, password); //$NON-NLS-1$
    }

    public String getDefaultProjectId() {
        return integration.getDefaultProjectId();
    }

    public void setDefaultProjectId(String defaultProjectId) {
        String old = integration.getDefaultProjectId();
        integration.setDefaultProjectId(defaultProjectId);
        changes.firePropertyChange("defaultProjectId", old, defaultProjectId); //$NON-NLS-1$
    }

    public String getDefaultIssueType() {
        return integration.getDefaultIssueType();
    }

    /**
     * Only defaultIssueType changes and fires here. The matching name property is set and
     * announced separately through setDefaultIssueTypeName.
     */
    public void setDefaultIssueType(String defaultIssueType) {
        String old = integration.getDefaultIssueType();
        integration.setDefaultIssueType(defaultIssueType);
        changes.firePropertyChange("defaultIssueType", old, defaultIssueType); //$NON-NLS-1$
    }

    public String getDefaultIssueTypeName() {
        return integration.getDefaultIssueTypeName();
    }

    public void setDefaultIssueTypeName(String defaultIssueTypeName) {
        String old = integration.getDefaultIssueTypeName();
        integration.setDefaultIssueTypeName(defaultIssueTypeName);
        changes.firePropertyChange("defaultIssueTypeName", old, defaultIssueTypeName); //$NON-NLS-1$
    }

    public String getDefaultPriority() {
        return integration.getDefaultPriority();
    }

    /**
     * Changes and fires only defaultPriority; defaultPriorityName keeps its value until
     * setDefaultPriorityName is called.
     */
    public void setDefaultPriority(String defaultPriority) {
        String old = integration.getDefaultPriority();
        integration.setDefaultPriority(defaultPriority);
        changes.firePropertyChange("defaultPriority", old, defaultPriority); //$NON-NLS-1$
    }

    public String getDefaultPriorityName() {
        return integration.getDefaultPriorityName();
    }

    public void setDefaultPriorityName(String defaultPriorityName) {
        String old = integration.getDefaultPriorityName();
        integration.setDefaultPriorityName(defaultPriorityName);
        changes.firePropertyChange("defaultPriorityName", old, defaultPriorityName); //$NON-NLS-1$
    }
}
