package com.calvevo.agent.proxy.datastore;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the JDBC modules store and read back: the SQL of each statement, the vendor of each driver
 * class, the connection factory of each URL, and the server address of each connection.
 */
public final class JdbcHelper {
    private static final Map<Statement, String> SQL = Collections.synchronizedMap(new WeakHashMap<Statement, String>());
    private static final Map<Class<?>, DatabaseVendor> VENDORS = new ConcurrentHashMap<Class<?>, DatabaseVendor>();
    private static final Map<String, ConnectionFactory> FACTORIES = new ConcurrentHashMap<String, ConnectionFactory>();
    private static final Map<Connection, InetSocketAddress> ADDRESSES =
            Collections.synchronizedMap(new WeakHashMap<Connection, InetSocketAddress>());
    private static final Map<Connection, String> URLS = Collections.synchronizedMap(new WeakHashMap<Connection, String>());
    private static final ThreadLocal<Boolean> DETECTING = new ThreadLocal<Boolean>();
    private static final ThreadLocal<InetSocketAddress> DETECTED = new ThreadLocal<InetSocketAddress>();

    private JdbcHelper() {
    }

    public static void putSql(Statement statement, String sql) {
        if (statement != null && sql != null) {
            SQL.put(statement, sql);
        }
    }

    public static String getSql(Statement statement) {
        return statement == null ? null : SQL.get(statement);
    }

    public static void clearStatementCache(Statement statement) {
        SQL.remove(statement);
    }

    public static void putVendor(Class<?> driverClass, DatabaseVendor vendor) {
        VENDORS.put(driverClass, vendor);
    }

    /** The vendor put for this driver class, else the one the URL names. */
    public static DatabaseVendor getVendor(Class<?> driverClass, String url) {
        DatabaseVendor vendor = VENDORS.get(driverClass);
        return vendor != null ? vendor : JDBCUtils.getDbVendor(url);
    }

    public static void putConnectionFactory(String url, ConnectionFactory factory) {
        if (url != null && factory != null) {
            FACTORIES.put(url, factory);
        }
    }

    public static ConnectionFactory getConnectionFactory(Connection connection) {
        String url = getConnectionURL(connection);
        return url == null ? null : FACTORIES.get(url);
    }

    public static boolean connectionFactoryExists(Connection connection) {
        return getConnectionFactory(connection) != null;
    }

    public static String getConnectionURL(Connection connection) {
        if (connection == null) {
            return null;
        }
        String url = URLS.get(connection);
        if (url == null) {
            try {
                url = connection.getMetaData().getURL();
            } catch (Throwable t) {
                return null;
            }
            if (url != null) {
                URLS.put(connection, url);
            }
        }
        return url;
    }

    public static void clearConnectionCache(Connection connection) {
        URLS.remove(connection);
        ADDRESSES.remove(connection);
    }

    /** From now on this thread's socket connects are remembered as the address of the connection being opened. */
    public static void detectConnectionAddress() {
        DETECTING.set(Boolean.TRUE);
        DETECTED.remove();
    }

    public static void doNotDetectConnectionAddress() {
        DETECTING.remove();
    }

    public static boolean shouldDetectConnectionAddress() {
        return Boolean.TRUE.equals(DETECTING.get());
    }

    /** Called on a socket connect: remembers the address while a connection is being opened on this thread. */
    public static void saveAddress(InetSocketAddress address) {
        if (shouldDetectConnectionAddress()) {
            DETECTED.set(address);
        }
    }

    /** Ties the address this thread's connect went to to the connection. */
    public static void storeAddress(Connection connection) {
        InetSocketAddress address = DETECTED.get();
        DETECTED.remove();
        storeAddress(connection, address);
    }

    public static void storeAddress(Connection connection, InetSocketAddress address) {
        if (connection != null && address != null) {
            ADDRESSES.put(connection, address);
        }
    }

    public static InetSocketAddress getAddressForConnection(Connection connection) {
        return connection == null ? null : ADDRESSES.get(connection);
    }

    /** The parameter array, grown to hold the 1-based JDBC parameter {@code index}. */
    public static Object[] growParameterArray(Object[] params, int index) {
        if (params == null) {
            return new Object[Math.max(index, 8)];
        }
        if (index > params.length) {
            return Arrays.copyOf(params, Math.max(index, params.length * 2));
        }
        return params;
    }
}
