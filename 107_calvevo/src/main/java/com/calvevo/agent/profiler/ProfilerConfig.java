package com.calvevo.agent.profiler;

import java.util.List;

/**
 * The settings of one thread profile.
 */
public interface ProfilerConfig {

    /** The id of the profile, as the collector names it. */
    long getId();

    /** How many samples of the threads of each name the profile takes; null or empty: no limit. */
    List<ThreadLimit> getLimits();

    /** Whether application threads that run the agent's instrumentation get a category of their own. */
    boolean isCheckInstrumentation();

    /** As a snapshot reads it: whether the threads that match no limit are left out of it. */
    boolean isIncludeNonMatching();

    /** A limit on the samples of the threads of a name. */
    interface ThreadLimit {

        String getName();

        /** The number of samples, or null for no limit. */
        Integer getCount();
    }
}
