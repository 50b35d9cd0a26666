package com.calvevo.agent.proxy.connectionpool;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The pools the agent samples: those registered by the instrumentation modules or the application. */
public final class ConnectionPools {
    private static final Set<ConnectionPool> POOLS = Collections.newSetFromMap(new ConcurrentHashMap<ConnectionPool, Boolean>());

    private ConnectionPools() {
    }

    /** Has the agent sample the pool until it is recycled. */
    public static void register(ConnectionPool pool) {
        POOLS.add(pool);
    }

    /** The registered pools; their iterator removes a pool from the registry. */
    public static Iterable<ConnectionPool> allPools() {
        return POOLS;
    }
}
