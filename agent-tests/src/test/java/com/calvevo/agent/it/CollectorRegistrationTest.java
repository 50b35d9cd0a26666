package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.calvevo.stubs.collector.CollectorStandIn;
import java.net.ServerSocket;
import org.junit.Test;

public class CollectorRegistrationTest {

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    @Test
    public void licenceRefusedByTheCollectorIsLoggedAndTheProgramRuns() throws Exception {
        CollectorStandIn collector = new CollectorStandIn(freePort());
        collector.start();
        try {
            AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Registration App",
                    "sync_startup=true", "collector.addresses=127.0.0.1:" + collector.getPort());
            assertThat(agent.run(SampleApp.class), containsString("sample app ran"));
            assertThat(agent.log(), containsString("refused the licence key of application Registration App"));
        } finally {
            collector.stop();
        }
    }

    @Test
    public void collectorDownIsLoggedAndRetriedAndTheProgramRuns() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Down App",
                "sync_startup=true", "host=127.0.0.1", "port=" + freePort());
        assertThat(agent.run(SampleApp.class), containsString("sample app ran"));
        assertThat(agent.log(), containsString("Failed to register application Down App with the collector 127.0.0.1:"));
        assertThat(agent.log(), containsString("retrying in 15 s"));
    }
}
