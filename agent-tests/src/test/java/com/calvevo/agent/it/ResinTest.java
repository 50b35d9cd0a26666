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
 * 081 records the port. (Resin 3.x folders 093, 096, 108 do not apply to 4.0.)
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
}
