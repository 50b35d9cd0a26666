package com.calvevo.agent.it;

import static com.calvevo.agent.it.TomcatTest.assertWove;
import static com.calvevo.agent.it.WebActionTest.between;
import static com.calvevo.agent.it.WebActionTest.section;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import java.io.File;

import org.junit.Test;

/**
 * The JDK's HttpServer ({@link ServletServersApp} "jdk") under the agent with the JAX-WS API on the bootstrap
 * class path, where 010 applies to the JDK's own handler: each request a web action named for its URI, with its
 * status, its handler's error and the caller's cross-process header. (010 weaves no point where the response's
 * headers go out, so the answer carries no X-Calvevo-Data.)
 */
public class JdkHttpServerTest {
    @Test
    public void jdkHttpServer() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Servers", "agent_log_level=debug",
                "host=127.0.0.1", "port=9", "cross_process_id=7").libs("javax.servlet-api-3.1.0")
                .options("-Xbootclasspath/a:" + new File(System.getProperty("libs.dir"), "jaxws-api-2.2.11.jar"));
        String all = agent.run(ServletServersApp.class, "jdk") + "\n--- log\n" + agent.log();
        assertWove(all, "010-com wove sun.net.httpserver.ServerImpl$Exchange$LinkHandler.handle");
        assertThat(all, containsString("action WebAction/page url=/page status=200 error=null\n"));
        assertThat(all, containsString("action WebAction/front url=/front status=500 error=java.io.IOException: front failed after calling back\n"));
        String sent = between(all, "back received X-Calvevo=", "\n");
        assertThat(section(all, "action WebAction/back url=/back status=200 error=null\n"),
                containsString("  caller's external id=" + between(sent, ";e=", ";") + "\n"));
    }
}
