/*
 * Abstract checked base for this client's errors, so callers can catch every subclass in one
 * handler.
 */
package com.talnoro.ghTester.changemanagement.jira.xmlrpc;

public abstract class JiraException extends Exception {

    private static final long serialVersionUID = 1L;

    public JiraException(String string) {
        super(string);
    }

    public JiraException(String string, Throwable cause) {
        super(string, cause);
    }

}
