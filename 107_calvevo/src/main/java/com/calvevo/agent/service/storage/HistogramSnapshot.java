package com.calvevo.agent.service.storage;

/**
 * The totals of an application's class histogram.
 */
public class HistogramSnapshot {
    private final String app;
    private final long objects;
    private final long bytes;

    public HistogramSnapshot(String app, long objects, long bytes) {
        this.app = app;
        this.objects = objects;
        this.bytes = bytes;
    }

    public String getApp() {
        return app;
    }

    public long getObjects() {
        return objects;
    }

    public long getBytes() {
        return bytes;
    }
}
