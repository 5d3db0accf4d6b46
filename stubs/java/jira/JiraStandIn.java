// Stand-in for Jira's XML-RPC interface, which can't be had here; see README.
package jira;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.webserver.WebServer;

/**
 * Stands in for Jira's XML-RPC interface (the jira1.* calls at base URL /rpc/xmlrpc that the plug-in's
 * JiraConnection makes), on Apache XML-RPC's web server. Users, projects, issue types and priorities come
 * from a data file (see stubs/jira-data.txt); created issues are kept in memory and printed. It listens on
 * this machine only.
 *
 * Usage: JiraStandIn port data-file
 */
public class JiraStandIn {

    private static final String AUTHENTICATION_FAULT = "RemoteAuthenticationException: ";

    private final Map<String, String> users = new HashMap<>();
    private final List<Map<String, String>> projects = new ArrayList<>();
    private final List<Map<String, String>> issueTypes = new ArrayList<>();
    private final List<Map<String, String>> priorities = new ArrayList<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, Integer> issueCounts = new HashMap<>();
    private final List<Map<String, String>> issues = new ArrayList<>();
    private final WebServer server;

    public JiraStandIn(int port, Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile)) {
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "user":
                    users.put(f[1], f[2]);
                    break;
                case "project":
                    projects.add(Map.of("key", f[1], "name", f[2]));
                    break;
                case "type":
                    issueTypes.add(Map.of("id", f[1], "name", f[2], "description", f[3], "subTask", f[4]));
                    break;
                case "priority":
                    priorities.add(Map.of("id", f[1], "name", f[2]));
                    break;
                default:
                    // comments and blank lines
            }
        }
        server = new WebServer(port, InetAddress.getLoopbackAddress());
        server.getXmlRpcServer().setHandlerMapping(name -> request -> {
            List<Object> args = new ArrayList<>();
            for (int i = 0; i < request.getParameterCount(); i++) {
                args.add(request.getParameter(i));
            }
            return call(request.getMethodName(), args);
        });
        server.start();
    }

    private synchronized Object call(String method, List<Object> args) throws XmlRpcException {
        if ("jira1.login".equals(method)) {
            if (args.size() != 2 || !args.get(1).equals(users.get(args.get(0)))) {
                throw new XmlRpcException(AUTHENTICATION_FAULT + "wrong username or password");
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return token;
        }
        // Tokens here stay valid until logout or until the server stops, while Jira's also lapse
        // after a time without use.
        if (args.isEmpty() || !tokens.contains(args.get(0))) {
            throw new XmlRpcException(AUTHENTICATION_FAULT + "not logged in");
        }
        switch (method) {
            case "jira1.logout":
                return tokens.remove(args.get(0));
            case "jira1.getProjectsNoSchemes":
                return projects.toArray();
            case "jira1.getIssueTypes":
                return issueTypes.toArray();
            case "jira1.getPriorities":
                return priorities.toArray();
            case "jira1.createIssue":
                @SuppressWarnings("unchecked")
                Map<String, String> fields = (Map<String, String>) args.get(1);
                return createIssue(new HashMap<>(fields));
            default:
                throw new XmlRpcException("No such method: " + method);
        }
    }

    private Map<String, String> createIssue(Map<String, String> issue) throws XmlRpcException {
        String project = issue.get("project");
        // Only project, type and priority are checked here, while Jira also refuses an issue that
        // has no summary.
        check(projects, "key", project, "project");
        check(issueTypes, "id", issue.get("type"), "issue type");
        check(priorities, "id", issue.get("priority"), "priority");

        issue.put("key", project + "-" + issueCounts.merge(project, 1, Integer::sum));
        issues.add(issue);
        System.out.println("Created " + issue.get("key") + ": project=" + project + ", type=" + issue.get("type")
                + ", priority=" + issue.get("priority") + ", summary=" + issue.get("summary")
                + "\n  description=" + issue.get("description"));
        return issue;
    }

    private static void check(List<Map<String, String>> known, String field, String value, String what)
            throws XmlRpcException {
        for (Map<String, String> m : known) {
            if (m.get(field).equals(value)) {
                return;
            }
        }
        throw new XmlRpcException("No such " + what + ": " + value);
    }

    public int getPort() {
        return server.getPort();
    }

    /** The issues created so far, in order. */
    public synchronized List<Map<String, String>> getIssues() {
        return new ArrayList<>(issues);
    }

    public void stop() {
        server.shutdown();
    }

    public static void main(String[] args) throws IOException {
        JiraStandIn jira = new JiraStandIn(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Jira stand-in at http://localhost:" + jira.getPort());
    }
}
