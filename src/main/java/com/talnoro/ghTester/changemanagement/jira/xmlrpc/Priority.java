/*
 * Holds a Jira priority read from the string map an XML-RPC call returns, or built from an id
 * alone. Equality and hash use only the id, so a priority built from a saved id equals the one
 * read from Jira, whatever its name.
 */
package com.talnoro.ghTester.changemanagement.jira.xmlrpc;

import java.util.Map;
import java.util.Objects;

public class Priority {
    private static final String ID= "id";

    private static final String NAME= "name";

    private String id;
    private String name;

    public Priority(String id) {
        super();
        this.id = id;
    }

    public Priority(Map<String, String> jiraData) {
        this.id = jiraData.get(ID);
        this.name = jiraData.get(NAME);
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && getClass() == obj.getClass() && Objects.equals(id, ((Priority) obj).id);
    }

    @Override
    public String toString() {
        // Gives null for a priority built from an id alone until setName is called.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
