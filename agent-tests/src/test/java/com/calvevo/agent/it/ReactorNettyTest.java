package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * A servlet calls /back with the reactor-netty HttpClient, 0.8.23 (003_com) and 0.7.15 (016_com)
 * on Netty 4.1: the call is an external tracer of the caller's action, it sends the caller's header and
 * reads what the called action answered. Under 0.8 /back is a reactor-netty HttpServer route, a web action
 * that the Netty 4 modules start when its pipeline decodes the request (under 0.7, a servlet), and /front
 * calls it again with a path on the client's base address.
 */
public class ReactorNettyTest {
    @Test
    public void clientCallsAreExternalTracersWithCrossProcessHeaders() throws Exception {
        String front = check(ReactorNetty08App.class, "reactor-netty-0.8.23.RELEASE", "reactor-core-3.2.22.RELEASE", "WebAction/NettyDispatcher/channelRead");
        // the second call's relative path is no URL to report: its segment still ends
        assertThat(front, containsString("  tracer ReactorNetty/HttpClientFinalizer/connect uri=null {externalId="));
        check(ReactorNetty07App.class, "reactor-netty-0.7.15.RELEASE", "reactor-core-3.1.15.RELEASE", "WebAction/Servlet/back");
    }

    private static String check(Class<?> app, String reactorNetty, String reactorCore, String back) throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Reactor Test", "host=127.0.0.1", "port=9",
                "cross_process_id=7", "async_timeout=1").libs(reactorNetty, reactorCore, "reactive-streams-1.0.3",
                "netty-all-4.1.48.Final", "tomcat-embed-core-8.5.100", "tomcat-annotations-api-8.5.100");
        String output = agent.run(app);
        assertThat(output, containsString("front answered: HTTP/1.1 200"));
        assertThat(output, containsString("front read from back: back\n"));
        String front = Netty3Test.section(output, "action WebAction/Servlet/front url=/front status=200 error=null");
        String sent = Netty3Test.between(output, "back received X-Calvevo=", "\n");
        String backAction = Netty3Test.section(output, "action " + back + " url=/back status=200 error=null\n  request header X-Calvevo=" + sent);
        assertThat(sent, containsString(";c=S|7,"));
        String externalId = Netty3Test.between(sent, ";e=", ";");
        assertThat(backAction, containsString("  caller's external id=" + externalId + "\n"));
        assertThat(front, containsString("  tracer External/127.0.0.1/ReactorNetty uri=/back {externalId=" + externalId));
        assertThat(front, containsString("\"tname\":\"" + back.replace("/", "\\/") + "\""));
        assertThat(front, containsString("\"tid\":\"" + Netty3Test.between(sent, ";x=", ";") + "\""));
        return front;
    }
}
