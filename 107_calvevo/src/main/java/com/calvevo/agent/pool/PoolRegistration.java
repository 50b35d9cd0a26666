/*
 * A pool metric that also exposes its pool, so registrations can be keyed by pool id.
 */
package com.calvevo.agent.pool;

import com.calvevo.agent.proxy.connectionpool.ConnectionPool;

public interface PoolRegistration extends PoolMetric {
    public ConnectionPool getPool();
}
