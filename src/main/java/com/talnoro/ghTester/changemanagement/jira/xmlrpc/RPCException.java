/*
 * Wraps a failure talking to Jira, keeping the original exception as cause under a fixed message.
 */
package com.talnoro.ghTester.changemanagement.jira.xmlrpc;

import com.talnoro.cm.jira.nls.GHMessages;

public class RPCException extends JiraException {

    private static final long serialVersionUID = 1L;

    public RPCException(Exception cause) {
        super(GHMessages.RPCException_errorCommunicatJira, cause);
    }

}
