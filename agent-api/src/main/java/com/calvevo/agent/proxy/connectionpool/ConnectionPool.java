package com.calvevo.agent.proxy.connectionpool;

/** A connection pool the agent samples. */
public interface ConnectionPool {
    String poolId();

    String poolName();

    int activeCount();

    int waitThreadCount();

    boolean recycled();
}
