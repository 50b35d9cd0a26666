package com.calvevo.agent.services;

import com.calvevo.agent.core.logging.AgentLogger;

/**
 * A part of the agent that starts and stops with it.
 */
public interface AgentService {
    String getName();

    AgentLogger getLogger();

    boolean isEnabled();

    void start() throws Exception;

    void stop() throws Exception;

    boolean isStarted();

    boolean isStartedOrStarting();

    boolean isStopped();

    boolean isStoppedOrStopping();
}
