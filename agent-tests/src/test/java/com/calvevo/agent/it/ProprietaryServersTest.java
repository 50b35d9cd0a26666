package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

/** The modules of servers that no registry serves, run on their stand-ins in stubs/. */
public class ProprietaryServersTest {
    private static final String[] SETTINGS = {"app_name=Proprietary Servers", "agent_log_level=debug", "host=127.0.0.1", "port=9"};

    @Test
    public void huaweiDispatcherRunsOnTheActionThatMadeIt() throws Exception {
        AgentRun agent = new AgentRun().settings(SETTINGS).classpath(jarOf("org.apache.catalina.startup.Tomcat"),
                jarOf("javax.annotation.Resource"), jarOf("com.huawei.mateinfo.service.http.servlet.DispatcherRunnable"));
        String output = agent.run(HuaweiDispatcherApp.class);
        assertThat(output + agent.log(), containsString("INSPECT_INSPECTED: module calvevo-123-support wove com.huawei.mateinfo.service.http.servlet.DispatcherRunnable.run"));
        assertThat(output, containsString("dispatched work ran on pool-"));
        assertThat(output, containsString("  tracer Java/com.huawei.mateinfo.service.http.servlet.DispatcherRunnable/run "));
    }

    @Test
    public void webLogicRequestsBecomeActionsWithTheirPooledSql() throws Exception {
        String output = webLogicServes("calvevo-042-weblogic", standIn(""));
        // the server's address, seen while the pool's factory made the connection (038), kept for it by ConnectionEnv.setConnection (038 042 054 059)
        assertThat(output, containsString("sql_params=[ORDERS], instance=127.0.0.1:"));
    }

    @Test
    public void webLogic1221RequestsBecomeActions() throws Exception {
        webLogicServes("calvevo-002-weblogic", standIn("1221"), standIn(""));
    }

    @Test
    public void webLogic103WithoutAsyncClassesRequestsBecomeActions() throws Exception {
        // 224 is kept out where WebLogic has the async classes (@SkipInspect), 030 (12.1 async) where it has not
        String output = webLogicServes("calvevo-224-weblogic", standIn("103"));
        assertThat(output, containsString("INSPECT_SKIPPED: module calvevo-030-weblogic does not apply"));
    }

    @Test
    public void melnetixPagesCarryTheRumScriptUnless404() throws Exception {
        AgentRun agent = new AgentRun().settings(SETTINGS[0], SETTINGS[1], SETTINGS[2], SETTINGS[3], "rum.mode=NORMAL")
                .classpath(jarOf("com.melnetix.web.oro.Response"), jarOf("javax.servlet.http.HttpServlet")).libs("tomcat-embed-core-7.0.109");
        String output = agent.run(MelnetixApp.class);
        // written from an offset, the page comes out whole, the script before </head>; the 404 page is left alone
        assertThat(output, containsString("200 page: <html><head><title>page</title><script type=\"text/javascript\">window.CALVEVO_DATA=\""));
        assertThat(output, containsString("</script></head><body>page</body></html>\n"));
        assertThat(output, containsString("404 page: <html><head><title>page</title></head><body>page</body></html>\n"));
        // text written in pieces from an offset: each piece as it stands, the script once before </head>
        assertTrue(output, output.matches("(?s).*text page: <html><head><title>page</title><script type=\"text/javascript\">[^\n]*"
                + "</script></head><body>page</body></html>\n.*"));
    }

    /** The WebLogic stand-in of a version (its jar in the build or the local repository). */
    private static File standIn(String version) throws Exception {
        return new File(jarOf("weblogic.servlet.internal.WebAppServletContext").getPath()
                .replace("weblogic-stand-in", "weblogic" + version + "-stand-in").replace("stubs/weblogic/", "stubs/weblogic" + version + "/"));
    }

    /** Runs WebLogicApp on the WebLogic stand-in jars of a version; the module serves the requests. Answers its output and the agent's log. */
    private static String webLogicServes(String module, File... version) throws Exception {
        AgentRun agent = new AgentRun().settings(SETTINGS[0], SETTINGS[1], SETTINGS[2], SETTINGS[3], "cross_process_id=7").classpath(version)
                .classpath(jarOf("org.hsqldb.jdbc.JDBCDriver"), jarOf("javax.servlet.http.HttpServlet")).libs("jaxws-rt-2.1.7");
        String output = agent.run(WebLogicApp.class);
        assertThat(output + agent.log(), containsString("INSPECT_INSPECTED: module " + module + " wove weblogic.servlet.internal.WebAppServletContext.execute"));
        assertThat(output, containsString("action WebAction/orders url=/orders status=200 error=null\n"));
        assertThat(output, containsString("  tracer Database/HSQLDB/INFORMATION_SCHEMA.TABLES/select uri=null {vendor=HSQLDB, operation=SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = ?"));
        assertThat(output, containsString("action WebAction/fail url=/fail status=500 error=javax.servlet.ServletException: order service down\n"));
        // the second request carried the header the first one's external call sent, and answered with its data
        String sent = output.substring(output.indexOf("  request header X-Calvevo=;c=S|7,") + 25);
        String tid = sent.substring(sent.indexOf(";x=") + 3, sent.indexOf(";e="));
        assertThat(output, containsString("/orders answered 200 X-Calvevo-Data={"));
        assertThat(output, containsString("\"tid\":\"" + tid + "\"}"));
        return output + agent.log();
    }

    @Test
    public void webLogicEjbCallIsTracedOnTheClientsAction() throws Exception {
        AgentRun agent = new AgentRun().settings(SETTINGS[0], SETTINGS[1], SETTINGS[2], SETTINGS[3], "cross_process_id=7")
                .classpath(jarOf("weblogic.rmi.internal.BasicRemoteRef"), jarOf("javax.servlet.http.HttpServlet"));
        String output = agent.run(WebLogicRmiApp.class);
        assertThat(output, containsString("client got 3"));
        // the client's call is an action of its own, named as 056 names it (the stand-in's descriptor names no EJB class)
        assertThat(output, containsString("action TaskAction/EJBClient/UNKNOWN/count "));
        // the server's handling (handed to another thread of this JVM) runs on the caller's action
        assertThat(output, containsString("  tracer Java/weblogic.rmi.internal.BasicServerRef/handleRequest "));
    }

    private static File jarOf(String className) throws Exception {
        return new File(Class.forName(className, false, ProprietaryServersTest.class.getClassLoader())
                .getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
