/*
 * Measures, on each collect call, the share of elapsed time spent in garbage collection and the
 * fraction of the maximum heap in use. It packages both, together with the breaker thresholds from
 * the given config, into a ResourceMetric. The GC baseline and timestamp are set at construction
 * and move forward only when a reading passes its checks. A failed call therefore leaves them
 * unchanged, and the next call covers the longer interval.
 */
package com.calvevo.agent.core.sampling;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.ResourceBreakerConfig;
import com.calvevo.agent.core.resource.ResourceMetric;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ResourceMetricCollector {

    private long lastGcTime = totalGcTime();
    private long lastNanoTime = System.nanoTime();

    private volatile GarbageCollectorMXBean gcBean = null;

    ResourceMetric collect(ResourceBreakerConfig resourceBreakerConfig) throws Exception {
        //获取gc占用cpu百分比
        double gcCpuPercent = calcGcCpuPercent();
        //获取内存占用百分比
        double memoryUsage = calcUsedMemoryPercent();
        ResourceMetric resourceMetric = ResourceMetric.builder().setSampleMemory(resourceBreakerConfig.getSampleMemory()).setSampleGcCpuTime(resourceBreakerConfig.getSampleGcCpuTime())
                .setDisableMemory(resourceBreakerConfig.getDisableMemory()).setDisableGcCpuTime(resourceBreakerConfig.getDisableGcCpuTime()).setGcCpuPercent(gcCpuPercent).setMemoryUsage(memoryUsage).build();
        return resourceMetric;
    }

    private double calcGcCpuPercent() throws Exception {
        long currNow = System.nanoTime();
        long currGcTime = totalGcTime();

        long gcDelta = currGcTime - lastGcTime;
        long timeDelta = currNow - lastNanoTime;

        // Each check throws before lastNanoTime and lastGcTime are updated, so a rejected reading
        // is retried later against the same baseline.
        if (timeDelta <= 0) {
            throw new Exception("elapsedTime is less or equals 0 ,is " + timeDelta);
        }
        if (gcDelta < 0) {
            throw new Exception("gcCpuTime is less than 0 , is " + gcDelta);
        }

        if (timeDelta < gcDelta) {
            throw new Exception("elapsedTime is less than gcCpuTime , gcCpuTime is" + gcDelta + "  and elapsedTime is " + timeDelta);
        }
        // For example, 50 ms of GC over 1 s of elapsed time gives 50,000,000 / 1,000,000,000 * 100
        // = 5.0.
        double gcCpuPercent = ((double) gcDelta / (double) timeDelta) * 100D;
        lastNanoTime = currNow;
        lastGcTime += gcDelta;
        return gcCpuPercent;
    }

    private double calcUsedMemoryPercent() {
        long free = Runtime.getRuntime().freeMemory();
        long max = Runtime.getRuntime().maxMemory();
        long total = Runtime.getRuntime().totalMemory();
        // Heap not yet claimed (max minus total) counts as free, so the result is used heap as a
        // percentage of max. For example, max 1000 MB, total 600 and free 200 give free 600 and a
        // result of 40.
        free += (max - total);
        return 100D - ((double) free / (double) max) * 100D;
    }

    private long totalGcTime() {
        long totalTime = 0;
        List<GarbageCollectorMXBean> gcBeans = ManagementFactory.getGarbageCollectorMXBeans();
        for (GarbageCollectorMXBean garbageCollectorMXBean : gcBeans) {
            long collectionTime = garbageCollectorMXBean.getCollectionTime();
            Agent.logger.debug("garbageCollectorMXBean name is {}, and garbageCollectorMXBean collectionTime is {}", garbageCollectorMXBean.getName(), collectionTime);
            totalTime += collectionTime;
        }
        // Collector times are summed in milliseconds and converted to nanoseconds so they can be
        // compared with System.nanoTime deltas.
        return TimeUnit.NANOSECONDS.convert(totalTime, TimeUnit.MILLISECONDS);

    }
}
