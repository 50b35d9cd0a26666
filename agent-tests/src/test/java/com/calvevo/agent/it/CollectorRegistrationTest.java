package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.calvevo.stubs.collector.CollectorStandIn;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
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

    /** The registration carries the server and port that Resin's modules reported; the stand-in prints it. */
    @Test
    public void registrationCarriesTheEnvironmentTheModulesReported() throws Exception {
        CollectorStandIn collector = new CollectorStandIn(freePort());
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        collector.start();
        String output;
        try {
            output = new AgentRun().settings("license_key=test-key", "app_name=Environment App", "collector.addresses=127.0.0.1:"
                    + collector.getPort()).libs("resin-4.0.66", "javaee-16-4.0.66", "hessian-4.0.66")
                    .run(RegistrationApp.class, String.valueOf(collector.getPort()));
        } finally {
            collector.stop();
            System.setOut(out);
        }
        String init = WebActionTest.between(printed.toString(), "[collector] init refused: LICENSE_INVALID", "\n");
        assertThat(init, containsString("\"server_port\":" + WebActionTest.between(output, "server listens on ", "\n")));
        assertThat(init, containsString("\"server_name\":\"Resin\""));
        assertThat(init, containsString("\"server_version\":\"4.0.66\""));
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
