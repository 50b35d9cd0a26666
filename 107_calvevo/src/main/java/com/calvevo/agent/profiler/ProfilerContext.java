package com.calvevo.agent.profiler;

/**
 * What a running thread profile knows of the threads it samples.
 */
public abstract class ProfilerContext {
    protected final ProfilerConfig config;

    protected ProfilerContext(ProfilerConfig config) {
        this.config = config;
    }

    public abstract void putThreadName(long threadId, String threadName);

    public abstract void removeThread(long threadId);

    public abstract String getThreadName(long threadId);

    /** Whether the profile takes a sample now. */
    public abstract boolean shouldSample();

    /** Whether the profile has samples left to take. */
    public abstract boolean isReady();

    /** Counts a sample of the threads of this name against their limit. */
    public abstract void release(String filterName);

    /** The ids of the threads followed, or null when none is. */
    public abstract long[] getThreadIds();
}
