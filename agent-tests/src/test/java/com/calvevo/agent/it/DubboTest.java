package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.DubboApp;
import org.junit.Test;

/**
 * 098 and 102 (Dubbo 2.5.3 over dubbo:// on Netty 3.2.5): the consumer's calls are externals of the calling
 * action, one of them sending the cross-process attachment; the provider names its action for the service method and
 * reads the attachment; the provider's failure is its action's error.
 */
public class DubboTest {
    @Test
    public void consumerAndProvider() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Dubbo Test", "host=127.0.0.1", "port=9",
                "cross_process_id=7", "async_timeout=1")
                .libs("dubbo-2.5.3", "netty-3.2.5.Final", "javassist-3.20.0-GA")
                .options("--add-opens", "java.base/java.lang=ALL-UNNAMED");
        java.nio.file.Files.write(new java.io.File(agent.dir, "hosts").toPath(), "127.0.0.1 rpc.loopback\n".getBytes());
        agent.options("-Djdk.net.hosts.file=" + new java.io.File(agent.dir, "hosts"));
        String output = agent.run(DubboApp.class);
        assertThat(output, containsString("consumer got hello hi\n"));
        String consumer = HttpClientsTest.between(output, "action WebAction/Dubbo/app.DubboApp$Greeter/greet"
                + " error=java.lang.IllegalStateException: greeter down root errors= caller=null root Order {}\n", "\naction ");
        assertThat(consumer, containsString("tracer External/rpc.loopback/dubbo/greet {library=dubbo, uri=app.DubboApp$Greeter, operation=greet} errors=\n"));
        String id = HttpClientsTest.between(consumer, "tracer External/rpc.loopback/DubboExchangeChannel/greet {library=DubboExchangeChannel,"
                + " uri=app.DubboApp$Greeter, operation=greet, externalId=", "}");
        assertThat(output, containsString("action WebAction/DubboProvider/app.DubboApp$GreeterImpl/greet error=null root errors= caller=" + id + " "));
        assertThat(output, containsString("action WebAction/DubboProvider/app.DubboApp$GreeterImpl/greet"
                + " error=java.lang.IllegalStateException: greeter down root errors= caller="));
    }
}
