package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/** SOAP and RPC clients inside actions, against HttpClientsApp's JDK HttpServer (it answers SOAP calls). */
public class SoapRpcTest {
    @Test
    public void axis1CallInvoke() throws Exception {
        String out = HttpClientsTest.run("Axis", "axis-1.4", "axis-jaxrpc-1.4", "axis-saaj-1.4", "commons-discovery-0.2",
                "commons-logging-1.0.4", "wsdl4j-1.6.2");
        assertThat(out, containsString("client got ok from http://127.0.0.1:"));
        // Axis (013/174/175/176) sends the header and reads the answer's; JAX-RPC (171) names its own tracer
        HttpClientsTest.assertCalls(out, "External/127.0.0.1:{port}/Axis/invoke", "org.apache.axis.AxisFault: (500)Internal Server Error");
        String port = HttpClientsTest.between(out, "server at http://127.0.0.1:", "\n");
        assertThat(out, containsString("  tracer External/127.0.0.1:" + port + "/XmlRpc/invoke {library=XmlRpc, uri=http:%2F%2F127.0.0.1:"
                + port + "%2Fok, procedure=invoke}"));
    }

    /** 012/043/213 (Spring-WS 2.4.7 on SAAJ 1.5). */
    @Test
    public void springWsTemplate() throws Exception {
        String out = HttpClientsTest.run("SpringWs", "spring-ws-core-2.4.7.RELEASE", "spring-xml-2.4.7.RELEASE", "spring-core-4.3.30.RELEASE",
                "spring-beans-4.3.30.RELEASE", "spring-context-4.3.30.RELEASE", "spring-aop-4.3.30.RELEASE", "spring-web-4.3.30.RELEASE",
                "spring-oxm-4.3.30.RELEASE", "commons-logging-1.2", "javax.xml.soap-api-1.4.0", "saaj-impl-1.5.3", "mimepull-1.9.15", "stax-ex-1.8.3", "activation-1.1.1");
        // the template's call is an external named for the endpoint and the SOAP operation; its sender's HttpURLConnection sends the header
        String port = HttpClientsTest.between(out, "server at http://127.0.0.1:", "\n");
        String sent = HttpClientsTest.between(out, "server received /ok X-Calvevo=", "\n");
        assertThat(out, containsString("  tracer External/127.0.0.1:" + port + "/HttpURLConnection {externalId=" + HttpClientsTest.between(sent, ";e=", ";") + "}"));
        assertThat(out, containsString("    error org.springframework.ws.client.WebServiceTransportException: Internal Server Error [500]"));
        assertThat(out, containsString("  tracer External/http://127.0.0.1:" + port + "/urn:back.echo/SpringWS {} uri="));
    }
    /** 177 (with 024/026/039/045): Axis2 1.6.2's ServiceClient, sending through Commons HttpClient 3.1. */
    @Test
    public void axis2ServiceClient() throws Exception {
        String out = HttpClientsTest.run("Axis2", "axis2-kernel-1.6.2", "axis2-adb-1.6.2", "axis2-transport-http-1.6.2", "axis2-transport-local-1.6.2",
                "axiom-api-1.2.13", "axiom-impl-1.2.13", "neethi-3.0.2", "XmlSchema-1.4.7", "wsdl4j-1.6.2", "commons-httpclient-3.1", "httpcore-4.0.1",
                "commons-logging-1.1.1", "commons-codec-1.3", "activation-1.1.1", "mail-1.4.1");
        // 024/177 name the execute tracer for the endpoint and the action; Commons HttpClient (069) sends the header below it
        HttpClientsTest.assertCalls(out, "External/127.0.0.1/CommonsHttp", "org.apache.axis2.AxisFault: Connection refused");
        String port = HttpClientsTest.between(out, "server at http://127.0.0.1:", "\n");
        assertThat(out, containsString("  tracer External/http:%2F%2F127.0.0.1:" + port + "%2Fok.back%2Fecho/Axis2 {} uri="));
        assertThat(out, containsString("  tracer External/http:%2F%2F127.0.0.1:" + port
                + "%2Ffail.back%2Fecho/Axis2 {} uri=http://127.0.0.1:" + port + "/fail\n    error org.apache.axis2.AxisFault: The input stream for an incoming message is null."));
    }
    /** 214 (with 012/043/213): Spring-WS's MessageDispatcherServlet on Tomcat 8.5 names the servlet's action for the payload. */
    @Test
    public void springWsServer() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Spring-WS", "agent_log_level=debug", "host=127.0.0.1", "port=9",
                "cross_process_id=7").libs("tomcat-embed-core-8.5.100", "javax.annotation-api-1.3.2", "spring-ws-core-2.4.7.RELEASE",
                "spring-xml-2.4.7.RELEASE", "spring-core-4.3.30.RELEASE", "spring-beans-4.3.30.RELEASE", "spring-context-4.3.30.RELEASE",
                "spring-aop-4.3.30.RELEASE", "spring-expression-4.3.30.RELEASE", "spring-web-4.3.30.RELEASE", "spring-webmvc-4.3.30.RELEASE",
                "commons-logging-1.2", "javax.xml.soap-api-1.4.0", "saaj-impl-1.5.3", "mimepull-1.9.15", "stax-ex-1.8.3", "activation-1.1.1");
        String out = agent.run(SoapServerApp.class, "org.springframework.ws.transport.http.MessageDispatcherServlet",
                "contextClass=org.springframework.web.context.support.AnnotationConfigWebApplicationContext",
                "contextConfigLocation=testapp.SpringWsConfig") + "\n--- log\n" + agent.log();
        // MessageDispatcher.receive renames the servlet's action <namespace after its last slash>.<payload element>
        assertThat(WebActionTest.section(out, "action WebAction/WebService/urn:back.echo url=/ws/back status=200 error=null\n"),
                containsString("  caller's external id=7106ac8ec619ecae\n"));
        assertThat(WebActionTest.section(out, "action WebAction/WebService/urn:back.fail url=/ws/back status=500"), containsString(
                "  error of Java/org.springframework.ws.server.MessageDispatcher/receive java.lang.IllegalStateException: the endpoint failed\n"));
    }
    /** 024/026/039 (with 045/177): Axis2 1.6.2's AxisServlet on Tomcat 8.5 serving a POJO service. */
    @Test
    public void axis2Server() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Axis2", "agent_log_level=debug", "host=127.0.0.1", "port=9",
                "cross_process_id=7", "async_timeout=1").libs("tomcat-embed-core-8.5.100", "javax.annotation-api-1.3.2", "axis2-kernel-1.6.2", "axis2-adb-1.6.2",
                "axis2-transport-http-1.6.2", "axis2-transport-local-1.6.2", "axiom-api-1.2.13", "axiom-impl-1.2.13", "neethi-3.0.2", "XmlSchema-1.4.7",
                "wsdl4j-1.6.2", "commons-httpclient-3.1", "httpcore-4.0.1", "commons-logging-1.1.1", "commons-codec-1.3", "activation-1.1.1", "mail-1.4.1");
        String out = agent.run(SoapServerApp.class, "testapp.Axis2Servlet") + "\n--- log\n" + agent.log();
        // MessageReceiver.receive renames the servlet's action <service>.<operation>; RPCUtil traces the service's method
        // (the echo action waits for async_timeout: AxisServlet's lazy init in it makes ListenerManager's shutdown hook thread)
        String echo = WebActionTest.section(out, "action WebAction/WebService/back.echo url=/ws/back status=200 error=null\n");
        assertThat(echo, containsString("  caller's external id=7106ac8ec619ecae\n"));
        assertThat(echo, containsString("  tracer Axis2/testapp.Axis2Back/echo "));
        // AxisEngine.receive notices the AxisFault as the action's error; the service's exception is on its method's tracer
        assertThat(WebActionTest.section(out, "action WebAction/WebService/back.fail url=/ws/back status=500"
                + " error=org.apache.axis2.AxisFault: the service failed\n"), containsString(
                "  error of Axis2/testapp.Axis2Back/fail java.lang.IllegalStateException: the service failed\n"));
    }
    /** 007: CXF 2.7.18's JAX-WS service behind its servlet on Tomcat 8.5. */
    @Test
    public void cxfServer() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=CXF", "agent_log_level=debug", "host=127.0.0.1", "port=9",
                "cross_process_id=7").libs("tomcat-embed-core-8.5.100", "javax.annotation-api-1.3.2", "cxf-rt-frontend-jaxws-2.7.18", "cxf-api-2.7.18",
                "cxf-rt-core-2.7.18", "cxf-rt-bindings-soap-2.7.18", "cxf-rt-databinding-jaxb-2.7.18", "cxf-rt-bindings-xml-2.7.18",
                "cxf-rt-frontend-simple-2.7.18", "cxf-rt-ws-addr-2.7.18", "cxf-rt-ws-policy-2.7.18", "cxf-rt-transports-http-2.7.18", "xml-resolver-1.2",
                "asm-3.3.1", "woodstox-core-asl-4.4.1", "stax2-api-3.1.4", "xmlschema-core-2.1.0", "geronimo-javamail_1.4_spec-1.7.1", "wsdl4j-1.6.3",
                "neethi-3.0.3", "jaxws-api-2.2.11", "jaxb-api-2.2.9", "jsr181-api-1.0-MR1", "jaxb-impl-2.2.11", "jaxb-core-2.2.11", "javax.xml.soap-api-1.4.0", "activation-1.1.1");
        String out = agent.run(SoapServerApp.class, "testapp.CxfServlet") + "\n--- log\n" + agent.log();
        // the invoker traces the implementation's method; the SOAP out interceptor renames the action <service>.<operation>
        String echo = WebActionTest.section(out, "action WebAction/WebService/Back.echo url=/ws/back status=200 error=null\n");
        assertThat(echo, containsString("  caller's external id=7106ac8ec619ecae\n"));
        assertThat(echo, containsString("  tracer CXF/testapp.CxfServlet$Back/echo "));
        assertThat(out, containsString("action WebAction/WebService/Back.fail url=/ws/back status=500"
                + " error=org.apache.cxf.interceptor.Fault: the service failed\n"));
    }
}
