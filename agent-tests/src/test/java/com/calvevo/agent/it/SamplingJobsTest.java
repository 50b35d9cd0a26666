package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertTrue;

import com.calvevo.stubs.collector.CollectorStandIn;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * The jobs that sample the JVM and the application send their data over the session the test opened on
 * the stand-in and handed to the agent: the class histogram and the connection pools on harvest
 * ({@code jvm}), the hotspot samples of an action's thread ({@code hotspot}), and only the share of
 * actions the sample rate picks as traces ({@code trace}).
 */
public class SamplingJobsTest {

    @Test
    public void classHistogramEntriesAndTotalsArriveOnHarvest() throws Exception {
        String received = run("histogram", new String[]{"heap.enabled=true",
                "heap.jmap_path=" + System.getProperty("java.home") + "/bin"});
        assertThat(received, containsString("\"name\":\"AgengCheck/ClassHistogram/Heap/TotalSize\",\"value\":{\"count\":1"));
        assertThat(received, containsString("\"name\":\"AgengCheck/ClassHistogram/Heap/TotalObjects\""));
        assertThat(received, containsString("\"name\":\"AgengCheck/ClassHistogram/Class/com.example.Ballast\",\"value\":{\"label\":\"class\",\"objects\":100000,"));
        // the agent's own classes are left out
        assertThat(received, not(containsString("ClassHistogram/Class/com.calvevo.agent.libs.")));
    }

    @Test
    public void registeredDruidPoolSendsItsRegistrationAndCounts() throws Exception {
        String received = run("pool", new String[0], "druid-1.2.28", "hsqldb-2.5.2");
        assertThat(received, containsString("\"name\":\"Pool/druid-orders/Register\""));
        assertThat(received, containsString("\"framework\":\"Druid\""));
        assertThat(received, containsString("\"name\":\"Pool/druid-orders/Active\",\"value\":{\"min\":2.0,\"max\":2.0}"));
        assertThat(received, containsString("\"name\":\"Pool/druid-orders/Waiter\""));
    }

    @Test
    public void hotspotSamplesOfTheBusyMethodArriveOnceTheSessionEnablesThem() throws Exception {
        String received = run("hotspot", new String[]{"hotspot.interval=10"}, "", "hotspot.enabled=true");
        assertThat(received, containsString("\"cmd\":\"hotspot\""));
        assertThat(received, containsString("\"methodName\":\"spin\",\"className\":\"com.example.HotspotBusy\""));
    }

    @Test
    public void lowerSampleRateTracesOnlyItsShareOfActions() throws Exception {
        String received = run("sampling", new String[]{"sample.rate=20", "sendType=json"});
        assertThat(received, containsString("\"normalActionRate\":20"));
        int traced = received.split("\"action\":\"WebAction/orders/list\"", -1).length - 1;
        assertTrue("traced " + traced + " of 200", traced >= 15 && traced <= 70);
    }

    @Test
    public void sampleRateZeroTracesNoAction() throws Exception {
        String received = run("sampling", new String[]{"sample.rate=0", "sendType=json"});
        assertThat(received, containsString("\"normalActionRate\":0"));
        assertThat(received, not(containsString("\"action\":\"WebAction/orders/list\"")));
    }

    /** Runs JobApp for the job with the settings lines and the session's config; answers what the stand-in received, unescaped. */
    static String run(String job, String[] settings, String... libsAndConfig) throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        CollectorStandIn collector = new CollectorStandIn(port);
        collector.start();
        try {
            String sessionKey = TraceTest.openSession(port);
            List<String> lines = new ArrayList<String>(Arrays.asList("license_key=test-key", "app_name=Job App",
                    "sync_startup=true", "collector.addresses=127.0.0.1:" + port));
            lines.addAll(Arrays.asList(settings));
            List<String> args = new ArrayList<String>(Arrays.asList(job, "Job App", String.valueOf(port), sessionKey));
            AgentRun agent = new AgentRun().settings(lines.toArray(new String[0]));
            for (String item : libsAndConfig) {
                if (item.contains("=")) {
                    args.add(item);
                } else if (!item.isEmpty()) {
                    agent.libs(item);
                }
            }
            agent.run(JobApp.class, args.toArray(new String[0]));
            return TraceTest.request("GET", port, "/stand-in/received?sessionKey=" + sessionKey).replace("\\", "");
        } finally {
            collector.stop();
        }
    }
}
