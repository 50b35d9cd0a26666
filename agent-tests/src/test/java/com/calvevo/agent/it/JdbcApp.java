package com.calvevo.agent.it;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * Inside one action: connects (args: a driver class or {@code ds=<DataSource class>}, then
 * {@code property=value} pairs: url, user, password or the data source's setters), inserts a row
 * with a prepared statement and one more as a batch, selects it with a statement, and selects from a missing table.
 */
public class JdbcApp {
    public static void main(final String[] args) throws Exception {
        ActionPrinter printer = new ActionPrinter();
        try (Connection setup = connect(args); Statement statement = setup.createStatement()) {
            try {
                statement.execute("DROP TABLE calvevo_items");
            } catch (SQLException absent) {
                // first run
            }
            statement.execute("CREATE TABLE calvevo_items (id INT, name VARCHAR(20))");
        }
        printer.inAction(new Runnable() {
            @Override
            public void run() {
                try (Connection connection = connect(args)) {
                    try (PreparedStatement insert = connection.prepareStatement("INSERT INTO calvevo_items (id, name) VALUES (?, ?)")) {
                        insert.setInt(1, 7);
                        insert.setString(2, "seven");
                        System.out.println("inserted " + insert.executeUpdate());
                        insert.setInt(1, 8);
                        insert.setString(2, "eight");
                        insert.addBatch();
                        System.out.println("batch inserted " + insert.executeBatch().length);
                    }
                    try (Statement select = connection.createStatement();
                         ResultSet rows = select.executeQuery("SELECT name FROM calvevo_items WHERE id = 7")) {
                        System.out.println("selected " + (rows.next() ? rows.getString(1) : null));
                    }
                    try (Statement missing = connection.createStatement()) {
                        missing.executeQuery("SELECT name FROM calvevo_missing");
                    } catch (SQLException expected) {
                        System.out.println("failed as expected: " + expected.getMessage());
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        for (Object pool : (Iterable<?>) Class.forName("com.calvevo.agent.proxy.connectionpool.ConnectionPools").getMethod("allPools").invoke(null)) {
            Object config = call(pool, "poolConfig");
            System.out.println("pool registered: " + call(config, "frameworkName") + " " + call(config, "databaseType") + " "
                    + call(config, "databaseAddress") + " max " + call(config, "maxActive") + ", active " + call(pool, "activeCount"));
        }
    }

    /** Calls a method of the bridge's pool interfaces (the pool is a module's helper class). */
    private static Object call(Object target, String name) throws Exception {
        for (Class<?> type : target.getClass().getInterfaces()) {
            for (Method method : type.getMethods()) {
                if (method.getName().equals(name)) {
                    return method.invoke(target);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The data source made at the first connect (a pool starts its threads outside the action). */
    private static DataSource dataSource;

    static Connection connect(String[] args) throws Exception {
        String url = null, user = null, password = null;
        if (args[0].startsWith("ds=") && dataSource != null) {
            return dataSource.getConnection();
        }
        if (args[0].startsWith("ds=")) {
            dataSource = (DataSource) Class.forName(args[0].substring(3)).getConstructor().newInstance();
            for (int i = 1; i < args.length; i++) {
                String[] pair = args[i].split("=", 2);
                String setter = "set" + Character.toUpperCase(pair[0].charAt(0)) + pair[0].substring(1);
                for (Method method : dataSource.getClass().getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        Class<?> type = method.getParameterTypes()[0];
                        method.invoke(dataSource, type == int.class ? (Object) Integer.valueOf(pair[1]) : pair[1]);
                        break;
                    }
                }
            }
            return dataSource.getConnection();
        }
        Class.forName(args[0]);
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            url = pair[0].equals("url") ? pair[1] : url;
            user = pair[0].equals("user") ? pair[1] : user;
            password = pair[0].equals("password") ? pair[1] : password;
        }
        return DriverManager.getConnection(url, user, password);
    }
}
