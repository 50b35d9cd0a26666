package com.zenbevex.agent.plugin.druid;

import com.calvevo.agent.proxy.connectionpool.ConnectionPools;
import com.calvevo.agent.proxy.connectionpool.JdbcConnectionPool;
import com.calvevo.agent.proxy.connectionpool.JdbcConnectionPoolConfig;
import com.calvevo.agent.proxy.datastore.JDBCUtils;

import java.lang.reflect.Method;

/** A Druid data source as the pool the agent samples, read through its public getters. */
public final class DruidConnectionPool implements JdbcConnectionPool, JdbcConnectionPoolConfig {
    private final Object dataSource;

    private DruidConnectionPool(Object dataSource) {
        this.dataSource = dataSource;
    }

    /** Registers the data source in the bridge's pools, once. */
    public static void register(Object dataSource) {
        ConnectionPools.register(dataSource, new DruidConnectionPool(dataSource));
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
        return "Druid-" + System.identityHashCode(dataSource);
    }

    public String poolName() {
        return String.valueOf(get("getName"));
    }

    public int activeCount() {
        return number("getActiveCount");
    }

    public int waitThreadCount() {
        return number("getWaitThreadCount");
    }

    public boolean recycled() {
        return Boolean.TRUE.equals(get("isClosed"));
    }

    public JdbcConnectionPoolConfig poolConfig() {
        return this;
    }

    public String frameworkName() {
        return "Druid";
    }

    public String databaseType() {
        return JDBCUtils.getDbVendor(databaseAddress()).getName();
    }

    public String databaseAddress() {
        return (String) get("getUrl");
    }

    public String databaseName() {
        return null;
    }

    public int maxActive() {
        return number("getMaxActive");
    }

    public int maxIdle() {
        return number("getMaxIdle");
    }

    public int minIdle() {
        return number("getMinIdle");
    }

    public int initActive() {
        return number("getInitialSize");
    }

    public String otherOptions() {
        return null;
    }
}
