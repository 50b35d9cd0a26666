package com.calvevo.agent.service.storage;

import com.calvevo.agent.core.metric.Metric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The class histogram entries of each application until its harvest sends them, and its last totals.
 */
public class HistogramStore {
    private final Map<String, List<HistogramEntry>> entries = new ConcurrentHashMap<String, List<HistogramEntry>>();
    private final Map<String, HistogramSnapshot> snapshots = new ConcurrentHashMap<String, HistogramSnapshot>();

    public synchronized void record(HistogramEntry entry) {
        List<HistogramEntry> list = entries.get(entry.getApp());
        if (list == null) {
            list = new ArrayList<HistogramEntry>();
            entries.put(entry.getApp(), list);
        }
        list.add(entry);
    }

    public void record(HistogramSnapshot snapshot) {
        snapshots.put(snapshot.getApp(), snapshot);
    }

    /** The application's last histogram totals, or null. */
    public HistogramSnapshot getSnapshot(String app) {
        return snapshots.get(app);
    }

    /** The application's entries recorded since the last call, as the harvest sends them. */
    public synchronized List<Metric> drain(String app) {
        List<Metric> metrics = new ArrayList<Metric>();
        List<HistogramEntry> list = entries.remove(app);
        if (list != null) {
            for (HistogramEntry entry : list) {
                metrics.add(entry.toMetric());
            }
        }
        return metrics;
    }
}
