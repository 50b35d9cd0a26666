package com.calvevo.agent.collect.sampler.cpu;

/**
 * The user and system CPU time of a process as {@code /proc/<pid>/stat} counts them, in clock ticks.
 */
public class CpuJiffies {
    private static final double NANOS_PER_SECOND = 1000000000.0D;
    private final long userJiffies;
    private final long systemJiffies;
    private final long clockTicksPerSecond;

    public CpuJiffies(long userJiffies, long systemJiffies, long clockTicksPerSecond) {
        this.userJiffies = userJiffies;
        this.systemJiffies = systemJiffies;
        this.clockTicksPerSecond = clockTicksPerSecond;
    }

    /** The user time, in nanoseconds. */
    public double getUserTime() {
        return userJiffies * NANOS_PER_SECOND / clockTicksPerSecond;
    }

    /** The system time, in nanoseconds. */
    public double getSystemTime() {
        return systemJiffies * NANOS_PER_SECOND / clockTicksPerSecond;
    }
}
