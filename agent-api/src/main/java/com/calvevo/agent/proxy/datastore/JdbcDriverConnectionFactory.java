package com.calvevo.agent.proxy.datastore;

import java.util.Properties;

/**
 * A connection opened through a JDBC driver. The driver is an Object: the API, on the bootstrap
 * class loader, names no java.sql type.
 */
public class JdbcDriverConnectionFactory implements ConnectionFactory {
    private final DatabaseVendor databaseVendor;

    public JdbcDriverConnectionFactory(DatabaseVendor databaseVendor, Object driver, String url, Properties properties) {
        this.databaseVendor = databaseVendor;
    }

    @Override
    public DatabaseVendor getDatabaseVendor() {
        return databaseVendor;
    }
}
