package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import com.calvevo.stubs.collector.CollectorStandIn;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/**
 * Custom instrumentation: the rules the collector sends in {@code function.rules} trace the methods
 * they match, with the parameters they capture, in classes loaded before the rule came; a change
 * that removes the rule takes the tracers off.
 */
public class CustomInstrumentationTest {
    private static final String RULE = "[{\"className\":{\"name\":\"shop.Orders\",\"includeSubclasses\":false},"
            + "\"methods\":[{\"name\":\"find\",\"parameters\":[{\"value\":\"java.lang.String\",\"attributeName\":\"orderId\"}]}],"
            + "\"options\":{\"actionStartPoint\":false,\"namingAction\":false,\"ignoreAction\":false},\"mtime\":1}]";

    @Test
    public void serverRuleTracesMethodWithParameterUntilRemoved() throws Exception {
        int port = freePort();
        CollectorStandIn collector = new CollectorStandIn(port);
        collector.start();
        try {
            String session = TraceTest.openSession(port);
            post(port, "/stand-in/settings?sessionKey=" + session, "{\"function.rules\":" + quote(RULE) + "}");
            String changed = TraceTest.openSession(port);
            post(port, "/stand-in/settings?sessionKey=" + changed, "{\"function.rules\":\"[]\"}");
            AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Rule App", "sync_startup=true",
                    "collector.addresses=127.0.0.1:" + port);
            String output = agent.run(CustomRuleApp.class, "Rule App", String.valueOf(port), session, changed);
            String before = output.substring(0, output.indexOf("after the change:"));
            String after = output.substring(output.indexOf("after the change:"));
            assertThat(before, containsString("tracer Custom/shop.Orders/find data {orderId=A-42}"));
            assertThat(after, not(containsString("find")));
        } finally {
            collector.stop();
        }
    }

    static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    static String quote(String json) {
        return "\"" + json.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void post(int port, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        AgentRun.readAll(connection.getInputStream());
    }
}
