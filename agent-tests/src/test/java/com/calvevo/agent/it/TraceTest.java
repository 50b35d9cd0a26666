package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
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
 * A web action driven through the bridge the way a server module drives it arrives at the
 * collector stand-in as a trace ({@code trace}) with its name and tracers, for the session the
 * test opened and handed to the agent: as JSON with {@code sendType=json}, as protobuf by default.
 */
public class TraceTest {

    @Test
    public void actionArrivesAsJsonTrace() throws Exception {
        String received = runAction("sendType=json");
        assertThat(received, containsString("\"cmd\":\"trace\""));
        assertThat(received, containsString("{\"traces\":[{"));
        assertThat(received, containsString("\"action\":\"WebAction/orders/list\""));
        assertThat(received, containsString("\"url\":\"/orders/list\""));
        assertThat(received, containsString("\"method\":\"requestInitialized\""));
        assertThat(received, containsString("\"metric\":\"WebAction/RequestDispatcher\""));
        // the noticed errors: exceptions of the current tracer, flagged as errors, the attributes in its data
        assertThat(received, containsString("\"name\":\"java.lang.IllegalStateException\",\"error\":true"));
        assertThat(received, containsString("{\"msg\":\"no soba left\",\"name\":null,\"error\":true}"));
        assertThat(received, containsString("\"datas\":{\"table\":\"7\"}"));
    }

    @Test
    public void actionArrivesAsProtobufTrace() throws Exception {
        String received = runAction("sendType=protobuf");
        assertThat(received, containsString("\"cmd\":\"trace\""));
        assertThat(received, containsString("msg: \"kitchen refused fugu\""));
        assertThat(received, containsString("msg: \"no soba left\""));
    }

    /** The weaver's INSPECT_INSPECTED events reach the session too ({@code jvm}), through the inject event service. */
    @Test
    public void inspectEventsArrive() throws Exception {
        String received = runAction("sendType=json");
        assertThat(received, containsString("\"cmd\":\"jvm\""));
        assertThat(received, containsString("{\"name\":\"Event/Inspect/INSPECT_INSPECTED\",\"value\":{\"time\":"));
        assertThat(received, containsString("\"name\":\"calvevo-161-java\",\"type\":\"Weave\",\"inspected\":\"java.net.Socket.connect("));
    }

    /** Runs TraceApp with the settings line; answers what the stand-in received for the session, unescaped. */
    private static String runAction(String sendType) throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        CollectorStandIn collector = new CollectorStandIn(port);
        collector.start();
        try {
            String sessionKey = openSession(port);
            AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Trace App", "sync_startup=true",
                    "collector.addresses=127.0.0.1:" + port, sendType);
            String output = agent.run(TraceApp.class, "Trace App", String.valueOf(port), sessionKey);
            assertThat(output, containsString("action ended"));
            assertThat(agent.log(), containsString("refused the licence key of application Trace App"));
            return request("GET", port, "/stand-in/received?sessionKey=" + sessionKey).replace("\\", "");
        } finally {
            collector.stop();
        }
    }

    /** The test's own call that opens a session on the stand-in; answers its key. */
    static String openSession(int port) throws Exception {
        return request("POST", port, "/stand-in/session").replaceAll(".*\"sessionKey\":\"([^\"]+)\".*", "$1");
    }

    static String request(String method, int port, String path) throws Exception {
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
