/*
 * Counts calls and returns true once the count exceeds the interval, then restarts; with interval
 * 3, every fourth call.
 */
package com.calvevo.agent.core.sampling;

public class EveryNthSampler {
    private final long interval;
    private long count;

    public EveryNthSampler(long interval) {

        this.count = 0;
        this.interval = interval;
    }

    public boolean shouldSample() {
        if ((++count) > interval) {
            count = 0;
            return true;
        }
        return false;
    }
}
