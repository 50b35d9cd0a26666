package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import com.calvevo.stubs.collector.CollectorStandIn;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/**
 * The harvest sends the GC, CPU and thread metrics of an application to the collector ({@code jvm})
 * once the test has opened a session on the stand-in and handed it to the agent; the stand-in refuses
 * the licence itself, so nothing else registers the application.
 */
public class HarvestTest {

    @Test
    public void gcCpuAndThreadMetricsOfTheHarvestReachTheSessionTheTestHandedToTheAgent() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        CollectorStandIn collector = new CollectorStandIn(port);
        collector.start();
        try {
            String sessionKey = openSession(port);
            AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Harvest App",
                    "sync_startup=true", "collector.addresses=127.0.0.1:" + port);
            String output = agent.run(HarvestApp.class, "Harvest App", String.valueOf(port), sessionKey);
            assertThat(agent.log(), containsString("refused the licence key of application Harvest App"));
            assertThat(output, not(containsString("received no jvm metrics")));
            // the stand-in answers the bodies as JSON strings: without the escapes, they read as sent
            String received = request("GET", port, "/stand-in/received?sessionKey=" + sessionKey).replace("\\", "");
            assertThat(received, containsString("\"cmd\":\"jvm\""));
            assertThat(received, containsString("\"name\":\"GC/"));
            assertThat(received, containsString("/Count\",\"value\":{\"count\":"));
            assertThat(received, containsString("\"name\":\"CPU/NULL/UserTime\",\"value\":{\"count\":"));
            assertThat(received, containsString("\"name\":\"CPU/NULL/UserUtilization\",\"value\":{\"count\":"));
            assertThat(received, containsString("\"name\":\"Thread/NULL/All\",\"value\":{\"count\":"));
        } finally {
            collector.stop();
        }
    }

    @Test
    public void connectionFailureCountedOutsideAnActionGoesWithTheHarvest() throws Exception {
        String received = SamplingJobsTest.run("failure", new String[0], "hsqldb-2.5.2");
        assertThat(received, containsString("\"name\":\"DatastoreErrors/all\",\"value\":{\"count\":1,"));
    }

    /** The test's own call that opens a session on the stand-in; answers its key. */
    private static String openSession(int port) throws Exception {
        String answer = request("POST", port, "/stand-in/session");
        return answer.replaceAll(".*\"sessionKey\":\"([^\"]+)\".*", "$1");
    }

    private static String request(String method, int port, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.close();
        }
        InputStream in = connection.getInputStream();
        try {
            return new String(AgentRun.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
