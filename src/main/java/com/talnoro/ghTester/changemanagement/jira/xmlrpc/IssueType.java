/*
 * Holds one Jira issue type, built either from just an id or from the string map the XML-RPC
 * server returns for it. Identity rests on the id alone: equals and hashCode look only at id, so
 * two instances with the same id but different names or descriptions count as equal, for example
 * in sets.
 */
package com.talnoro.ghTester.changemanagement.jira.xmlrpc;

import java.util.Map;

public class IssueType {
    private static final String ID= "id";

    private static final String ICON= "icon";

    private static final String DESCRIPTION= "description";

    private static final String NAME= "name";

    private static final String SUB_TASK= "subTask";

    private String id;
    private String icon;
    private String description;
    private String name;
    private boolean subTask;

    public IssueType(String id) {
        super();
        this.id = id;
    }

    /**
     * Any key missing from the map leaves its field null. Boolean.parseBoolean gives true only for
     * "true" in any letter case, so a missing or null subTask entry yields false.
     */
    public IssueType(Map<String, String> jiraData) {
        this.id = jiraData.get(ID);
        this.icon = jiraData.get(ICON);
        this.description = jiraData.get(DESCRIPTION);
        this.name = jiraData.get(NAME);

        String subTaskString = jiraData.get(SUB_TASK);
        this.subTask = Boolean.parseBoolean(subTaskString);
    }

    public final String getId() {
        return id;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getDescription() {
        return description;
    }

    public final String getName() {
        return name;
    }

    public final boolean isSubTask() {
        return subTask;
    }

    public final void setSubTask(boolean subTask) {
        this.subTask = subTask;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only id feeds the hash, to stay consistent with equals; a null id hashes to 31.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means a subclass instance is never equal to a plain IssueType,
        // even with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        IssueType other = (IssueType) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // For name "Bug" and description "A problem" this gives "Bug - A problem"; with a null
        // description it is just "Bug", and a null name prints as "null".
        return name +
                    (description==null?"":(" - " + description));
    }

    public void setName(String name) {
        this.name = name;
    }

}
