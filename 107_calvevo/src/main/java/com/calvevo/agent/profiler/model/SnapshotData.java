package com.calvevo.agent.profiler.model;

import java.lang.management.ThreadInfo;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The samples of a profile's threads at one time: their stacks, the agent's own threads and, by
 * thread id, the CPU time of each thread now and when the profile started.
 */
public class SnapshotData {
    private final long start;
    private final long end;
    private final long sampleCount;
    private final long currentThreadId;
    private final List<ThreadInfo> threadInfos;
    private final Set<Long> agentThreadIds;
    private final Map<Long, Long> cpuTimes;
    private final Map<Long, Long> startTimes;

    /**
     * @param currentThreadId the thread that takes the samples (left out of the snapshot)
     * @param cpuTimes        CPU time (ns) of each thread now; null when the JVM does not measure it
     * @param startTimes      CPU time (ns) of each thread when the profile started
     */
    public SnapshotData(long start, long end, long sampleCount, long currentThreadId, List<ThreadInfo> threadInfos,
                        Set<Long> agentThreadIds, Map<Long, Long> cpuTimes, Map<Long, Long> startTimes) {
        this.start = start;
        this.end = end;
        this.sampleCount = sampleCount;
        this.currentThreadId = currentThreadId;
        this.threadInfos = threadInfos;
        this.agentThreadIds = agentThreadIds;
        this.cpuTimes = cpuTimes;
        this.startTimes = startTimes;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getSampleCount() {
        return sampleCount;
    }

    public long getCurrentThreadId() {
        return currentThreadId;
    }

    public List<ThreadInfo> getThreadInfos() {
        return threadInfos;
    }

    public Set<Long> getAgentThreadIds() {
        return agentThreadIds;
    }

    public Map<Long, Long> getCpuTimes() {
        return cpuTimes;
    }

    public Map<Long, Long> getStartTimes() {
        return startTimes;
    }
}
