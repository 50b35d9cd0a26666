/*
 * Holds the resource breaker settings read with the resource_breaker. prefix. They are an on/off
 * switch and three sampling thresholds for CPU, memory and GC CPU time, plus a sample rate, three
 * disabling thresholds for the same measures, and a period. Each field starts from the map value
 * or its default. The setters can replace the values later and report whether the change was
 * accepted or made.
 */
package com.calvevo.agent.config;

import java.util.Map;

public class ResourceBreakerConfig extends BaseConfig {

    public static final String KEY_ENABLED = "enabled";
    public static final Boolean DEFAULT_ENABLED = true;

    public static final String KEY_SAMPLE_CPU = "sample_cpu";
    /**
     * The defaults are longs, so getProperty returns a long for these keys. With no values in the
     * map, each sampling threshold sits below its matching disable threshold: CPU 80 against 90,
     * memory 70 against 80 and GC CPU time 10 against 20.
     */
    public static final long DEFAULT_SAMPLE_CPU = 80;

    public static final String KEY_SAMPLE_MEMORY = "sample_memory";
    public static final long DEFAULT_SAMPLE_MEMORY = 70;

    public static final String KEY_SAMPLE_GC_CPU_TIME = "sample_gcCPUTime";
    public static final long DEFAULT_SAMPLE_GC_CPU_TIME = 10;

    public static final String KEY_SAMPLE_RATE = "sample_rate";
    public static final long DEFAULT_SAMPLE_RATE = 50;

    public static final String KEY_DISABLE_CPU = "disable_cpu";
    public static final long DEFAULT_DISABLE_CPU = 90;

    public static final String KEY_DISABLE_MEMORY = "disable_memory";
    public static final long DEFAULT_DISABLE_MEMORY = 80;

    public static final String KEY_DISABLE_GC_CPU_TIME = "disable_gcCPUTime";
    public static final long DEFAULT_DISABLE_GC_CPU_TIME = 20;

    public static final String KEY_PERIOD = "period";
    public static final long DEFAULT_PERIOD = 5;

    /**
     * Java runs these initializers after super(pm, "resource_breaker.") returns, so whatever the
     * parent constructor sets up is in place before each lookup.
     */
    private boolean enabled = getProperty(KEY_ENABLED, DEFAULT_ENABLED);
    private long sampleCpu = getProperty(KEY_SAMPLE_CPU, DEFAULT_SAMPLE_CPU);
    private long sampleMemory = getProperty(KEY_SAMPLE_MEMORY, DEFAULT_SAMPLE_MEMORY);
    private long sampleGcCpuTime = getProperty(KEY_SAMPLE_GC_CPU_TIME, DEFAULT_SAMPLE_GC_CPU_TIME);
    private long sampleRate = getProperty(KEY_SAMPLE_RATE, DEFAULT_SAMPLE_RATE);
    private long disableCpu = getProperty(KEY_DISABLE_CPU, DEFAULT_DISABLE_CPU);
    private long disableMemory = getProperty(KEY_DISABLE_MEMORY, DEFAULT_DISABLE_MEMORY);
    private long disableGcCpuTime = getProperty(KEY_DISABLE_GC_CPU_TIME, DEFAULT_DISABLE_GC_CPU_TIME);
    private long period = getProperty(KEY_PERIOD, DEFAULT_PERIOD);

    public ResourceBreakerConfig(Map<String, Object> pm) {
        super(pm, "resource_breaker.");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getSampleCpu() {
        return sampleCpu;
    }

    public long getSampleMemory() {
        return sampleMemory;
    }

    public long getSampleGcCpuTime() {
        return sampleGcCpuTime;
    }

    public long getSampleRate() {
        return sampleRate;
    }

    public long getDisableCpu() {
        return disableCpu;
    }

    public long getDisableMemory() {
        return disableMemory;
    }

    public long getDisableGcCpuTime() {
        return disableGcCpuTime;
    }

    public boolean setThresholds(long sampleCpu, long sampleMemory, long sampleGcCpuTime, long sampleRate, long disableCpu, long disableMemory, long disableGcCpuTime) {
        // Rejects a negative sample CPU, sample memory, sample rate or disable CPU, and a disable
        // memory of zero or less. It then returns false and leaves every field as it was. The two
        // GC CPU time values are taken as given. For example, disableMemory 0 is refused while
        // disableMemory 1 is accepted.
        if (sampleCpu < 0 || sampleMemory < 0 || sampleRate < 0 || disableCpu < 0 || disableMemory <= 0) {
            return false;
        }
        this.sampleCpu = sampleCpu;
        this.sampleMemory = sampleMemory;
        this.sampleGcCpuTime = sampleGcCpuTime;
        this.sampleRate = sampleRate;
        this.disableCpu = disableCpu;
        this.disableMemory = disableMemory;
        this.disableGcCpuTime = disableGcCpuTime;
        return true;
    }

    public boolean setEnabled(boolean enabled) {
        // Returns true only when the value actually changes, so setEnabled(true) on an already
        // enabled config returns false.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            return true;
        }
        return false;
    }

    public long getPeriod() {
        return period;
    }

    /**
     * Unlike setThresholds, the period is stored without any check and nothing is reported back.
     */
    public void setPeriod(long period) {
        this.period = period;
    }

    @Override
    public String toString() {
        return "ResourceBreakerConfig{" +
                "enabled=" + enabled +
                ", sampleCpu=" + sampleCpu +
                ", sampleMemory=" + sampleMemory +
                ", sampleGcCpuTime=" + sampleGcCpuTime +
                ", sampleRate=" + sampleRate +
                ", disableCpu=" + disableCpu +
                ", disableMemory=" + disableMemory +
                ", disableGcCpuTime=" + disableGcCpuTime +
                ", period=" + period +
                '}';
    }
}
