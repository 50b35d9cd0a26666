/*
 * Collects connection pool metrics in two stages. A scheduled background task samples every pool
 * that ConnectionPools lists and records min/max counters per pool id in poolCounters. On each
 * harvest, pools not yet registered are queued and sent as registration metrics. Recycled,
 * already-registered pools are dropped, and the counters are snapshotted, reset and sent as active
 * and waiter metrics. doStart both starts the sampling and subscribes this monitor to harvests, so
 * nothing is reported before it runs.
 */
package com.calvevo.agent.pool;

import com.calvevo.agent.Agent;
import com.calvevo.agent.c.listener.HarvestListener;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.stats.AgentEvent;
import com.calvevo.agent.util.NamedThreadFactory;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.connectionpool.ConnectionPool;
import com.calvevo.agent.proxy.connectionpool.ConnectionPools;
import com.calvevo.agent.proxy.connectionpool.JdbcConnectionPool;
import com.calvevo.agent.proxy.connectionpool.RedisConnectionPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ConnectionPoolMonitor extends AbstractService implements HarvestListener {
    private final ScheduledExecutorService executor;
    /**
     * The sampling thread writes this map and the harvest path reads and removes from it, which is
     * why it is a concurrent map.
     */
    private final ConcurrentMap<String, PoolStats> poolCounters = new ConcurrentHashMap<String, PoolStats>();
    private ScheduledFuture<?> scheduledTask;
    /**
     * Keyed by pool id. This map and the pending queue are touched only on the harvest path, so
     * they are plain collections.
     */
    private final Map<String, PoolRegistration> registeredPools = new HashMap<String, PoolRegistration>();
    private final Collection<PoolMetric> pendingRegistrations = new ArrayList<PoolMetric>(5);

    public ConnectionPoolMonitor() {
        super(ConnectionPoolMonitor.class.getName());
        executor = Executors.newScheduledThreadPool(2, new NamedThreadFactory("Calvevo-ConnectionPool_", true));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void harvest(String commandId, AgentEvent event) {
        for (Iterator<? extends ConnectionPool> iterator = ConnectionPools.allPools().iterator(); iterator.hasNext(); ) {
            ConnectionPool pool = iterator.next();
            // A pool stays unregistered until a send succeeds, so a pool whose registration send
            // failed is queued again on the next harvest.
            if (!registeredPools.containsKey(pool.poolId())) {
                pendingRegistrations.add(createPoolEntry(pool));
            } else {
                // Recycling is checked only for registered pools. Removing through the iterator
                // keeps the loop valid, and dropping the pool's counters stops its metrics from
                // being sent.
                if (pool.recycled()) {
                    AgentProxy.getAgent().getLogger().info("One connection pool removed.");
                    iterator.remove();
                    registeredPools.remove(pool.poolId());
                    poolCounters.remove(pool.poolId());
                }
            }
        }
        // Registrations go out before counts, so a pool registered in this harvest has its
        // Register metric sent ahead of its first Active/Waiter metrics.
        sendRegistrations(commandId);
        sendActiveCounts(commandId);
    }

    private PoolRegistration createPoolEntry(ConnectionPool pool) {
        // isAssignableFrom also matches subclasses. Redis is checked first, so a class that is
        // both kinds is registered as Redis.
        if (RedisConnectionPool.class.isAssignableFrom(pool.getClass())) {
            return new RedisPoolRegisterMetric((RedisConnectionPool) pool);
        } else if (JdbcConnectionPool.class.isAssignableFrom(pool.getClass())) {
            return new JdbcPoolRegisterMetric((JdbcConnectionPool) pool);
        } else {
            return null;
        }
    }

    /**
     * Each PoolStats yields two metrics, so three sampled pools give a batch of 6. Because
     * snapshot resets the counters, each harvest reports only the min/max seen since the previous
     * one. Any exception, including CloneNotSupportedException from snapshot, is logged without
     * detail and that batch is lost.
     */
    private void sendActiveCounts(String commandId) {
        try {
            List<PoolMetric> result = new ArrayList<PoolMetric>();
            for (Map.Entry<String, PoolStats> entry : poolCounters.entrySet()) {
                result.addAll(entry.getValue().snapshot());
            }
            if (result.size() > 0) {
                Agent.logger.debug("Send {} active count info about connection pool.", result.size());
                AgentServices.getDataSender().send(commandId, result);
            }
        } catch (Exception e) {
            Agent.logger.severe("Failed to send connection pool metric");
        }
    }

    private void sendRegistrations(String commandId) {
        try {
            if (pendingRegistrations.size() > 0) {
                Agent.logger.info("Send {} register info about connection pool.", pendingRegistrations.size());
                AgentServices.getDataSender().send(commandId, pendingRegistrations);
            }

            // Entries move into registeredPools only after send returned without throwing. On
            // failure the catch clears the queue without registering anything, so those pools are
            // queued again next time.
            for (Iterator<PoolMetric> iterator = pendingRegistrations.iterator(); iterator.hasNext(); ) {
                PoolRegistration item = (PoolRegistration) iterator.next();
                registeredPools.put(item.getPool().poolId(), item);
                iterator.remove();
            }
        } catch (Exception e) {
            Agent.logger.severe("Failed to send connection pool register info");
            pendingRegistrations.clear();
        }
    }

    @Override
    protected void doStart() throws Exception {
        // scheduleWithFixedDelay waits 5 seconds after each run ends, so samples fall at about
        // 10s, 15s and 20s after start, plus whatever time each run takes.
        scheduledTask = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                for (ConnectionPool pool : ConnectionPools.allPools()) {
                    // putIfAbsent returns the existing stats, or null when this call inserted the
                    // new object, in which case the inserted one is read back.
                    PoolStats stats = poolCounters.putIfAbsent(pool.poolId(), new PoolStats(pool.poolId()));
                    if (stats == null) {
                        stats = poolCounters.get(pool.poolId());
                    }
                    stats.sample(pool);
                }
            }
        }, 10, 5, TimeUnit.SECONDS);
        AgentServices.getHarvestService().addListener(this);
    }

    @Override
    protected void doStop() throws Exception {
        // Cancelling with true interrupts a sampling run in progress; shutdownNow then stops the
        // executor's threads.
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
        }
        executor.shutdownNow();
    }
}
