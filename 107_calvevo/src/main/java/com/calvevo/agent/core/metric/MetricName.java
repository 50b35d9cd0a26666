package com.calvevo.agent.core.metric;

/**
 * The name a metric or an event is reported under, such as {@code GC/PS Scavenge/Count}.
 */
public final class MetricName {
    private final String name;

    private MetricName(String name) {
        this.name = name;
    }

    /** The metric name for the given text; it must not be empty. */
    public static MetricName create(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("A metric name must not be empty");
        }
        return new MetricName(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MetricName && ((MetricName) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
