package com.calvevo.agent.proxy.connectionpool;

import java.util.Collections;

/** The pools the agent samples. No instrumentation module of this build registers one. */
public final class ConnectionPools {
    private ConnectionPools() {
    }

    public static Iterable<ConnectionPool> allPools() {
        return Collections.emptyList();
    }
}
