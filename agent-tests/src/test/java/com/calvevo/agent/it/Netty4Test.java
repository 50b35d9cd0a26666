package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * Issue 18: a Netty 4.0.8 HTTP server whose /front handler calls its /back with HttpURLConnection: 031_com
 * puts its dispatcher at the head of each accepted channel, and each request is a web action with the
 * caller's header read and answered.
 */
public class Netty4Test {
    @Test
    public void requestsBecomeWebActionsWithCrossProcessHeaders() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Netty Test", "agent_log_level=debug",
                "host=127.0.0.1", "port=9", "cross_process_id=7", "async_timeout=1")
                .libs("netty-all-4.0.8.Final", "tomcat-embed-core-8.5.100");
        String output = agent.run(Netty4App.class);
        String log = agent.log();
        assertThat(log, containsString("INSPECT_INSPECTED: module calvevo-031-com wove io.netty.bootstrap.ServerBootstrap$ServerBootstrapAcceptor.channelRead"));
        assertThat(log, containsString("INSPECT_INSPECTED: module calvevo-031-com wove io.netty.handler.codec.http.HttpObjectDecoder.decode"));
        assertThat(log, containsString("INSPECT_INSPECTED: module calvevo-031-com wove io.netty.handler.codec.http.HttpObjectEncoder.encode"));
        assertThat(output, containsString("front answered: HTTP/1.1 200"));
        Netty3Test.assertCrossProcess(output, "WebAction/NettyDispatcher/channelRead");
    }
}
