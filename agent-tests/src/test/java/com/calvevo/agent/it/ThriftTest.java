package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.ThriftApp;
import org.junit.Test;

/**
 * Thrift 0.9.1 (058, with 004/008/044 of 0.8.0 also applying): the client's calls are externals named for
 * the server and method, the server's calls actions named for the implementation's method; the failed call's error on
 * both sides. The cross-process header rides in an extra field of the args struct, but the server doesn't read it yet.
 * The core's {@code @PointCut} ThriftClientPointCut traces the client's methods ({@code Thrift/<class>/<method>}); 004's
 * sendBase reports the pointcut's tracer above it as the external call.
 */
public class ThriftTest {
    @Test
    public void clientAndServer() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Thrift Test", "host=127.0.0.1", "port=9",
                "cross_process_id=7", "async_timeout=1", "nbs.transaction_tracer.thrift=true")
                .libs("libthrift-0.9.1", "slf4j-api-1.7.25");
        String output = agent.run(ThriftApp.class);
        assertThat(output, containsString("client got hello hi\n"));
        String port = HttpClientsTest.between(output, "server at 127.0.0.1:", "\n");
        String client = HttpClientsTest.between(output, "action WebAction/app.ThriftApp$GreeterClient/greet"
                + " error=org.apache.thrift.TApplicationException: Internal error processing greet root errors= caller=", "\naction ");
        assertThat(client, containsString("  tracer External/thrift:%2F%2F127.0.0.1:" + port + "%2Fgreet/Thrift/sendBase"
                + " {library=thrift, uri=app.ThriftApp$GreeterClient, operation=greet, externalId="));
        assertThat(client, containsString("  tracer External/localhost/thrift/greet {library=thrift, operation=greet}"));
        assertThat(client, containsString("  tracer Thrift/app.ThriftApp$GreeterClient/greet {} errors=[org.apache.thrift.TApplicationException"));
        assertThat(output, containsString("action WebAction/Thrift/app.ThriftApp$GreeterImpl/greet error=null"));
        assertThat(output, containsString("  tracer Thrift/app.ThriftApp$GreeterImpl/greet {} errors=[org.apache.thrift.TException: greeter down]\n"));
    }
}
