package com.zenbevex.agent.plugin.c3p0;

import com.calvevo.agent.proxy.connectionpool.ConnectionPools;
import com.calvevo.agent.proxy.connectionpool.JdbcConnectionPool;
import com.calvevo.agent.proxy.connectionpool.JdbcConnectionPoolConfig;
import com.calvevo.agent.proxy.datastore.JDBCUtils;

import java.lang.reflect.Method;

/** A c3p0 data source as the pool the agent samples, read through its public getters. */
public final class C3p0ConnectionPool implements JdbcConnectionPool, JdbcConnectionPoolConfig {
    private final Object dataSource;

    private C3p0ConnectionPool(Object dataSource) {
        this.dataSource = dataSource;
    }

    /** Registers the data source in the bridge's pools, once. */
    public static void register(Object dataSource) {
        ConnectionPools.register(dataSource, new C3p0ConnectionPool(dataSource));
    }

    private Object get(String getter) {
        try {
            Method method = dataSource.getClass().getMethod(getter);
            return method.invoke(dataSource);
        } catch (Throwable t) {
            return null;
        }
    }

    private int number(String getter) {
        Object value = get(getter);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String poolId() {
        return "c3p0-" + System.identityHashCode(dataSource);
    }

    public String poolName() {
        return String.valueOf(get("getDataSourceName"));
    }

    public int activeCount() {
        return number("getNumBusyConnectionsDefaultUser");
    }

    public int waitThreadCount() {
        return number("getNumThreadsAwaitingCheckoutDefaultUser");
    }

    public boolean recycled() {
        return Boolean.TRUE.equals(get("isClosed"));
    }

    public JdbcConnectionPoolConfig poolConfig() {
        return this;
    }

    public String frameworkName() {
        return "c3p0";
    }

    public String databaseType() {
        return JDBCUtils.getDbVendor(databaseAddress()).getName();
    }

    public String databaseAddress() {
        return (String) get("getJdbcUrl");
    }

    public String databaseName() {
        return null;
    }

    public int maxActive() {
        return number("getMaxPoolSize");
    }

    public int maxIdle() {
        return number("getMaxPoolSize");
    }

    public int minIdle() {
        return number("getMinPoolSize");
    }

    public int initActive() {
        return number("getInitialPoolSize");
    }

    public String otherOptions() {
        return null;
    }
}
