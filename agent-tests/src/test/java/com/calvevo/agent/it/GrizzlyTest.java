package com.calvevo.agent.it;

import static com.calvevo.agent.it.TomcatTest.assertWove;
import static com.calvevo.agent.it.TomcatTest.serve;
import static com.calvevo.agent.it.WebActionTest.between;
import static com.calvevo.agent.it.WebActionTest.section;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * Grizzly 2.3.15's HttpServer ({@link ServletServersApp} "grizzly", its handler run in the request's thread as
 * GlassFish 4's is) under the agent: 070 starts an action per request in HttpHandler.runService, named for its URI,
 * with its status, its handler's error and the caller's cross-process header, and ends it when the response is recycled. GlassFish's
 * web-core 4.1 is on the class path only because 070 applies whole (its Catalina weaves need it).
 */
public class GrizzlyTest {
    @Test
    public void grizzly23() throws Exception {
        String all = serve("grizzly", "grizzly-http-server-2.3.15", "grizzly-http-2.3.15", "grizzly-framework-2.3.15",
                "web-core-4.1", "javax.servlet-api-3.1.0");
        assertWove(all, "070-org wove org.glassfish.grizzly.http.server.HttpHandler.runService",
                "070-org wove org.glassfish.grizzly.http.server.Response.recycle");
        assertThat(all, containsString("action WebAction/page url=/page status=200 error=null\n"));
        // the handler's exception: the action's error, with the 500 that Grizzly answers after runService
        assertThat(section(all, "action WebAction/front url=/front status=500 error=java.io.IOException: front failed after calling back\n"),
                containsString("  tracer External/127.0.0.1:"));
        // sendError(500): the action waits on the token 154 gave FilterChainContext's never-run Runnable, then is reported
        // (async_timeout=1) though Grizzly has recycled its request
        assertThat(all, containsString("action WebAction/err url=/err status=500 error=null\n"));
        String sent = between(all, "back received X-Calvevo=", "\n");
        assertThat(section(all, "action WebAction/back url=/back status=200 error=null\n"),
                containsString("  caller's external id=" + between(sent, ";e=", ";") + "\n"));
    }
}
