package com.calvevo.agent.it;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Hands the agent the session its test opened on the collector stand-in (args: app name, stand-in
 * port, session key), has two threads deadlock on two locks, then has the agent harvest every second
 * until the stand-in received the deadlock event ({@code jvm}), and prints what it received. The agent
 * is reached by reflection: its jar is on the system class path.
 */
public class DeadlockApp {
    public static void main(String[] args) throws Exception {
        String appName = args[0];
        String collector = "127.0.0.1:" + args[1];
        String sessionKey = args[2];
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

        Object first = new Object();
        Object second = new Object();
        CountDownLatch bothHoldOne = new CountDownLatch(2);
        deadlocking("Deadlock-A", first, second, bothHoldOne).start();
        deadlocking("Deadlock-B", second, first, bothHoldOne).start();

        Object harvest = services.getMethod("getHarvestService").invoke(null);
        for (int i = 0; i < 15; i++) {
            harvest.getClass().getMethod("harvest").invoke(harvest);
            Thread.sleep(1000);
            String received = get("http://" + collector + "/stand-in/received?sessionKey=" + sessionKey);
            if (received.replace("\\", "").contains("\"name\":\"Event/DeadLockCheck/DeadLock\"")) {
                System.out.println("stand-in received: " + received);
                return;
            }
        }
        System.out.println("stand-in received no deadlock event");
    }

    /** A daemon thread that takes {@code held}, waits for the other thread to take its own, then wants {@code wanted}. */
    private static Thread deadlocking(String name, final Object held, final Object wanted, final CountDownLatch bothHoldOne) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (held) {
                    bothHoldOne.countDown();
                    try {
                        bothHoldOne.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (wanted) {
                        System.out.println("no deadlock");
                    }
                }
            }
        }, name);
        thread.setDaemon(true);
        return thread;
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
