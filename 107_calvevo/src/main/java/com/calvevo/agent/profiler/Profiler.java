package com.calvevo.agent.profiler;

import com.calvevo.agent.Agent;

/**
 * The thread profiler. No command starts a profile (the collector's commands only stop one), so
 * none is ever running and a stop finds nothing to stop.
 */
public class Profiler {

    /**
     * Stops the profile of this id.
     *
     * @param report whether the samples taken so far are sent
     */
    public void stop(long profileId, boolean report) {
        Agent.logger.info("Profile {} is not running: nothing to stop", profileId);
    }
}
