package com.calvevo.agent.it;

import static com.calvevo.agent.it.TomcatTest.assertWove;
import static com.calvevo.agent.it.TomcatTest.serve;
import static com.calvevo.agent.it.WebActionTest.between;
import static com.calvevo.agent.it.WebActionTest.section;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

import java.io.File;

/**
 * Embedded Resin 4.0.66 serving {@link ServletServersApp}'s servlets under the agent: 087 and 091 start an
 * action per request, named for its servlet, with the servlet's error and the caller's cross-process header;
 * 081 records the port. The folders of early 4.0 versions (093, 108; 096, for 4.0.3) run on the stand-ins in
 * stubs/resin40 and stubs/resin403.
 */
public class ResinTest {
    @Test
    public void resin4() throws Exception {
        String all = serve("resin", "resin-4.0.66", "javaee-16-4.0.66", "hessian-4.0.66");
        assertWove(all, "081-com wove com.caucho.network.listen.TcpPort.bind", "087-com wove com.caucho.server.dispatch.ServletInvocation.service",
                "087-com wove com.caucho.server.http.AbstractHttpResponse.writeHeaders", "091-com wove com.caucho.server.webapp.WebApp.addListener",
                "091-com wove com.caucho.server.http.HttpServletRequestImpl.finishRequest");
        assertThat(all, containsString("front answered: HTTP/1.1 500 "));
        assertThat(all, containsString("action WebAction/Servlet/page url=/page status=200 error=null\n"));
        assertThat(all, containsString(" error=javax.servlet.ServletException: front failed after calling back\n"));
        assertThat(section(all, "action WebAction/Servlet/front url=/front"), containsString("  tracer External/127.0.0.1:"));
        String sent = between(all, "back received X-Calvevo=", "\n");
        assertThat(section(all, "action WebAction/Servlet/back url=/back status=200 error=null\n"),
                containsString("  caller's external id=" + between(sent, ";e=", ";") + "\n"));
        TomcatTest.assertEnvironment(all, "Resin 4.0.66", true);
    }

    /**
     * Resin 3.1 (its stand-in in stubs/resin31, serving HTTP through the same embedding calls): 092's request
     * listener, added at WebApp.init, makes each request an action, named for its servlet, with its status, error
     * and caller; its AbstractHttpResponse.writeHeaders weave writes X-Calvevo-Data, which front read from back.
     */
    @Test
    public void resin31() throws Exception {
        File standIn = new File(Class.forName("com.caucho.server.connection.CauchoResponse").getProtectionDomain().getCodeSource().getLocation().toURI());
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Servers", "agent_log_level=debug", "host=127.0.0.1", "port=9",
                "cross_process_id=7").classpath(standIn).libs("servlet-api-2.5");
        String all = agent.run(ServletServersApp.class, "resin") + "\n--- log\n" + agent.log();
        assertWove(all, "092-com wove com.caucho.server.webapp.WebApp.init", "092-com wove com.caucho.server.connection.AbstractHttpResponse.writeHeaders");
        assertThat(all, containsString("action WebAction/Servlet/page url=/page status=200 error=null\n"));
        assertThat(all, containsString("action WebAction/Servlet/front url=/front status=500 error=javax.servlet.ServletException: front failed after calling back\n"));
        String sent = between(all, "back received X-Calvevo=", "\n");
        assertThat(section(all, "action WebAction/Servlet/back url=/back status=200 error=null\n"),
                containsString("  caller's external id=" + between(sent, ";e=", ";") + "\n"));
        assertThat(between(all, "front read from back: status 200, X-Calvevo-Data=", "\n"), containsString("\"tname\":\"WebAction\\/Servlet\\/back\""));
    }

    /**
     * Early Resin 4.0 (stubs/resin40): 093's listener makes each request an action (ended at finishRequest), 093's
     * writeHeaders and 108's closeBuffer write X-Calvevo-Data, both record the port their listener binds.
     */
    @Test
    public void resin40early() throws Exception {
        String all = serveStandIn("com.caucho.network.listen.SocketLinkListener");
        assertWove(all, "093-com wove com.caucho.server.webapp.WebApp.init", "093-com wove com.caucho.server.http.AbstractHttpRequest.finishRequest",
                "093-com wove com.caucho.server.http.AbstractHttpResponse.writeHeaders", "093-com wove com.caucho.network.listen.SocketLinkListener.bind",
                "108-caucho wove com.caucho.network.listen.TcpSocketLinkListener.bind", "108-caucho wove com.caucho.server.http.ResponseStream.closeBuffer");
        assertServedEarly(all);
        // what /back answered in X-Calvevo-Data names its action in front's external call
        assertThat(section(all, "action WebAction/Servlet/front url=/front"), containsString("\"tname\":\"WebAction\\/Servlet\\/back\""));
        assertThat(all, containsString("environment: server=Resin 4.0:" + between(all, "listens on ", ",") + ","));
    }

    /** Resin 4.0.3 (stubs/resin403, without the port listeners that 093 and 108 weave): 096's listener makes each request an action. */
    @Test
    public void resin403() throws Exception {
        String all = serveStandIn("com.caucho.util.CpuUsage");
        assertWove(all, "096-com wove com.caucho.server.webapp.WebApp.addListenerObject", "096-com wove com.caucho.server.http.HttpServletRequestImpl.finishRequest");
        assertThat(all, containsString("module calvevo-093-com does not apply to class loader"));
        assertServedEarly(all);
    }

    private static void assertServedEarly(String all) {
        assertThat(all, containsString("front answered: HTTP/1.1 500 "));
        assertThat(all, containsString("action WebAction/Servlet/page url=/page status=200 error=null\n"));
        assertThat(all, containsString("action WebAction/Servlet/front url=/front status=500 error=javax.servlet.ServletException: front failed after calling back\n"));
        String sent = between(all, "back received X-Calvevo=", "\n");
        assertThat(section(all, "action WebAction/Servlet/back url=/back status=200 error=null\n"),
                containsString("  caller's external id=" + between(sent, ";e=", ";") + "\n"));
    }

    /** ServletServersApp on an early Resin 4.0 stand-in: the jar (or classes) holding the class named. */
    private static String serveStandIn(String className) throws Exception {
        File standIn = new File(Class.forName(className, false, ResinTest.class.getClassLoader()).getProtectionDomain().getCodeSource().getLocation().toURI());
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Servers", "agent_log_level=debug", "host=127.0.0.1",
                "port=9", "cross_process_id=7").classpath(standIn).libs("javax.servlet-api-3.1.0");
        return agent.run(ServletServersApp.class, "resin40") + "\n--- log\n" + agent.log();
    }
}
