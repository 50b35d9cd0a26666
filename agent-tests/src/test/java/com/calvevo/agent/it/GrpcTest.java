package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.GrpcApp;
import org.junit.Test;

/**
 * 015/049/156 (gRPC 1.0.1 over Netty 4.1.3): an action's unary calls are externals of the client's stream, which
 * sends the cross-process header in the call's metadata; the server names its action for the method and reads the header.
 */
public class GrpcTest {
    @Test
    public void unaryCallBothSides() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=gRPC Test", "host=127.0.0.1", "port=9",
                "cross_process_id=7", "async_timeout=1")
                .libs("grpc-core-1.0.1", "grpc-netty-1.0.1", "grpc-stub-1.0.1", "grpc-context-1.0.1", "guava-19.0",
                        "netty-codec-http2-4.1.3.Final", "netty-codec-http-4.1.3.Final", "netty-codec-4.1.3.Final",
                        "netty-handler-4.1.3.Final", "netty-buffer-4.1.3.Final", "netty-common-4.1.3.Final",
                        "netty-transport-4.1.3.Final", "netty-resolver-4.1.3.Final");
        String output = agent.run(GrpcApp.class);
        assertThat(output, containsString("client got hello hi\n"));
        String client = HttpClientsTest.between(output,
                "action TaskAction/GRPCClient/demo.Greeter/Greet error=io.grpc.StatusRuntimeException: INTERNAL: greeter down root errors="
                        + " caller=null root Order {}\n", "\naction ");
        // the first call's stream segment, the external named for the server and the method at its close, carries the id it sent
        String id = HttpClientsTest.between(client, "/GRPC/closed {externalId=", ",");
        assertThat(client, containsString("/GRPC/closed {externalId=" + id + ", library=GRPC, uri=grpc://"));
        assertThat(client, containsString("/demo.Greeter/Greet, procedure=closed} errors="));
        // a method the server lacks: its answer doesn't echo the id, and the stream's segment still ends
        assertThat(client, containsString("/demo.Greeter/Missing, procedure=closed} errors="));
        assertThat(output, containsString("action WebAction/GRPC/demo.Greeter/Greet error=null root errors= caller=" + id + " "));
    }
}
