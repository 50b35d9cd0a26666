package com.calvevo.agent.services;

import com.calvevo.agent.Agent;

/**
 * Logs each service as it is created and started, so the agent's log shows the start.
 */
public final class ServiceTracker {
    private ServiceTracker() {
    }

    public static void serviceCreated(String name) {
        Agent.logger.debug("Service created: {}", name);
    }

    public static void serviceStarting(String name) {
        Agent.logger.info("Service starting: {}", name);
    }
}
