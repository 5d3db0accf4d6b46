/*
 * Keeps an issue's fields as strings, copying the project key and the type and priority ids at
 * construction. getJiraData builds the map to send, and updateIssue stores the key read back from
 * a response map, so getKey returns null until updateIssue is called.
 */
package com.talnoro.ghTester.changemanagement.jira.xmlrpc;

import java.util.HashMap;
import java.util.Map;

public class Issue {
    /**
     * Field names used as map keys when sending and reading issue data.
     */
    private static final String PROJECT= "project";

    private static final String KEY= "key";

    private static final String TYPE= "type";

    private static final String PRIORITY= "priority";

    private static final String SUMMARY= "summary";

    private static final String DESCRIPTION= "description";

    private String key;
    private String project;
    private String type;
    private String priority;
    private String summary;
    private String description;

    /**
     * A null project, type or priority throws NullPointerException here.
     */
    public Issue(Project project, IssueType type, Priority priority, String summary, String description) {
        super();
        this.project = project.getKey();
        this.type = type.getId();
        this.priority = priority.getId();
        this.summary = summary;
        this.description = description;
    }

    /**
     * A map lacking a "key" entry sets key to null.
     */
    public void updateIssue(Map<String,String> jiraData) {
        this.key = jiraData.get(KEY);
    }

    public final String getKey() {
        return key;
    }

    public final String getProject() {
        return project;
    }

    public final String getType() {
        return type;
    }

    public final String getPriority() {
        return priority;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getDescription() {
        return description;
    }

    public Map<String,String> getJiraData() {
        // A new map on each call, holding five entries but never the key.
        Map<String,String> ret = new HashMap<String, String>();
        ret.put(PROJECT, project);
        ret.put(TYPE, type);
        ret.put(PRIORITY, priority);
        ret.put(SUMMARY, summary);
        ret.put(DESCRIPTION, description);
        return ret;
    }

}
