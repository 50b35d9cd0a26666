package com.calvevo.agent.proxy.datastore;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;

import java.util.Arrays;

/** Names the current traced method for the SQL it runs and records the statement. */
public final class DatastoreMetrics {
    private DatastoreMetrics() {
    }

    public static void noticeSql(Object connection, String sql, Object[] params) {
        DatabaseVendor vendor = JDBCUtils.getDbVendor(JdbcHelper.getConnectionURL(connection));
        ConnectionFactory factory = JdbcHelper.getConnectionFactory(connection);
        noticeSql(factory != null ? factory.getDatabaseVendor() : vendor, sql, params);
    }

    public static void noticeSql(ConnectionFactory factory, String sql, Object[] params) {
        noticeSql(factory == null ? JDBCUtils.getDbVendor(null) : factory.getDatabaseVendor(), sql, params);
    }

    private static void noticeSql(DatabaseVendor vendor, String sql, Object[] params) {
        if (sql == null) {
            return;
        }
        TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
        String trimmed = sql.trim();
        int space = trimmed.indexOf(' ');
        String operation = (space > 0 ? trimmed.substring(0, space) : trimmed).toLowerCase();
        tracedMethod.setMetricName("Database", vendor.getName(), operation);
        tracedMethod.addParameters("sql", sql);
        if (params != null) {
            tracedMethod.addParameters("sql_params", Arrays.toString(params));
        }
    }
}
