package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/** Issue 20: SOAP and RPC clients inside actions, against HttpClientsApp's JDK HttpServer (it answers SOAP calls). */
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
        assertThat(out, containsString("  tracer External/http://127.0.0.1:" + port + "/urn:back.echo/SpringWS {}\n"));
    }
}
