package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * A Netty 4 HTTP server whose /front handler calls its /back with HttpURLConnection, /back answering
 * from a thread of its own: 031_com puts its dispatcher at the head of each accepted channel; 022, 064, 068 and
 * 071 (with 158 on 4.0) start the action when the pipeline decodes a request and end it when the response is
 * encoded, through the token they keep on the pipeline (a field 068 adds to ChannelPipeline's implementations,
 * reached through the interface). Each request is a web action with the caller's header read and answered.
 */
public class Netty4Test {
    @Test
    public void requestsBecomeWebActionsWithCrossProcessHeaders() throws Exception {
        check("netty-all-4.0.8.Final", "calvevo-022-com", "calvevo-064-io", "calvevo-068-io", "calvevo-071-io", "calvevo-158-netty");
        check("netty-all-4.1.48.Final", "calvevo-022-com", "calvevo-064-io", "calvevo-068-io", "calvevo-071-io");
    }

    private static void check(String netty, String... modules) throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Netty Test", "agent_log_level=debug",
                "host=127.0.0.1", "port=9", "cross_process_id=7", "async_timeout=1")
                .libs(netty, "tomcat-embed-core-8.5.100");
        String output = agent.run(Netty4App.class);
        String log = agent.log();
        assertThat(log, containsString("INSPECT_INSPECTED: module calvevo-031-com wove io.netty.bootstrap.ServerBootstrap$ServerBootstrapAcceptor.channelRead"));
        assertThat(log, containsString("INSPECT_INSPECTED: module calvevo-031-com wove io.netty.handler.codec.http.HttpObjectDecoder.decode"));
        for (String module : modules) {
            assertThat(log, containsString("INSPECT_INSPECTED: module " + module + " wove io.netty.handler.codec.http.HttpObjectEncoder.encode"));
        }
        assertThat(output, containsString("front answered: HTTP/1.1 200"));
        // the response /back wrote on another thread ended its action and carried its header: the pipeline's token
        Netty3Test.assertCrossProcess(output, "WebAction/NettyDispatcher/channelRead");
        // the dispatcher's error is noticed under its module's title (Inspecter.getImplementationTitle in a helper class)
        assertThat(output, containsString("bad query answered: HTTP/1.1 200"));
        assertThat(log, containsString(" failed: java.lang.IllegalArgumentException"));
        // 031's request wrapper in the decoder: the query it can't decode throws nothing out of the decoder
        assertThat(output, not(containsString("DecoderException")));
    }
}
