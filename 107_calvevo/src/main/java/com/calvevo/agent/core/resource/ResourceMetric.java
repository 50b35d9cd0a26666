/*
 * Holds one snapshot of memory usage and GC CPU share, together with the thresholds that grade it,
 * and classifies it into the ResourceLevel that the sampling states switch on. Instances come from
 * the builder, whose values are copied once into the metric; the public no-argument constructor
 * leaves every value zero. getState computes the level on its first call and caches it, so later
 * calls and toString report that same level.
 */
package com.calvevo.agent.core.resource;

/**
 * resource usage metric and its thresholds
 */
public class ResourceMetric {
    /**
     * percentage of used memory
     */
    private double memoryUsage;
    /**
     * percentage of CPU time spent in GC
     */
    private double gcCpuPercent;
    /**
     * sampleMemory - memory usage at which the resource is only tolerable
     */
    private long sampleMemory;
    /**
     * sampleGcCpuTime - GC CPU time at which the resource is only tolerable
     */
    private long sampleGcCpuTime;
    /**
     * disableMemory - memory usage at which the resource is deficient
     */
    private long disableMemory;
    /**
     * disableGcCpuTime - GC CPU time at which the resource is deficient
     */
    private long disableGcCpuTime;

    /**
     * Null means not yet classified; getState fills it on first use and never recomputes it, since
     * no method shown changes the inputs after construction.
     */
    private ResourceLevel state = null;

    /**
     * @return resource state
     */
    public ResourceLevel getState() {
        if (state == null) {
            // Deficient limits are checked first, so a value past both limits counts as DIFICIENT
            // rather than TOLERABLE. Either measure alone is enough: memory 50 against a limit of
            // 90, but GC 30 against a limit of 20, still gives DIFICIENT. The >= means a value
            // equal to a threshold already counts.
            if (getMemoryUsage() >= getDisableMemory() || getGcCpuPercent() >= getDisableGcCpuTime()) {
                state = ResourceLevel.DIFICIENT;
            } else if (getMemoryUsage() >= getSampleMemory()
                    || getGcCpuPercent() >= getSampleGcCpuTime()) {
                // Reached only when both values are below their deficient limits but at least one
                // meets its sample threshold.
                state = ResourceLevel.TOLERABLE;
            } else {
                // RICH requires both values to be under both of their sample thresholds.
                state = ResourceLevel.RICH;
            }
        }
        return state;
    }

    /*
     * enum for sample resource level
     */
    public static enum ResourceLevel {
        /**
         * Ordered from most to least spare resources; the sampling states branch on these values.
         */
        RICH, TOLERABLE, DIFICIENT
    }

    public double getMemoryUsage() {
        return memoryUsage;
    }

    public double getGcCpuPercent() {
        return gcCpuPercent;
    }

    public long getSampleMemory() {
        return sampleMemory;
    }

    public long getSampleGcCpuTime() {
        return sampleGcCpuTime;
    }

    public long getDisableMemory() {
        return disableMemory;
    }

    public long getDisableGcCpuTime() {
        return disableGcCpuTime;
    }

    /**
     * Leaves every field zero and state null, so getState yields DIFICIENT because 0 >= 0 on the
     * disable thresholds.
     */
    public ResourceMetric() {
    }

    /**
     * Copies the builder's primitive values, so later builder calls do not affect this metric.
     */
    private ResourceMetric(ResourceMetricBuilder builder) {
        this.memoryUsage = builder.memoryUsage;
        this.gcCpuPercent = builder.gcCpuPercent;
        this.sampleMemory = builder.sampleMemory;
        this.sampleGcCpuTime = builder.sampleGcCpuTime;
        this.disableMemory = builder.disableMemory;
        this.disableGcCpuTime = builder.disableGcCpuTime;
    }

    public static ResourceMetricBuilder builder() {
        return new ResourceMetricBuilder();
    }

    /**
     * Fields default to 0, so an unset threshold makes the matching comparison in getState true
     * for any non-negative usage.
     */
    public static final class ResourceMetricBuilder {
        private double memoryUsage;
        private double gcCpuPercent;
        private long sampleMemory;
        private long sampleGcCpuTime;
        private long disableMemory;
        private long disableGcCpuTime;

        private ResourceMetricBuilder() {
        }

        /**
         * Each call creates a new metric from the builder's current values, so one builder can
         * produce several snapshots.
         */
        public ResourceMetric build() {
            return new ResourceMetric(this);
        }

        public ResourceMetricBuilder setMemoryUsage(double memoryUsage) {
            this.memoryUsage = memoryUsage;
            return this;
        }

        public ResourceMetricBuilder setGcCpuPercent(double gcCpuPercent) {
            this.gcCpuPercent = gcCpuPercent;
            return this;
        }

        public ResourceMetricBuilder setSampleMemory(long sampleMemory) {
            this.sampleMemory = sampleMemory;
            return this;
        }

        public ResourceMetricBuilder setSampleGcCpuTime(long sampleGcCpuTime) {
            this.sampleGcCpuTime = sampleGcCpuTime;
            return this;
        }

        public ResourceMetricBuilder setDisableMemory(long disableMemory) {
            this.disableMemory = disableMemory;
            return this;
        }

        public ResourceMetricBuilder setDisableGcCpuTime(long disableGcCpuTime) {
            this.disableGcCpuTime = disableGcCpuTime;
            return this;
        }
    }

    @Override
    public String toString() {
        // state prints as null until getState has run at least once.
        return "ResourceMetric{" +
                "percentageUsedMemory=" + memoryUsage +
                ", gcCpuTimePercentage=" + gcCpuPercent +
                ", sampleMemory=" + sampleMemory +
                ", sampleGcCpuTime=" + sampleGcCpuTime +
                ", disableMemory=" + disableMemory +
                ", disableGcCpuTime=" + disableGcCpuTime +
                ", state=" + state +
                '}';
    }
}
