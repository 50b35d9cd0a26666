package com.calvevo.agent.service.storage;

import com.calvevo.agent.core.metric.Metric;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One class of an application's class histogram ({@code jmap -histo}): its instances and bytes, and
 * how they changed since the previous histogram.
 */
public class HistogramEntry {
    private final String app;
    private final long objects;
    private final long bytes;
    private final long deltaObjects;
    private final long deltaBytes;
    private final String className;
    private final String classLabel;

    public HistogramEntry(String app, long objects, long bytes, long deltaObjects, long deltaBytes, String className, String classLabel) {
        this.app = app;
        this.objects = objects;
        this.bytes = bytes;
        this.deltaObjects = deltaObjects;
        this.deltaBytes = deltaBytes;
        this.className = className;
        this.classLabel = classLabel;
    }

    public String getApp() {
        return app;
    }

    /** The instances counted, what the next histogram compares its own with. */
    public long getPreviousObjects() {
        return objects;
    }

    /** The bytes counted, what the next histogram compares its own with. */
    public long getPreviousBytes() {
        return bytes;
    }

    /** The entry as the harvest sends it: {@code AgengCheck/ClassHistogram/Class/<class name>}. */
    public Metric toMetric() {
        Map<String, Object> value = new LinkedHashMap<String, Object>();
        value.put("label", classLabel);
        value.put("objects", objects);
        value.put("bytes", bytes);
        value.put("deltaObjects", deltaObjects);
        value.put("deltaBytes", deltaBytes);
        return new Metric("AgengCheck/ClassHistogram/Class/" + className, value);
    }
}
