package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

import java.io.File;

/**
 * A request to an embedded Tomcat whose servlet calls a second servlet with HttpURLConnection
 * and then throws, seen through the core's action listeners.
 */
public class WebActionTest {
    @Test
    public void requestBecomesActionWithExternalCallCrossProcessHeadersAndError() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Web Action Test",
                "agent_log_level=debug", "host=127.0.0.1", "port=9", "cross_process_id=7")
                .classpath(jarOf("org.apache.catalina.startup.Tomcat"), jarOf("javax.annotation.Resource"));
        String output = agent.run(WebActionApp.class);
        String all = output + agent.log();
        assertThat(all, containsString("INSPECT_INSPECTED: module calvevo-057-com wove org.apache.catalina.core.StandardContextValve.invoke"));
        assertThat(all, containsString("INSPECT_INSPECTED: module calvevo-170-servlet wove javax.servlet.http.HttpServlet.service"));
        assertThat(all, containsString("INSPECT_INSPECTED: module calvevo-048-com wove java.net.HttpURLConnection.getResponseCode()I"));
        assertThat(output, containsString("front answered: HTTP/1.1 500"));

        // the server side: one action per request, named for the servlet that served it, with its status and error
        assertThat(output, containsString("action WebAction/Servlet/front url=/front status=500"
                + " error=javax.servlet.ServletException: front failed after calling back\n"));
        assertThat(output, containsString("action WebAction/Servlet/back url=/back status=200 error=null\n"));

        // the client side: the front action holds the external call's tracer, named for the URL it called
        String port = between(output, "front calls http://127.0.0.1:", "/back");
        String external = line(section(output, "action WebAction/Servlet/front"), "  tracer External/");
        assertThat(external, containsString("  tracer External/127.0.0.1:" + port + "/HttpURLConnection uri=http://127.0.0.1:"
                + port + "/back {"));

        // the cross-process header sent: the back action read the caller's header, with the external call's id
        String sent = between(output, "back received X-Calvevo=", "\n");
        assertThat(sent, containsString(";c=S|7,"));
        String externalId = between(sent, ";e=", ";");
        assertThat(external, containsString("externalId=" + externalId));
        String back = section(output, "action WebAction/Servlet/back");
        assertThat(back, containsString("  request header X-Calvevo=" + sent + "\n"));
        assertThat(back, containsString("  caller's external id=" + externalId + "\n"));

        // the cross-process header read: the back action's response header, on the front's external tracer
        assertThat(external, containsString("txData={"));
        assertThat(external, containsString("\"tname\":\"WebAction\\/Servlet\\/back\""));
        assertThat(external, containsString("\"tid\":\"" + between(sent, ";x=", ";") + "\""));
    }

    /** The text between the first {@code from} and the next {@code to}. */
    static String between(String text, String from, String to) {
        int start = text.indexOf(from);
        assertThat(text, containsString(from));
        start += from.length();
        int end = text.indexOf(to, start);
        return text.substring(start, end < 0 ? text.length() : end).trim();
    }

    /** An action's lines: from its "action" line to the next one. */
    static String section(String output, String heading) {
        assertThat(output, containsString(heading));
        String rest = output.substring(output.indexOf(heading));
        int next = rest.indexOf("\naction ", 1);
        return next < 0 ? rest : rest.substring(0, next + 1);
    }

    /** The first line that starts with the prefix. */
    static String line(String text, String prefix) {
        for (String line : text.split("\n")) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("no line " + prefix + " in " + text);
    }

    private static File jarOf(String className) throws Exception {
        return new File(Class.forName(className, false, WebActionTest.class.getClassLoader())
                .getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
