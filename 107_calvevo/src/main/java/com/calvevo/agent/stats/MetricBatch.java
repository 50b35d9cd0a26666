package com.calvevo.agent.stats;

import com.calvevo.agent.core.metric.Metric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The metrics of one harvest, by name.
 */
public class MetricBatch implements AgentEvent {
    private final ConcurrentMap<String, MetricStats> stats = new ConcurrentHashMap<String, MetricStats>();
    private final ConcurrentMap<String, TimerMetric> timers = new ConcurrentHashMap<String, TimerMetric>();

    @Override
    public MetricStats getMetric(String name) {
        MetricStats metric = stats.get(name);
        if (metric == null) {
            MetricStats created = new MetricStats(name);
            metric = stats.putIfAbsent(name, created);
            if (metric == null) {
                metric = created;
            }
        }
        return metric;
    }

    @Override
    public MetricStats getCountMetric(String name) {
        return getMetric(name);
    }

    @Override
    public TimerMetric getTimerMetric(String name) {
        TimerMetric metric = timers.get(name);
        if (metric == null) {
            TimerMetric created = new TimerMetric(name);
            metric = timers.putIfAbsent(name, created);
            if (metric == null) {
                metric = created;
            }
        }
        return metric;
    }

    /** Records a call of the named timer metric that took {@code nanos}. */
    public void recordResponseTimeMetric(String name, long nanos) {
        getTimerMetric(name).recordResponseTime(nanos, java.util.concurrent.TimeUnit.NANOSECONDS);
    }

    /** The metrics that recorded something, as the collector takes them. */
    public List<Metric> getMetrics() {
        List<Metric> metrics = new ArrayList<Metric>();
        for (MetricStats metric : stats.values()) {
            Metric value = metric.toMetric();
            if (value != null) {
                metrics.add(value);
            }
        }
        for (TimerMetric metric : timers.values()) {
            Metric value = metric.toMetric();
            if (value != null) {
                metrics.add(value);
            }
        }
        return metrics;
    }

    /** Adds the metrics another batch recorded to this one's. */
    public void merge(MetricBatch other) {
        for (Map.Entry<String, MetricStats> entry : other.stats.entrySet()) {
            getMetric(entry.getKey()).merge(entry.getValue());
        }
        for (Map.Entry<String, TimerMetric> entry : other.timers.entrySet()) {
            getTimerMetric(entry.getKey()).merge(entry.getValue());
        }
    }

    @Override
    public void reset() {
        stats.clear();
        timers.clear();
    }
}
