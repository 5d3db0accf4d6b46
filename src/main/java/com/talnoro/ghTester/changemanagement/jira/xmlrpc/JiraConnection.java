/*
 * Talks to a Jira server over XML-RPC and turns its untyped replies into Priority, IssueType and
 * Project lists and created issues. login must run first: it builds the client for baseURL plus
 * the RPC path, stores the session token and sets loggedIn. Every public call after that goes
 * through execute, which refuses with NotLoggedInException while loggedIn is false. It then passes
 * to internalExecute, which puts the stored token ahead of the call's own parameters. The returned
 * arrays of maps are wrapped in model objects and sorted before being handed back.
 */
package com.talnoro.ghTester.changemanagement.jira.xmlrpc;

import com.talnoro.utils.locale.LocaleSensitiveStringComparator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class JiraConnection {
    private static final Logger logger = Logger.getLogger(JiraConnection.class.getName());

    private static final String LOGIN = "jira1.login";
    private static final String LOGOUT = "jira1.logout";
    private static final String GET_ISSUE_TYPES = "jira1.getIssueTypes";
    private static final String GET_PRIORITIES = "jira1.getPriorities";
    private static final String GET_PROJECTS = "jira1.getProjectsNoSchemes";
    private static final String CREATE_ISSUE = "jira1.createIssue";

    private static final String RPC_PATH = "/rpc/xmlrpc";

    private final String baseURL;
    private final String username;
    private final String password;
    /**
     * Holds at most one session token, so internalExecute can addAll it in front of the
     * parameters; it is empty only during the login call itself.
     */
    private final List<String> loginToken;

    private XmlRpcClient rpcClient;
    private boolean loggedIn;

    public JiraConnection(String baseURL, String username, String password) {
        super();
        this.baseURL = baseURL;
        this.username = username;
        this.password = password;
        this.loginToken = new ArrayList<String>(1);
    }

    public void login() throws JiraException {
        try {
            XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
            config.setServerURL(new URL(baseURL+RPC_PATH));
        
            rpcClient = new XmlRpcClient();
            rpcClient.setConfig(config);
            
            List<Object> loginParams = new ArrayList<Object>(2);
            loginParams.add(username);
            loginParams.add(password);
            // Clearing first keeps an old token from being prepended, so the login request carries
            // only username and password.
            loginToken.clear();
            // Calls internalExecute directly because execute would reject the call while loggedIn
            // is still false.
            String token = internalExecute(String.class, LOGIN, loginParams);
            loginToken.add(token);
            loggedIn = true;
        } catch (MalformedURLException e) {
            logger.log(Level.SEVERE, "Incorrecty URL format", e);
            // The URL is built before rpcClient is replaced, so on this path the client and
            // loggedIn keep their previous values.
            throw new RPCException(e);
        }
    }

    public boolean logout() throws JiraException {
        Boolean bool = execute(Boolean.class, LOGOUT, new ArrayList<Object>());
        // The connection counts as logged out only when the server answers true; a false answer
        // leaves loggedIn set.
        loggedIn = !bool;
        return bool;
    }

    public List<Priority> getPriorities() throws JiraException {
        Object[] priorities = execute(Object[].class, GET_PRIORITIES, null);
        
        List<Priority> toReturn = new ArrayList<Priority>(priorities.length);
        for (Object map : priorities) {
            @SuppressWarnings("unchecked")
            Map<String,String> p = (Map<String,String>)map;
            Priority priority = new Priority(p);
            toReturn.add(priority);
        }
        
        // Sorts by numeric id, so ids "10" and "2" come out as 2 then 10 rather than in string
        // order. An id that is not a whole number makes parseInt throw NumberFormatException.
        Collections.sort(toReturn, new Comparator<Priority>() {
            @Override
            public int compare(Priority p1, Priority p2) {
                Integer i1 = Integer.parseInt(p1.getId());
                Integer i2 = Integer.parseInt(p2.getId());
                return i1.compareTo(i2);
            }
        });
        
        return toReturn;
    }

    public List<IssueType> getIssueTypes() throws JiraException {
        Object[] issueTypes = execute(Object[].class, GET_ISSUE_TYPES, null);
        
        List<IssueType> toReturn = new ArrayList<IssueType>(issueTypes.length);
        for (Object map : issueTypes) {
            @SuppressWarnings("unchecked")
            Map<String,String> p = (Map<String,String>)map;
            IssueType issueType = new IssueType(p);
            
            // Sub-task types are dropped, so only top-level issue types are returned.
            if (!issueType.isSubTask()) {
	            toReturn.add(issueType);
            }
        }
        
        Collections.sort(toReturn, new Comparator<IssueType>() {
            @Override
            public int compare(IssueType it1, IssueType it2) {
                Integer i1 = Integer.parseInt(it1.getId());
                Integer i2 = Integer.parseInt(it2.getId());
                return i1.compareTo(i2);
            }
        });
        return toReturn;
    }
    
    public List<Project> getProjects() throws JiraException {
        Object[] projects = execute(Object[].class, GET_PROJECTS, null);
        
        List<Project> toReturn = new ArrayList<Project>(projects.length);
        for (Object map : projects) {
            @SuppressWarnings("unchecked")
            Map<String,String> p = (Map<String,String>)map;
            Project project = new Project(p);
            
            toReturn.add(project);
        }
        
        // Projects are ordered by key with the locale-sensitive string comparator, not by id.
        Collections.sort(toReturn, new Comparator<Project>() {
            @Override
            public int compare(Project p1, Project p2) {
                return LocaleSensitiveStringComparator.compare(p1.getKey(), p2.getKey());
            }
        });
        
        return toReturn;
    }
    
    /**
     * Sends the issue's own data map as the single parameter after the token. The server's map for
     * the created issue is written back into the same object, so the caller gets its own instance
     * back, updated.
     */
    public Issue createIssue(Issue issue) throws JiraException {
        List<Object> parms = new ArrayList<Object>();
        parms.add(issue.getJiraData());
        @SuppressWarnings("unchecked")
        Map<String, String> created = execute(Map.class, CREATE_ISSUE, parms);
        
        issue.updateIssue(created);
        
        return issue;
    }

    /**
     * The guard only checks the local flag; it does not ask the server whether the session is
     * still valid.
     */
    private <R> R execute(Class<R> returnType, String method, List<Object> params) throws JiraException {
        if (loggedIn) {
            return internalExecute(returnType, method, params);
        } else {
            throw new NotLoggedInException();
        }
    }

    private <R> R internalExecute(Class<R> returnType, String method, List<Object> params) throws RPCException {
        Object ret=null;
        try {
            // A null params list is allowed: the call then carries only the token, as for the
            // priority, issue type and project queries.
            int paramssize = params==null?0:params.size();
            List<Object> methodCallParameters = new ArrayList<Object>(1+paramssize);
            methodCallParameters.addAll(loginToken);
            if (params != null) {
                methodCallParameters.addAll(params);
            }

            ret = rpcClient.execute(method, methodCallParameters);
        } catch (XmlRpcException e) {
            logger.log(Level.SEVERE, "XML Exception occured", e);
            throw new RPCException(e);
        }
        // The reply is cast to the requested type; a reply of another type throws
        // ClassCastException, which is not wrapped in RPCException.
        return returnType.cast(ret);
    }

}
