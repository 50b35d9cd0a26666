package com.calvevo.agent.it;

import static com.calvevo.agent.it.TomcatTest.assertWove;
import static com.calvevo.agent.it.TomcatTest.serve;
import static com.calvevo.agent.it.WebActionTest.between;
import static com.calvevo.agent.it.WebActionTest.section;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * Embedded Undertow 1.4 and 1.1 (WildFly 8's) serving {@link ServletServersApp}'s servlets under the agent:
 * 062 starts an action per request, named for its servlet, reading the caller's cross-process header;
 * 028 and 159 weave the servlet output. (The action of /front, whose servlet throws, ends at async_timeout, 1 s here:
 * the thread module's token of the task that Undertow creates to close the connection keeps it open.) WildFly 8.2's
 * listener service (wildfly-undertow, started without the rest of WildFly) records its port (051, 215, 216).
 */
public class UndertowTest {
    @Test
    public void undertow14() throws Exception {
        assertServed(serve("undertow", jars("1.4.28.Final", "3.3.8.Final", "3.3.2.Final")));
    }

    @Test
    public void undertow11() throws Exception {
        assertServed(serve("undertow", jars("1.1.8.Final", "3.3.0.Final", "3.1.4.GA")));
    }

    /** WildFly 8.2's HTTP listener service starting: 051, 215 and 216 record its port in the environment. */
    @Test
    public void wildfly8Listener() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Servers", "agent_log_level=debug",
                "host=127.0.0.1", "port=9").libs("wildfly-undertow-8.2.1.Final", "wildfly-network-8.2.1.Final",
                "jboss-msc-1.2.2.Final", "undertow-core-1.1.8.Final", "xnio-api-3.3.0.Final", "xnio-nio-3.3.0.Final", "jboss-logging-3.1.4.GA");
        String all = agent.run(WildFlyListenerApp.class) + agent.log();
        for (String module : new String[]{"051-com", "215-undertow", "216-undertow"}) {
            assertWove(all, module + " wove org.wildfly.extension.undertow.HttpListenerService.startListening");
        }
        assertThat(all, containsString("environment: server=null null:" + between(all, "app listens on ", "\n") + ","));
    }

    private static String[] jars(String undertow, String xnio, String logging) {
        return new String[]{"undertow-core-" + undertow, "undertow-servlet-" + undertow, "xnio-api-" + xnio, "xnio-nio-" + xnio,
                "jboss-logging-" + logging, "javax.servlet-api-3.1.0"};
    }

    private static void assertServed(String all) {
        assertWove(all, "062-io wove io.undertow.servlet.handlers.ServletInitialHandler.dispatchRequest",
                "062-io wove io.undertow.servlet.spec.HttpServletResponseImpl.responseDone",
                "028-com wove io.undertow.servlet.spec.ServletPrintWriter.write", "159-spec wove io.undertow.servlet.spec.ServletOutputStreamImpl.write");
        assertThat(all, containsString("front answered: HTTP/1.1 500 "));
        assertThat(all, containsString("action WebAction/Servlet/front url=/front status=500"
                + " error=javax.servlet.ServletException: front failed after calling back\n"));
        assertThat(all, containsString("action WebAction/Servlet/page url=/page status=200 error=null\n"));
        TomcatTest.assertRum(all, "WebAction/Servlet/page");
        String sent = between(all, "back received X-Calvevo=", "\n");
        assertThat(section(all, "action WebAction/Servlet/back url=/back status=200 error=null\n"),
                containsString("  caller's external id=" + between(sent, ";e=", ";") + "\n"));
    }
}
