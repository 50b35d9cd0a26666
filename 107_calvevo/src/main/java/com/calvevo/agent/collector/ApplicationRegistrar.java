package com.calvevo.agent.collector;

import com.calvevo.agent.Agent;
import com.calvevo.agent.c.exception.LicenseException;
import com.calvevo.agent.c.listener.ConnectionEvents;
import com.calvevo.agent.collector.model.Address;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.util.NamedThreadFactory;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Registers an application with the collector: {@code redirect}, then {@code init} at the
 * configured collector address, then posts ConnectionSucceeded with the {@code init} result.
 * A collector that is down or answers an error is logged and tried again later (15 s, doubling up
 * to 10 min); a refused licence is logged and the application stays unregistered.
 */
public class ApplicationRegistrar {
    private static final long FIRST_RETRY_SECONDS = 15;
    private static final long MAX_RETRY_SECONDS = 600;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
        new NamedThreadFactory("Calvevo-ApplicationRegistrar", true));
    private final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Boolean> pending = new ConcurrentHashMap<String, Boolean>();

    /** Registers the application: now, or after the retry delay if its last attempt failed. */
    public void register(String appName) {
        Integer failed = failures.get(appName);
        if (failed == null && AgentServices.getConfigService().getAgentConfig().isSyncStartup()) {
            attempt(appName);
        } else {
            schedule(appName, failed == null ? 0 : retryDelay(failed));
        }
    }

    /** Registers again an application whose session the collector no longer accepts. */
    public void reregister(String appName) {
        Agent.logger.info("Registering application {} again.", appName);
        register(appName);
    }

    private void schedule(final String appName, long delaySeconds) {
        if (pending.put(appName, Boolean.TRUE) != null) {
            return;
        }
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                pending.remove(appName);
                attempt(appName);
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    private static long retryDelay(int failed) {
        return Math.min(MAX_RETRY_SECONDS, FIRST_RETRY_SECONDS << Math.min(failed - 1, 10));
    }

    private void attempt(String appName) {
        AgentConfig config = AgentServices.getConfigService().getAgentConfig();
        Address address = null;
        try {
            address = new FixedAddressSelector(config.getCollectorAddresses()).selectAddress();
            Agent.logger.info("Registering application {} with the collector {}.", appName, address);
            CollectorService collector = AgentServices.getCollectorService();
            String redirect = collector.queryConfigString(null);
            if (redirect != null && redirect.matches("[^:/\\s]+:\\d+")) {
                address = new Address(redirect);
            }
            Map<String, Object> result = collector.sendRequest(address, registration(appName, config));
            if (!result.containsKey(ConfigKeys.COLLECTOR_SERVER)) {
                result.put(ConfigKeys.COLLECTOR_SERVER, address.toString());
            }
            failures.remove(appName);
            Agent.logger.info("Application {} registered with the collector {}.", appName, address);
            AgentServices.getEventComponent().post(new ConnectionEvents.ConnectionSucceeded(appName, result));
        } catch (Throwable t) {
            LicenseException refused = licenceRefusal(t);
            if (refused != null) {
                Agent.logger.error("The collector {} refused the licence key of application {} ({}); the agent "
                    + "sends nothing for it.", address, appName, refused.getMessage());
                return;
            }
            int failed = failures.containsKey(appName) ? failures.get(appName) + 1 : 1;
            failures.put(appName, failed);
            Agent.logger.warning("Failed to register application {} with the collector {}: {}; retrying in {} s.",
                appName, address, rootMessage(t), retryDelay(failed));
            schedule(appName, retryDelay(failed));
            AgentServices.getEventComponent().post(new ConnectionEvents.ConnectionFailed(appName));
        }
    }

    private static Map<String, Object> registration(String appName, AgentConfig config) throws InterruptedException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_name", appName);
        params.put("pid", Agent.pid);
        params.put("language", "java");
        params.put("agent_version", Agent.getVersion());
        try {
            params.put("host", InetAddress.getLocalHost().getHostName());
        } catch (Exception e) {
            params.put("host", "unknown");
        }
        if (config.isSendEnvironmentInfo()) {
            params.put("environment", AgentServices.getEnvironmentService().getEnvironment().report(config.getServerPortTimeout()));
        }
        return params;
    }

    private static LicenseException licenceRefusal(Throwable t) {
        for (Throwable cause = t; cause != null; cause = cause.getCause()) {
            if (cause instanceof LicenseException) {
                return (LicenseException) cause;
            }
        }
        return null;
    }

    private static String rootMessage(Throwable t) {
        Throwable root = t;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        return root.toString();
    }
}
