package com.calvevo.agent.proxy.connectionpool;

import com.calvevo.agent.proxy.datastore.JDBCUtils;

import java.lang.reflect.Method;

/**
 * A pool module's data source as the pool the agent samples, read through the public getters the
 * module names (Druid 105, c3p0 109).
 */
public final class DataSourcePool implements JdbcConnectionPool, JdbcConnectionPoolConfig {
    private final Object dataSource;
    private final String framework;
    private final String[] getters;

    /**
     * @param getters the data source's getters of: name, active count, waiting threads, JDBC URL, max active,
     *                max idle, min idle, initial size
     */
    private DataSourcePool(Object dataSource, String framework, String... getters) {
        this.dataSource = dataSource;
        this.framework = framework;
        this.getters = getters;
    }

    /** Registers the data source in the pools, once. */
    public static void register(Object dataSource, String framework, String... getters) {
        ConnectionPools.register(dataSource, new DataSourcePool(dataSource, framework, getters));
    }

    private Object get(String getter) {
        try {
            Method method = dataSource.getClass().getMethod(getter);
            return method.invoke(dataSource);
        } catch (Throwable t) {
            return null;
        }
    }

    private int number(int getter) {
        Object value = get(getters[getter]);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String poolId() {
        return framework + "-" + System.identityHashCode(dataSource);
    }

    public String poolName() {
        return String.valueOf(get(getters[0]));
    }

    public int activeCount() {
        return number(1);
    }

    public int waitThreadCount() {
        return number(2);
    }

    public boolean recycled() {
        return Boolean.TRUE.equals(get("isClosed"));
    }

    public JdbcConnectionPoolConfig poolConfig() {
        return this;
    }

    public String frameworkName() {
        return framework;
    }

    public String databaseType() {
        return JDBCUtils.getDbVendor(databaseAddress()).getName();
    }

    public String databaseAddress() {
        return (String) get(getters[3]);
    }

    public String databaseName() {
        return null;
    }

    public int maxActive() {
        return number(4);
    }

    public int maxIdle() {
        return number(5);
    }

    public int minIdle() {
        return number(6);
    }

    public int initActive() {
        return number(7);
    }

    public String otherOptions() {
        return null;
    }
}
