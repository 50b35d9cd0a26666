package com.calvevo.agent.it;

import static com.calvevo.agent.it.TomcatTest.assertWove;
import static com.calvevo.agent.it.TomcatTest.serve;
import static com.calvevo.agent.it.WebActionTest.between;
import static com.calvevo.agent.it.WebActionTest.section;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * Embedded Jetty 9.3, 9.1, 9.0 and 7 serving {@link ServletServersApp}'s servlets under the agent: the
 * modules of each version woven, and each request an action named for its servlet, which reads its
 * caller's cross-process header. (The action of /front, whose servlet throws, ends on Jetty 9 at async_timeout,
 * 1 s here: the thread module's token of a task that Jetty creates on the error path and never runs keeps it open.)
 */
public class JettyTest {
    @Test
    public void jetty93() throws Exception {
        String all = serve("jetty", jars("9.3.29.v20201019"));
        assertWove(all, "019-com wove org.eclipse.jetty.server.Server.handle", "019-com wove org.eclipse.jetty.server.handler.ContextHandler.doHandle",
                "019-com wove org.eclipse.jetty.server.HttpConnection.send", "034-com wove org.eclipse.jetty.server.HttpConnection.send");
        assertBackAndPage(all, "200");
    }

    @Test
    public void jetty91() throws Exception {
        String all = serve("jetty", jars("9.1.5.v20140505"));
        assertWove(all, "063-com wove org.eclipse.jetty.server.HttpConnection.send", "017-com wove org.eclipse.jetty.server.Server.handle");
        assertBackAndPage(all, "200");
    }

    @Test
    public void jetty90() throws Exception {
        String all = serve("jetty", jars("9.0.0.v20130308"));
        assertWove(all, "041-com wove org.eclipse.jetty.server.Server.handle", "041-com wove org.eclipse.jetty.server.HttpChannel.commitResponse",
                "075-com wove org.eclipse.jetty.server.Response.complete");
        assertBackAndPage(all, "0");
    }

    /** data_item.rules naming a session attribute: 041's request adapter reads the keys the rules name, and /page's action records it. */
    @Test
    public void jetty90SessionDataItem() throws Exception {
        String all = new AgentRun().settings("license_key=test-key", "app_name=Servers", "host=127.0.0.1", "port=9",
                "data_item.rules={\"session\":[{\"key\":\"user\"}]}").libs(jars("9.0.0.v20130308")).run(ServletServersApp.class, "jetty", "user=alice");
        assertThat(section(all, "action WebAction/Servlet/PageServlet url=/page"), containsString("  session {user=alice}\n"));
    }

    /**
     * Jetty 7: 127 makes each request an action in Server.handle (its ServerHelper), named by the servlet modules (076/170);
     * no Jetty 7 module writes X-Calvevo-Data. 193 notices the servlet's error again in the context's error page handler.
     */
    @Test
    public void jetty7() throws Exception {
        String all = serve("jetty", "jetty-server-7.6.21.v20160908", "jetty-http-7.6.21.v20160908", "jetty-io-7.6.21.v20160908",
                "jetty-util-7.6.21.v20160908", "jetty-servlet-7.6.21.v20160908", "jetty-security-7.6.21.v20160908",
                "jetty-continuation-7.6.21.v20160908", "servlet-api-2.5");
        assertWove(all, "127-jetty7 wove org.eclipse.jetty.server.Server.handle", "193-servlet wove org.eclipse.jetty.servlet.ErrorPageErrorHandler.handle");
        assertBackAndPage(all, "200");
        assertThat(section(all, "Servlet/FrontServlet url=/front"), containsString("  tracer External/127.0.0.1:"));
    }

    /** Jetty 6 (org.mortbay): 040 starts each request's action in Server.handle. */
    @Test
    public void jetty6() throws Exception {
        String all = serve("jetty6", "jetty-6.1.26", "jetty-util-6.1.26", "servlet-api-2.5-6.1.14");
        assertWove(all, "040-com wove org.mortbay.jetty.Server.handle");
        assertBackAndPage(all, "200");
    }

    static String[] jars(String version) {
        String[] jars = {"jetty-server-", "jetty-http-", "jetty-io-", "jetty-util-", "jetty-servlet-", "jetty-security-", "javax.servlet-api-3.1.0"};
        for (int i = 0; i < 6; i++) {
            jars[i] += version;
        }
        return jars;
    }

    static void assertBackAndPage(String all, String status) {
        assertThat(all, containsString("front answered: HTTP/1.1 500 "));
        assertThat(all, containsString("action WebAction/Servlet/FrontServlet url=/front status=500"
                + " error=javax.servlet.ServletException: front failed after calling back\n"));
        assertThat(all, containsString("action WebAction/Servlet/PageServlet url=/page status=" + status + " error=null\n"));
        String sent = between(all, "back received X-Calvevo=", "\n");
        assertThat(section(all, "action WebAction/Servlet/BackServlet url=/back status=" + status + " error=null\n"),
                containsString("  caller's external id=" + between(sent, ";e=", ";") + "\n"));
    }
}
