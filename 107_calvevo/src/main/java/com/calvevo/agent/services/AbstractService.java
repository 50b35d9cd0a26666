/*
 * Gives each agent service a shared lifecycle. Construction records the name with ServiceTracker
 * and takes the agent's logger. Start and stop wrap the subclass hooks doStart and doStop in
 * status changes held by a per-instance ServiceStatus. Subclasses supply only the hooks and
 * isEnabled.
 */
package com.calvevo.agent.services;

import com.calvevo.agent.Agent;
import com.calvevo.agent.core.logging.AgentLogger;
import com.calvevo.agent.services.AgentService;
import com.calvevo.agent.services.ServiceStatus;
import com.calvevo.agent.services.ServiceTracker;

/**
 * 所有Service的抽象类,初始化Service,设置Service的状态，启动Service等
 */
public abstract class AbstractService implements AgentService {

    protected final AgentLogger logger;

    private final String name;

    private final ServiceStatus status = new ServiceStatus();

    public static int instanceCount = 0;

    /**
     * 初始化Service
     */
    protected AbstractService(String name) {
        this.name = name;
        logger = Agent.logger;
        ServiceTracker.serviceCreated(name);
    }

    @Override
    public AgentLogger getLogger() {
        return logger;
    }

    @Override
    public final String getName() {
        return name;
    }

    /**
     * 以下一系列状态是否成立
     */

    @Override
    public boolean isStartedOrStarting() {
        return status.isStartedOrStarting();
    }

    @Override
    public boolean isStoppedOrStopping() {
        return status.isStoppedOrStopping();
    }

    @Override
    public boolean isStarted() {
        return status.isStarted();
    }

    @Override
    public boolean isStopped() {
        return status.isStopped();
    }

    /**
     * doStart runs only when the status accepts the move to starting, so a repeated call does
     * nothing; if doStart throws, the status is never advanced to started.
     */
    @Override
    public final void start() throws Exception {
        if (status.transitionToStarting()) {
            ServiceTracker.serviceStarting(name);
            doStart();
            status.transitionToStarted();
        }
    }

    protected abstract void doStart() throws Exception;

    /**
     * Mirrors start: doStop runs only if the move to stopping is accepted, and the stopped state
     * is set only after doStop returns normally.
     */
    @Override
    public final void stop() throws Exception {
        if (status.transitionToStopping()) {
            getLogger().debug("Stopping service {}", name);
            doStop();
            status.transitionToStopped();
        }
    }

    protected abstract void doStop() throws Exception;

}
