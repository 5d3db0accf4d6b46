/*
 * Signals a call made without a login, using a fixed localized message and no cause.
 */
package com.talnoro.ghTester.changemanagement.jira.xmlrpc;

import com.talnoro.cm.jira.nls.GHMessages;

public class NotLoggedInException extends JiraException {

    private static final long serialVersionUID = 1L;

    public NotLoggedInException() {
        super(GHMessages.NotLoggedInException_notLoggedIn);
    }

}
