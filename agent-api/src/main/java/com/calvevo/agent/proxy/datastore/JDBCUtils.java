package com.calvevo.agent.proxy.datastore;

import com.calvevo.agent.proxy.datastore.vendors.DerbyDatabaseVendor;
import com.calvevo.agent.proxy.datastore.vendors.HSQLDatabaseVendor;
import com.calvevo.agent.proxy.datastore.vendors.JtdsDatabaseVendor;
import com.calvevo.agent.proxy.datastore.vendors.MariaDbDatabaseVendor;
import com.calvevo.agent.proxy.datastore.vendors.MySQLDatabaseVendor;
import com.calvevo.agent.proxy.datastore.vendors.OracleDatabaseVendor;
import com.calvevo.agent.proxy.datastore.vendors.PostgresDatabaseVendor;
import com.calvevo.agent.proxy.datastore.vendors.SqlServerDatabaseVendor;
import com.calvevo.agent.proxy.datastore.vendors.SybaseDatabaseVendor;
import com.calvevo.agent.proxy.datastore.vendors.UnknownDatabaseVendor;

/** Tells the database vendor from a JDBC URL. */
public final class JDBCUtils {
    private JDBCUtils() {
    }

    public static DatabaseVendor getDbVendor(String url) {
        if (url == null) {
            return UnknownDatabaseVendor.INSTANCE;
        }
        String u = url.toLowerCase();
        if (u.startsWith("jdbc:mysql:")) {
            return MySQLDatabaseVendor.INSTANCE;
        }
        if (u.startsWith("jdbc:mariadb:")) {
            return MariaDbDatabaseVendor.INSTANCE;
        }
        if (u.startsWith("jdbc:postgresql:")) {
            return PostgresDatabaseVendor.INSTANCE;
        }
        if (u.startsWith("jdbc:oracle:")) {
            return OracleDatabaseVendor.INSTANCE;
        }
        if (u.startsWith("jdbc:sqlserver:")) {
            return SqlServerDatabaseVendor.INSTANCE;
        }
        if (u.startsWith("jdbc:jtds:")) {
            return JtdsDatabaseVendor.INSTANCE;
        }
        if (u.startsWith("jdbc:sybase:")) {
            return SybaseDatabaseVendor.INSTANCE;
        }
        if (u.startsWith("jdbc:derby:")) {
            return DerbyDatabaseVendor.INSTANCE;
        }
        if (u.startsWith("jdbc:hsqldb:")) {
            return HSQLDatabaseVendor.INSTANCE;
        }
        return UnknownDatabaseVendor.INSTANCE;
    }
}
