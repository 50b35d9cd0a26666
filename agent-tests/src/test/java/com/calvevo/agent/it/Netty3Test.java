package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * A Netty 3 HTTP server whose /front handler calls its /back with HttpURLConnection, under
 * Netty 3.2.5 (201_netty), 3.4.6 (200_netty with 201's dispatcher) and 3.8.0 (046_org): each request is
 * a web action started by the module's dispatcher handler, with the caller's header read and answered.
 */
public class Netty3Test {
    @Test
    public void requestsBecomeWebActionsWithCrossProcessHeaders() throws Exception {
        check("netty-3.2.5.Final", "calvevo-201-netty", null);
        check("netty-3.4.6.Final", "calvevo-200-netty", null);
        check("netty-3.8.0.Final", "calvevo-046-org", "calvevo-201-netty");
    }

    private static void check(String netty, String module, String outModule) throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Netty Test", "agent_log_level=debug",
                "host=127.0.0.1", "port=9", "cross_process_id=7", "async_timeout=1").libs(netty, "tomcat-embed-core-8.5.100");
        String output = agent.run(Netty3App.class);
        String log = agent.log();
        assertThat(log, containsString("INSPECT_INSPECTED: module " + module + " wove org.jboss.netty.handler.codec.http.HttpMessageDecoder.decode"));
        assertThat(log, containsString("INSPECT_INSPECTED: module " + module + " wove org.jboss.netty.handler.codec.http.HttpMessageEncoder.encode"));
        if (outModule != null) {
            assertThat(log, not(containsString("INSPECT_INSPECTED: module " + outModule)));
        }
        assertThat(output, containsString("front answered: HTTP/1.1 200"));
        assertCrossProcess(output, "WebAction/NettyDispatcher/upstreamDispatcher");
    }

    /**
     * The /back action (named {@code name}) read the header /front's external call sent, with that call's
     * id, and the call's tracer in the /front action holds what /back answered in its response header.
     */
    static void assertCrossProcess(String output, String name) {
        String back = section(output, "action " + name + " url=/back status=200 error=null");
        String front = section(output, "action " + name + " url=/front status=200 error=null");
        String sent = between(output, "back received X-Calvevo=", "\n");
        assertThat(sent, containsString(";c=S|7,"));
        String externalId = between(sent, ";e=", ";");
        assertThat(back, containsString("  request header X-Calvevo=" + sent + "\n"));
        assertThat(back, containsString("  caller's external id=" + externalId + "\n"));
        assertThat(front, containsString("/HttpURLConnection uri=http://127.0.0.1:"));
        assertThat(front, containsString("{externalId=" + externalId + ", txData={"));
        assertThat(front, containsString("\"tname\":\"" + name.replace("/", "\\/") + "\""));
        assertThat(front, containsString("\"tid\":\"" + between(sent, ";x=", ";") + "\""));
    }

    /** The text between the first {@code from} and the next {@code to}. */
    static String between(String text, String from, String to) {
        assertThat(text, containsString(from));
        int start = text.indexOf(from) + from.length();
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
}
