package com.calvevo.agent.profiler;

import java.util.List;

/**
 * The settings of one thread profile.
 */
public interface ProfilerConfig {

    /** How many samples of the threads of each name the profile takes; null or empty: no limit. */
    List<ThreadLimit> getLimits();

    /** A limit on the samples of the threads of a name. */
    interface ThreadLimit {

        String getName();

        /** The number of samples, or null for no limit. */
        Integer getCount();
    }
}
