package com.calvevo.agent.it;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the agent the session its test opened on the collector stand-in (args: app name, stand-in
 * port, session key, what to wait for), has the agent poll its commands ({@code getCmd}), then waits
 * until the stand-in received the text waited for, and prints what it received. The agent is
 * reached by reflection: its jar is on the system class path.
 */
public class CommandApp {
    public static void main(String[] args) throws Exception {
        String appName = args[0];
        String collector = "127.0.0.1:" + args[1];
        String sessionKey = args[2];
        String awaited = args[3];
        Class.forName("app.Actions"); // an application class: the weaver passes over com.calvevo classes, so they register no loader for class uploads
        Class<?> services = Class.forName("com.calvevo.agent.service.AgentServices");

        Map<String, Object> config = new HashMap<String, Object>();
        config.put("agent_enabled", true);
        Map<String, Object> registered = new HashMap<String, Object>();
        registered.put("sessionKey", sessionKey);
        registered.put("collector.server", collector);
        registered.put("config", config);
        Object event = Class.forName("com.calvevo.agent.c.listener.ConnectionEvents$ConnectionSucceeded")
                .getConstructor(String.class, Map.class).newInstance(appName, registered);
        Object events = services.getMethod("getEventComponent").invoke(null);
        events.getClass().getMethod("post", Class.forName("com.calvevo.agent.c.listener.Event")).invoke(events, event);

        Object collectorService = services.getMethod("getCollectorService").invoke(null);
        Class<?> collectorType = Class.forName("com.calvevo.agent.collector.CollectorService");
        for (int i = 0; i < 100 && !((Collection<?>) collectorType.getMethod("getApplicationNames")
                .invoke(collectorService)).contains(appName); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);

        Object commands = services.getMethod("getCommandService").invoke(null);
        commands.getClass().getMethod("poll").invoke(commands);
        String received = "";
        for (int i = 0; i < 100 && !received.contains(awaited); i++) {
            Thread.sleep(100);
            received = get("http://" + collector + "/stand-in/received?sessionKey=" + sessionKey);
        }
        System.out.println("stand-in received: " + received);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = connection.getInputStream();
        try {
            return new String(AgentRun.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
