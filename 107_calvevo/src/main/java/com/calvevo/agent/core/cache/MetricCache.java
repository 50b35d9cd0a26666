/*
 * Keeps one shared stats object per metric name and per class/method signature, creating each on
 * first request and returning the same instance afterwards. On start it registers itself as a
 * harvest listener. Harvests for any other application name are ignored. When at least ten minutes
 * have passed since the last sweep, it resets every cached entry in place rather than removing it.
 * Both maps are concurrent, and each lookup falls back to putIfAbsent, so callers racing on one
 * key all get the same instance.
 */
package com.calvevo.agent.core.cache;

import com.calvevo.agent.c.listener.HarvestListener;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.stats.AgentEvent;
import com.calvevo.agent.stats.MetricStats;
import com.calvevo.agent.stats.MethodStats;
import com.calvevo.agent.tracers.ClassMethodSignature;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

/**
 * Metric cache class
 */
public class MetricCache extends AbstractService implements HarvestListener {
    /**
     * 10 * 60 seconds becomes 600,000,000,000 nanoseconds, the minimum gap between sweeps.
     */
    private final static long expiryNanos = TimeUnit.NANOSECONDS.convert(10 * 60, TimeUnit.SECONDS);
    private final ConcurrentMap<String, MetricStats> statsByName = new ConcurrentHashMap<String, MetricStats>();
    private final ConcurrentMap<ClassMethodSignature, MethodStats> methodStatsBySignature = new ConcurrentHashMap<ClassMethodSignature, MethodStats>();
    private final String appName;
    /**
     * Set at construction, so the first sweep can happen only ten minutes after the cache is
     * built.
     */
    private volatile long lastSweepNanos = System.nanoTime();

    public MetricCache() {
        super(MetricCache.class.getSimpleName());
        // The application name is read once, so the config service must already be available when
        // the cache is constructed.
        appName = AgentServices.getConfigService().getAgentConfig().getAppName();
    }

    @Override
    protected void doStart() throws Exception {
        AgentServices.getHarvestService().addHarvestListener(this);
    }

    @Override
    protected void doStop() throws Exception {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void harvest(String appName, AgentEvent event) {
        if (!appName.equals(this.appName)) {
            return;
        }

        // Comparing by subtraction keeps the interval check correct even if nanoTime wraps around.
        long nowNanos = System.nanoTime();

        // only sweep once per expiry interval
        if (nowNanos - lastSweepNanos < expiryNanos) {
            return;
        }
        try {
            sweepExpired();
        } finally {
            // Set in finally so that a reset that throws still pushes the next sweep ten minutes
            // out, instead of being retried on every harvest.
            lastSweepNanos = nowNanos;
        }
    }

    private void sweepExpired() {
        for (MetricStats each : statsByName.values()) {
            each.reset();
        }
        for (MethodStats value : methodStatsBySignature.values()) {
            value.reset();
        }

    }

    public MetricStats getStats(String name) {

        MetricStats stats = statsByName.get(name);
        if (stats != null) {
            return stats;
        }

        stats = new MetricStats(name);
        // Two threads may both build a new instance, but only the first insert wins, and the loser
        // returns the winner's object.
        MetricStats existing = statsByName.putIfAbsent(name, stats);
        return (existing == null) ? stats : existing;
    }

    public MethodStats getMethodStats(String className, String methodName,
                                      String methodDesc) {

        // Slash-separated internal names such as "com/foo/Bar" become "com.foo.Bar", so both
        // spellings map to one key.
        className = className.replace('/', '.');
        ClassMethodSignature key = new ClassMethodSignature(className,
                methodName, methodDesc);

        MethodStats stats = methodStatsBySignature.get(key);
        if (stats != null) {
            return stats;
        }

        // The descriptor is part of the key only; the stats object gets the method name and an
        // empty parameter-type array.
        stats = new MethodStats(methodName, new Class<?>[0]);
        MethodStats existing = methodStatsBySignature.putIfAbsent(key, stats);

        return (existing == null) ? stats : existing;
    }
}
