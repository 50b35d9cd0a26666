/*
 * Finds JVM threads that are currently deadlocked and turns those not yet reported into
 * ThreadSnapshot objects. detect asks the thread MXBean for deadlocked ids, drops any id already
 * in seenThreadIds, and fetches ThreadInfo for the rest. markReported adds ids to that set, so
 * callers invoke it after detect once the snapshots are delivered.
 */
package com.calvevo.agent.collect.deadlock;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeadlockFinder {
    private static final int TIMEOUT_MILLIS = 300;
    private final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
    /**
     * Grows with every reported id and is never cleared, so a given thread id is reported at most
     * once for the life of this finder.
     */
    private Set<Long> seenThreadIds = new HashSet<Long>();

    public List<ThreadSnapshot> detect() {
        ThreadInfo[] threadInfos = fetchUnreportedThreadInfo();

        if (threadInfos.length == 0) {
            return Collections.emptyList();
        }

        List<ThreadSnapshot> newSnapshots = new ArrayList<ThreadSnapshot>();
        for (ThreadInfo info : threadInfos) {
            newSnapshots.add(ThreadSnapshot.fromThreadInfo(info));
        }
        return newSnapshots;
    }

    public void markReported(List<ThreadSnapshot> snapshots) {
        for (ThreadSnapshot snapshot : snapshots) {
            seenThreadIds.add(snapshot.getThreadId());
        }
    }

    private ThreadInfo[] fetchUnreportedThreadInfo() {
        long[] threadIds = findDeadlockedIds();

        // The MXBean returns null, not an empty array, when no thread is deadlocked.
        if (threadIds == null) {
            return new ThreadInfo[0];
        }

        List<Long> newThreadIds = new ArrayList<Long>(threadIds.length);
        for (long threadId : threadIds) {
            if (!seenThreadIds.contains(threadId)) {
                newThreadIds.add(threadId);
            }
        }

        if (newThreadIds.isEmpty()) {
            return new ThreadInfo[0];
        }

        long[] tmp = new long[newThreadIds.size()];
        for (int i = 0; i < newThreadIds.size(); i++) {
            tmp[i] = newThreadIds.get(i);
        }
        // The second argument of getThreadInfo is the maximum stack depth, so each captured trace
        // holds at most 300 frames.
        return threadBean.getThreadInfo(tmp, TIMEOUT_MILLIS);
    }

    private long[] findDeadlockedIds() {
        try {
            // Covers cycles on both object monitors and ownable synchronizers such as
            // ReentrantLock; the fallback below sees only monitor cycles.
            return threadBean.findDeadlockedThreads();
        } catch (UnsupportedOperationException e) {
            // Fall back to monitor-only deadlock detection.
            return threadBean.findMonitorDeadlockedThreads();
        }
    }
}
