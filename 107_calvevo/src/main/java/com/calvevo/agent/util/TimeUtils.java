package com.calvevo.agent.util;

/**
 * Converts durations between units.
 */
public final class TimeUtils {
    private static final double NANOS_PER_MILLI = 1000000.0D;

    private TimeUtils() {
    }

    /** Nanoseconds in milliseconds. */
    public static double toMillis(long nanos) {
        return nanos / NANOS_PER_MILLI;
    }

    /** Nanoseconds in milliseconds. */
    public static double toMillis(double nanos) {
        return nanos / NANOS_PER_MILLI;
    }

    /** A duration in milliseconds, at least {@code minimumMillis}. */
    public static long toMillis(long duration, java.util.concurrent.TimeUnit unit, long minimumMillis) {
        return Math.max(unit.toMillis(duration), minimumMillis);
    }
}
