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
 * they match, with the parameters they capture (a rule with the default options starts and names an
 * action where there is none), and its hotspot rules trace theirs ({@code HotSpot/}),
 * in classes loaded before the rules came; a change that removes the rules takes the tracers off. A
 * YAML extension packed in the agent jar traces the methods of its pointcuts; a weave jar in the
 * {@code extensions} folder beside it is woven into the classes loaded after it.
 */
public class CustomInstrumentationTest {
    private static final String RULE = "[{\"className\":{\"name\":\"shop.Orders\",\"includeSubclasses\":false},"
            + "\"methods\":[{\"name\":\"find\",\"parameters\":[{\"value\":\"java.lang.String\",\"attributeName\":\"orderId\"}]}],"
            + "\"options\":{\"actionStartPoint\":false,\"namingAction\":false,\"ignoreAction\":false},\"mtime\":1},"
            + "{\"className\":{\"name\":\"shop.Orders\"},\"methods\":[{\"name\":\"restock\",\"ignoreParams\":true}],\"mtime\":1}]";

    @Test
    public void serverAndHotspotRulesTraceMethodsUntilRemoved() throws Exception {
        int port = freePort();
        CollectorStandIn collector = new CollectorStandIn(port);
        collector.start();
        try {
            String session = TraceTest.openSession(port);
            post(port, "/stand-in/settings?sessionKey=" + session, "{\"function.rules\":" + quote(RULE)
                    + ",\"hotspot.rules\":" + quote("[{\"class\":\"shop.Orders\",\"method\":[\"count\"]}]") + "}");
            String changed = TraceTest.openSession(port);
            post(port, "/stand-in/settings?sessionKey=" + changed, "{\"function.rules\":\"[]\",\"hotspot.rules\":\"[]\"}");
            AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Rule App", "sync_startup=true",
                    "collector.addresses=127.0.0.1:" + port);
            String output = agent.run(CustomRuleApp.class, "Rule App", String.valueOf(port), session, changed);
            String before = output.substring(0, output.indexOf("after the change:"));
            String after = output.substring(output.indexOf("after the change:"));
            assertThat(before, containsString("tracer Custom/shop.Orders/find data {orderId=A-42}"));
            assertThat(before, containsString("tracer HotSpot/shop.Orders/count"));
            // a rule with the default options starts an action where there is none, and names it
            // its dispatcher is the rule's: the API's name renames the action, and the collector receives it so
            assertThat(before, containsString("background action TaskAction/Shop/Orders/restock\n"));
            assertThat(before.replace("\\", ""), containsString("action: \"TaskAction/Shop/Orders/restock\""));
            assertThat(after, not(containsString("shop.Orders")));
        } finally {
            collector.stop();
        }
    }

    @Test
    public void yamlExtensionInAgentJarTracesItsPointcut() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Yaml App");
        pack(agent.agentJar, "META-INF/extensions/shop.yml",
                "name: shop\nversion: 1.0\ninstrumentation:\n  pointcuts:\n    - shop.Orders.count()I\n");
        String output = agent.run(CustomRuleApp.class);
        assertThat(output, containsString("tracer Custom/shop.Orders/count"));
        assertThat(output, not(containsString("shop.Orders/find")));
    }

    @Test
    public void yamlMapPointcutIsAnActionPointCutWithItsMetricName() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Yaml App");
        pack(agent.agentJar, "META-INF/extensions/shop.yml", "name: shop\nversion: 1.0\ninstrumentation:\n  pointcuts:\n"
                + "    - class_matcher: shop.Orders\n      method_matcher: count()I\n      metric_name_format: Shop/count\n");
        String output = agent.run(CustomRuleApp.class);
        assertThat(output, containsString("tracer Shop/count"));
    }

    @Test
    public void weaveJarInExtensionsFolderWeavesClassLoadedAfter() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Weave Jar App");
        java.io.File extensions = new java.io.File(agent.dir, "extensions");
        extensions.mkdirs();
        java.io.File jar = new java.io.File(extensions, "shop-weave.jar");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(jar))) {
            out.putNextEntry(new java.util.zip.ZipEntry("shop/Orders_Inject.class"));
            out.write(AgentRun.readAll(CustomInstrumentationTest.class.getResourceAsStream("/shop/Orders_Inject.class")));
        }
        String output = agent.run(CustomRuleApp.class);
        assertThat(output, containsString("find answered: order A-42 (woven)"));
    }

    /** What instrumentation modules do (CXF, Thrift): have the bridge trace a method from then on. */
    @Test
    public void bridgeInstrumentsMethodAtRunTime() throws Exception {
        String output = new AgentRun().settings("license_key=test-key", "app_name=Api App").run(CustomRuleApp.class, "CXF");
        assertThat(output, containsString("tracer CXF/shop.Orders/find"));
    }

    /** Adds an entry to a jar. */
    static void pack(java.io.File jar, String name, String content) throws Exception {
        java.io.File copy = new java.io.File(jar.getPath() + ".new");
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(jar));
             java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(copy))) {
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                out.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
                out.write(AgentRun.readAll(in));
            }
            out.putNextEntry(new java.util.zip.ZipEntry(name));
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        java.nio.file.Files.move(copy.toPath(), jar.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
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
