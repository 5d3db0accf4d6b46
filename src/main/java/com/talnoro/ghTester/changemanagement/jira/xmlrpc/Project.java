/*
 * Holds a Jira project read from the string map an XML-RPC call returns, or built from a key
 * alone. Equality and hash use only the key, so a project named by a saved key matches the one
 * read from Jira.
 */
package com.talnoro.ghTester.changemanagement.jira.xmlrpc;

import java.util.Map;
import java.util.Objects;

public class Project {
    private static final String KEY= "key";

    private static final String NAME= "name";

    private String key;
    private String name;

    public Project(String key) {
        super();
        this.key = key;
    }

    public Project(Map<String, String> jiraData) {
        this.key = jiraData.get(KEY);
        this.name = jiraData.get(NAME);
    }

    public final String getKey() {
        return key;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && getClass() == obj.getClass() && Objects.equals(key, ((Project) obj).key);
    }

    @Override
    public String toString() {
        // Gives, for example, "WEB - Web shop", or just "WEB" when no name is known.
        return key +
                    (name==null?"":(" - " + name));
    }

}
