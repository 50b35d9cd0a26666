package com.calvevo.agent.it;

import static com.calvevo.agent.it.WebActionTest.between;
import static com.calvevo.agent.it.WebActionTest.line;
import static com.calvevo.agent.it.WebActionTest.section;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * Embedded Tomcat 5.5, 6, 7 and 8.5 serving {@link ServletServersApp}'s servlets under the agent: each request an
 * action named for its servlet (057, 076/170), with its status and error, the caller's cross-process header
 * read and the answer's written; the modules of each version woven (the response's output buffer, the
 * host valve, the request listener, the coyote response).
 */
public class TomcatTest {
    @Test
    public void tomcat7() throws Exception {
        String all = serve("tomcat", "tomcat-embed-core-7.0.109", "tomcat-embed-logging-juli-7.0.109");
        assertWove(all, "057-com wove org.apache.catalina.core.StandardContextValve.invoke",
                "179-connector wove org.apache.catalina.connector.OutputBuffer.write",
                "180-connector wove org.apache.catalina.connector.OutputBuffer.write",
                "181-connector wove org.apache.catalina.connector.OutputBuffer.write",
                "182-connector wove org.apache.catalina.connector.Request.startAsync",
                "185-core wove org.apache.catalina.core.StandardHostValve.invoke",
                "186-coyote wove org.apache.coyote.Response.sendHeaders",
                "187-coyote wove org.apache.coyote.Response.sendHeaders");
        assertThat(all, containsString("module calvevo-178-catalina does not apply to class loader"));
        assertServed(all, "WebAction/Servlet/front", "WebAction/Servlet/back", "WebAction/Servlet/page");
    }

    @Test
    public void tomcat85() throws Exception {
        String all = serve("tomcat", "tomcat-embed-core-8.5.100");
        assertWove(all, "011-org wove org.apache.catalina.core.StandardHostValve.invoke",
                "011-org wove org.apache.catalina.core.StandardContext.fireRequestInitEvent",
                "178-catalina wove org.apache.catalina.connector.OutputBuffer.write",
                "181-connector wove org.apache.catalina.connector.OutputBuffer.write",
                "185-core wove org.apache.catalina.core.StandardHostValve.invoke");
        // 179/180 call OutputBuffer.getResponse() (an abstract weave method), which Tomcat 8.5 lacks: skipped, not failing in the writes
        assertThat(all, containsString("module calvevo-179-connector does not apply to class loader jdk.internal.loader.ClassLoaders$AppClassLoader"));
        assertThat(all, containsString(": method org.apache.catalina.connector.OutputBuffer.getResponse()Lorg/apache/coyote/Response; is missing\n"));
        assertServed(all, "WebAction/Servlet/front", "WebAction/Servlet/back", "WebAction/Servlet/page");
        assertEnvironment(all, "Apache Tomcat 8.5.100", false);
    }

    /** Tomcat 6.0 through its Embedded class: 057 and the coyote modules (186, 187) of the version they name. */
    @Test
    public void tomcat6() throws Exception {
        String all = serve("tomcat6", "catalina-6.0.53", "coyote-6.0.53", "juli-6.0.53", "servlet-api-6.0.53", "annotations-api-6.0.53");
        assertWove(all, "057-com wove org.apache.catalina.core.StandardContextValve.invoke",
                "179-connector wove org.apache.catalina.connector.OutputBuffer.write",
                "185-core wove org.apache.catalina.core.StandardHostValve.invoke",
                "186-coyote wove org.apache.coyote.Response.sendHeaders",
                "187-coyote wove org.apache.coyote.Response.sendHeaders");
        assertServed(all, "WebAction/Servlet/front", "WebAction/Servlet/back", "WebAction/Servlet/page");
    }

    /** JBoss 4's Tomcat 5.5 (catalina 5.5.23, JBoss's marker class beside it) through Embedded: 047 registers its listener. */
    @Test
    public void tomcat55() throws Exception {
        String all = serve("tomcat6", "catalina-5.5.23", "naming-factory-5.5.23", "naming-resources-5.5.23", "tomcat-coyote-5.5.23",
                "tomcat-http-5.5.23", "tomcat-util-5.5.23", "commons-modeler-2.0", "commons-logging-1.2", "jboss-common-4.2.2.GA", "jboss-system-4.2.2.GA", "servlet-api-2.4");
        assertWove(all, "047-com wove org.apache.catalina.core.StandardContext.setApplicationEventListeners",
                "047-com wove org.apache.catalina.connector.Connector.start",
                "057-com wove org.apache.catalina.core.StandardContextValve.invoke");
        assertServed(all, "WebAction/Servlet/front", "WebAction/Servlet/back", "WebAction/Servlet/page");
        // 047: JBoss (its org.jboss package) is the server, its Tomcat the framework
        assertEnvironment(all, "JBoss 4.2.2.GA", true);
    }

    /** A JSP page (hello.jsp, compiled by Jasper) on Tomcat 8.5: 053 names the action and its tracer for the page, with its error. */
    @Test
    public void jspPage() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Servers", "agent_log_level=debug",
                "host=127.0.0.1", "port=9", "cross_process_id=7").libs("tomcat-embed-core-8.5.100", "javax.annotation-api-1.3.2",
                "tomcat-embed-jasper-8.5.100", "tomcat-embed-el-8.5.100", "ecj-3.12.3");
        String all = agent.run(FrameworksApp.class, "org.apache.jasper.servlet.JspServlet", "jspFile=/hello.jsp") + agent.log();
        assertWove(all, "053-com wove org.apache.jsp.hello_jsp._jspService");
        assertThat(section(all, "action WebAction/JSP/hello.jsp url=/rest/hello/7 status=200 error=null\n"),
                containsString("  tracer JSP/NULL/hello.jsp "));
        assertThat(all, containsString("action WebAction/JSP/hello.jsp url=/rest/fail status=500 error=java.lang.IllegalStateException: the page failed\n"));
    }

    /** Runs the app on the server kind with the library jars; answers its output, then the agent's log. */
    static String serve(String server, String... jars) throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Servers", "agent_log_level=debug",
                "host=127.0.0.1", "port=9", "cross_process_id=7", "rum.mode=NORMAL", "async_timeout=1").libs(jars).libs("javax.annotation-api-1.3.2");
        return agent.run(ServletServersApp.class, server) + "\n--- log\n" + agent.log();
    }

    static void assertWove(String all, String... woven) {
        for (String weave : woven) {
            assertThat(all, containsString("INSPECT_INSPECTED: module calvevo-" + weave));
        }
    }

    /** The three requests as three actions: front's error and external call, back's caller, page's status. */
    static void assertServed(String all, String front, String back, String page) {
        assertRum(all, page);
        assertThat(all, containsString("action " + page + " url=/page status=200 error=null\n"));
        assertThat(all, containsString("action " + front + " url=/front status=500"
                + " error=javax.servlet.ServletException: front failed after calling back\n"));
        String sent = between(all, "back received X-Calvevo=", "\n");
        assertThat(sent, containsString(";c=S|7,"));
        String backAction = section(all, "action " + back + " url=/back status=200 error=null\n");
        assertThat(backAction, containsString("  caller's external id=" + between(sent, ";e=", ";") + "\n"));
        String external = line(section(all, "action " + front), "  tracer External/");
        assertThat(external, containsString("\"tname\":\"" + back.replace("/", "\\/") + "\""));
    }

    /** The environment as the modules recorded it: the server's name and version, and the port where a module records it. */
    static void assertEnvironment(String all, String server, boolean port) {
        String environment = between(all, "environment: ", "\n");
        assertThat(environment, containsString("server=" + server));
        assertThat(environment, containsString(":" + (port ? between(environment, "(port ", ")") : "null") + ", instance="));
    }

    /** The page's HTML with the RUM script (rum.mode=NORMAL) at the end of its head, carrying the page action's trace data. */
    static void assertRum(String all, String page) {
        assertThat(between(all, "<title>page</title><script type=\"text/javascript\">window.CALVEVO_DATA=\"", "\";</script></head>"),
                containsString("|" + page + "|"));
    }
}
