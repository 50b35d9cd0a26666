package com.calvevo.agent.it;

import static com.calvevo.agent.it.WebActionTest.between;
import static com.calvevo.agent.it.WebActionTest.line;
import static com.calvevo.agent.it.WebActionTest.section;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Servlet 3 async requests ({@link AsyncServletApp}) through the core's AsyncApi: the request is one action, named for its
 * servlet, that ends at complete() (200 ms after the servlet returned) and holds the pool thread's external call; the error
 * the container hands the AsyncListener's onError is the action's.
 */
public class AsyncServletTest {
    /** 182 suspends the request in startAsync; Tomcat hands the exception of the dispatched /boom to onError. */
    @Test
    public void tomcat85() throws Exception {
        String all = run("tomcat", "tomcat-embed-core-8.5.100", "javax.annotation-api-1.3.2");
        assertAsync(all, "action WebAction/Servlet/async url=/async status=200 error=null\n");
        assertThat(line(all, "action WebAction/Servlet/fail "), containsString(" error=javax.servlet.ServletException: boom in the async dispatch"));
    }

    /** Jetty 9.3 (019): a dispatched servlet's exception reaches no onError there. */
    @Test
    public void jetty93() throws Exception {
        String all = run("jetty", JettyTest.jars("9.3.29.v20201019"));
        assertAsync(all, "action WebAction/Servlet/AsyncServlet url=/async status=200 error=null\n");
    }

    /** Jetty 9.0 (041), whose modules read no status (0, as in JettyTest). */
    @Test
    public void jetty90() throws Exception {
        assertAsync(run("jetty", JettyTest.jars("9.0.0.v20130308")), "action WebAction/Servlet/AsyncServlet url=/async status=0 error=null\n");
    }

    /** 001 suspends the Catalina Request, and its listener completes and errors under it. */
    @Test
    public void glassfish41() throws Exception {
        String all = GlassFishTest.serve(AsyncServletApp.class, "glassfish-embedded-web-4.1");
        assertAsync(all, "action WebAction/Servlet/async url=/async status=200 error=null\n");
        assertThat(line(all, "action WebAction/Servlet/fail "), containsString(" error=javax.servlet.ServletException: boom in the async dispatch"));
    }

    private static String run(String server, String... jars) throws Exception {
        return new AgentRun().settings("license_key=test-key", "app_name=Async", "host=127.0.0.1", "port=9", "async_timeout=10")
                .libs(jars).run(AsyncServletApp.class, server);
    }

    private static void assertAsync(String all, String heading) {
        String action = section(all, heading);
        assertThat(action, containsString("  tracer External/127.0.0.1:"));
        assertTrue(action, Long.parseLong(between(action, "  took ", " ms")) >= 200);
    }
}
