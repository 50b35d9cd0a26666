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
 * On a harvest of the default application, the deadlock detector finds two threads deadlocked on two
 * locks and sends the collector ({@code jvm}) a {@code Event/DeadLockCheck/DeadLock} naming them, over
 * the session the test opened on the stand-in and handed to the agent.
 */
public class DeadlockTest {

    @Test
    public void twoDeadlockedThreadsReachTheCollectorAsADeadlockEvent() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        CollectorStandIn collector = new CollectorStandIn(port);
        collector.start();
        try {
            String sessionKey = request("POST", port, "/stand-in/session").replaceAll(".*\"sessionKey\":\"([^\"]+)\".*", "$1");
            AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Deadlock App",
                    "sync_startup=true", "collector.addresses=127.0.0.1:" + port);
            String output = agent.run(DeadlockApp.class, "Deadlock App", String.valueOf(port), sessionKey);
            assertThat(output, not(containsString("received no deadlock event")));
            // the stand-in answers the bodies as JSON strings: without the escapes, they read as sent
            String received = request("GET", port, "/stand-in/received?sessionKey=" + sessionKey).replace("\\", "");
            assertThat(received, containsString("\"cmd\":\"jvm\""));
            assertThat(received, containsString("\"name\":\"Event/DeadLockCheck/DeadLock\""));
            assertThat(received, containsString("\"threadName\":\"Deadlock-A\""));
            assertThat(received, containsString("\"threadName\":\"Deadlock-B\""));
        } finally {
            collector.stop();
        }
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
