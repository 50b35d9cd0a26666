package com.calvevo.agent.proxy.datastore;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the JDBC modules store and read back: the SQL of each statement, the vendor of each driver
 * class, the connection factory of each URL, and the server address of each connection.
 * Statements and connections are Objects: the API, on the bootstrap class loader, names no java.sql type.
 */
public final class JdbcHelper {
    private static final Map<Object, String> SQL = Collections.synchronizedMap(new WeakHashMap<Object, String>());
    private static final Map<Class<?>, DatabaseVendor> VENDORS = new ConcurrentHashMap<Class<?>, DatabaseVendor>();
    private static final Map<String, ConnectionFactory> FACTORIES = new ConcurrentHashMap<String, ConnectionFactory>();
    private static final Map<Object, InetSocketAddress> ADDRESSES =
            Collections.synchronizedMap(new WeakHashMap<Object, InetSocketAddress>());
    private static final Map<Object, String> URLS = Collections.synchronizedMap(new WeakHashMap<Object, String>());
    private static final ThreadLocal<Boolean> DETECTING = new ThreadLocal<Boolean>();
    private static final ThreadLocal<InetSocketAddress> DETECTED = new ThreadLocal<InetSocketAddress>();

    private JdbcHelper() {
    }

    public static void putSql(Object statement, String sql) {
        if (statement != null && sql != null) {
            SQL.put(statement, sql);
        }
    }

    public static String getSql(Object statement) {
        return statement == null ? null : SQL.get(statement);
    }

    public static void clearStatementCache(Object statement) {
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

    public static ConnectionFactory getConnectionFactory(Object connection) {
        String url = getConnectionURL(connection);
        return url == null ? null : FACTORIES.get(url);
    }

    public static boolean connectionFactoryExists(Object connection) {
        return getConnectionFactory(connection) != null;
    }

    public static String getConnectionURL(Object connection) {
        if (connection == null) {
            return null;
        }
        String url = URLS.get(connection);
        if (url == null) {
            try {
                ClassLoader loader = connection.getClass().getClassLoader();
                loader = loader == null ? ClassLoader.getSystemClassLoader() : loader;
                Object metaData = Class.forName("java.sql.Connection", false, loader).getMethod("getMetaData").invoke(connection);
                url = (String) Class.forName("java.sql.DatabaseMetaData", false, loader).getMethod("getURL").invoke(metaData);
            } catch (Throwable t) {
                return null;
            }
            if (url != null) {
                URLS.put(connection, url);
            }
        }
        return url;
    }

    public static void clearConnectionCache(Object connection) {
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
    public static void storeAddress(Object connection) {
        InetSocketAddress address = DETECTED.get();
        DETECTED.remove();
        storeAddress(connection, address);
    }

    public static void storeAddress(Object connection, InetSocketAddress address) {
        if (connection != null && address != null) {
            ADDRESSES.put(connection, address);
        }
    }

    public static InetSocketAddress getAddressForConnection(Object connection) {
        return connection == null ? null : ADDRESSES.get(connection);
    }

    /** The parameter array, grown to hold the 0-based {@code index} (callers have taken 1 from the JDBC index). */
    public static Object[] growParameterArray(Object[] params, int index) {
        if (params == null) {
            return new Object[Math.max(index + 1, 8)];
        }
        if (index >= params.length) {
            return Arrays.copyOf(params, Math.max(index + 1, params.length * 2));
        }
        return params;
    }
}
