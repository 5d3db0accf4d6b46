/*
 * Checks that JiraConnection refuses calls with NotLoggedInException before login and after
 * logout, and accepts them again after a second login, against a JiraStandIn server.
 */
package com.talnoro.ghTester.changemanagement.jira.xmlrpc;

import static org.junit.Assert.assertFalse;

import com.talnoro.ghTester.changemanagement.jira.JiraTestSupport;

import org.junit.Test;

public class JiraConnectionTest extends JiraTestSupport {

    @Test(expected = NotLoggedInException.class)
    public void callBeforeLoginIsRefused() throws Exception {
        // No login call precedes this, so getProjects must fail.
        new JiraConnection(baseURL, "tester", "pass").getProjects();
    }

    @Test(expected = NotLoggedInException.class)
    public void callAfterLogoutIsRefused() throws Exception {
        JiraConnection connection = new JiraConnection(baseURL, "tester", "pass");
        connection.login();
        connection.logout();
        connection.getPriorities();
    }

    @Test
    public void loginAgainAfterLogoutIsAccepted() throws Exception {
        JiraConnection connection = new JiraConnection(baseURL, "tester", "pass");
        connection.login();
        connection.logout();
        // A fresh login after logout makes calls work again.
        connection.login();
        assertFalse(connection.getProjects().isEmpty());
    }
}
