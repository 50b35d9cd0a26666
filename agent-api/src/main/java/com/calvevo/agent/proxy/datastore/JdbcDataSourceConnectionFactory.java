package com.calvevo.agent.proxy.datastore;

/**
 * A connection opened through a data source. The data source is an Object: the API, on the
 * bootstrap class loader, names no javax.sql type.
 */
public class JdbcDataSourceConnectionFactory implements ConnectionFactory {
    private final DatabaseVendor databaseVendor;

    public JdbcDataSourceConnectionFactory(DatabaseVendor databaseVendor, Object dataSource) {
        this(databaseVendor, dataSource, null, null);
    }

    public JdbcDataSourceConnectionFactory(DatabaseVendor databaseVendor, Object dataSource, String username, String password) {
        this.databaseVendor = databaseVendor;
    }

    @Override
    public DatabaseVendor getDatabaseVendor() {
        return databaseVendor;
    }
}
