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
}
