/*
 * Accumulates, for one pool, the min and max of active connections and of waiting threads between
 * harvests. sample runs on the monitor's sampling thread. snapshot, called at harvest, turns
 * clones of both counters into an Active and a Waiter metric and resets the live counters for the
 * next interval.
 */
package com.calvevo.agent.pool;

import com.calvevo.agent.metric.MinMaxCounter;
import com.calvevo.agent.metric.MinMaxCounterImpl;
import com.calvevo.agent.proxy.connectionpool.ConnectionPool;

import java.util.ArrayList;
import java.util.List;

public class PoolStats {
    private final String poolId;
    private final MinMaxCounter activeCounts;
    private final MinMaxCounter waitCounts;

    public PoolStats(String poolId) {
        this.poolId = poolId;
        this.activeCounts = new MinMaxCounterImpl();
        this.waitCounts = new MinMaxCounterImpl();
    }

    public void sample(ConnectionPool pool) {
        int nActive = pool.activeCount();
        int nwait = pool.waitThreadCount();
        // A count of -1 is skipped, so it never reaches the counter and can never become its min.
        if (nActive != -1) {
            activeCounts.update((float) nActive);
        }
        if (nwait != -1) {
            waitCounts.update((float) nwait);
        }
    }

    /**
     * Counters are cloned before reset, so the returned metrics keep this interval's values while
     * new samples start from empty. A clone failure propagates to the caller.
     */
    public List<PoolMetric> snapshot() throws CloneNotSupportedException {
        List<PoolMetric> result = new ArrayList<PoolMetric>();

        MinMaxCounter activeStatsAll = (MinMaxCounter) activeCounts.clone();
        activeCounts.reset();

        MinMaxCounter waitStatsAll = (MinMaxCounter) waitCounts.clone();
        waitCounts.reset();

        result.add(new PoolActiveMetric(poolId, activeStatsAll));
        result.add(new PoolWaiterMetric(poolId, waitStatsAll));
        return result;
    }
}
