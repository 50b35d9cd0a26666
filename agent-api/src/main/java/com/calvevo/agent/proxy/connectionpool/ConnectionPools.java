package com.calvevo.agent.proxy.connectionpool;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/** The pools the agent samples: the pool modules (Druid, c3p0) register each data source here once. */
public final class ConnectionPools {
    private static final Map<Object, Boolean> SOURCES = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());
    private static final Map<ConnectionPool, Boolean> POOLS = new ConcurrentHashMap<ConnectionPool, Boolean>();

    private ConnectionPools() {
    }

    /** Has the agent sample the pool until it is recycled. */
    public static void register(ConnectionPool pool) {
        POOLS.put(pool, Boolean.TRUE);
    }

    /** Registers the pool of this data source, unless it is registered already. */
    public static void register(Object dataSource, ConnectionPool pool) {
        if (SOURCES.put(dataSource, Boolean.TRUE) == null) {
            POOLS.put(pool, Boolean.TRUE);
        }
    }

    /** The registered pools; removing one through the iterator forgets it. */
    public static Iterable<ConnectionPool> allPools() {
        return POOLS.keySet();
    }
}
