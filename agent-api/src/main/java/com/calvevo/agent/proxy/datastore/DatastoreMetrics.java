package com.calvevo.agent.proxy.datastore;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.TraceSegmentType;
import com.calvevo.api.agent.CalveVo;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Names the current traced method for the SQL it runs ({@code Database/<vendor>/<table>/<operation>})
 * and records the statement: vendor, the server's {@code instance} (host:port) and database, the SQL as
 * {@code operation} (literals replaced by {@code ?} when {@code action_tracer.record_sql} is false).
 */
public final class DatastoreMetrics {
    private static final Pattern TABLE = Pattern.compile(
            "(?i)\\b(?:from|into|update|table)\\s+(?:if\\s+(?:not\\s+)?exists\\s+)?[`\"\\[]?([\\w.$]+)");
    private static final Pattern LITERAL = Pattern.compile("'(?:[^']|'')*'|\\b\\d+(?:\\.\\d+)?\\b");
    private static final Pattern DATABASE = Pattern.compile("^jdbc:[^/]*//[^/;?]*/([^;?/]+)|;databaseName=([^;]+)");

    private DatastoreMetrics() {
    }

    public static void noticeSql(Object connection, String sql, Object[] params) {
        DatabaseVendor vendor = JDBCUtils.getDbVendor(JdbcHelper.getConnectionURL(connection));
        ConnectionFactory factory = JdbcHelper.getConnectionFactory(connection);
        noticeSql(factory != null ? factory.getDatabaseVendor() : vendor, sql, params);
        if (sql != null && sql.trim().length() > 0) {
            TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
            InetSocketAddress address = JdbcHelper.getAddressForConnection(connection);
            if (address != null) {
                tracedMethod.addParameters("instance", address.getHostString() + ":" + address.getPort());
            }
            String url = JdbcHelper.getConnectionURL(connection);
            Matcher database = url == null ? null : DATABASE.matcher(url);
            if (database != null && database.find()) {
                tracedMethod.addParameters("database", database.group(1) != null ? database.group(1) : database.group(2));
            }
        }
    }

    public static void noticeSql(ConnectionFactory factory, String sql, Object[] params) {
        noticeSql(factory == null ? JDBCUtils.getDbVendor(null) : factory.getDatabaseVendor(), sql, params);
    }

    /** An empty statement (a driver's connection check run inside the traced call) leaves the tracer as it is. */
    private static void noticeSql(DatabaseVendor vendor, String sql, Object[] params) {
        if (sql == null || sql.trim().length() == 0) {
            return;
        }
        TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
        String trimmed = sql.trim();
        int space = trimmed.indexOf(' ');
        String operation = (space > 0 ? trimmed.substring(0, space) : trimmed).toLowerCase();
        Matcher table = TABLE.matcher(trimmed);
        if (table.find()) {
            tracedMethod.setMetricName("Database", vendor.getName(), table.group(1), operation);
        } else {
            tracedMethod.setMetricName("Database", vendor.getName(), operation);
        }
        tracedMethod.setSegmentType(TraceSegmentType.DATABASE);
        tracedMethod.addParameters("vendor", vendor.getName());
        boolean raw = !Boolean.FALSE.equals(CalveVo.getAgent().getConfig().getValue("action_tracer.record_sql", Boolean.TRUE));
        tracedMethod.addParameters("operation", raw ? sql : LITERAL.matcher(sql).replaceAll("?"));
        if (params != null && raw) {
            tracedMethod.addParameters("sql_params", Arrays.toString(params));
        }
    }
}
