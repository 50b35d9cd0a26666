package com.calvevo.agent.it;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.sql.Connection;
import java.sql.DriverManager;

/** Opens an HSQLDB connection, then asks the bridge which vendor the woven driver recorded. */
public class WeaveJdbcApp {
    public static void main(String[] args) throws Throwable {
        Class<?> driver = Class.forName("org.hsqldb.jdbc.JDBCDriver");
        Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:weave", "SA", "");
        Class<?> helper = Class.forName("com.calvevo.agent.proxy.datastore.JdbcHelper");
        Class<?> vendor = Class.forName("com.calvevo.agent.proxy.datastore.DatabaseVendor");
        MethodHandle getVendor = MethodHandles.publicLookup().findStatic(helper, "getVendor",
                MethodType.methodType(vendor, Class.class, String.class));
        System.out.println("vendor recorded: " + getVendor.invoke(driver, "jdbc:none:x"));
        connection.close();
    }
}
