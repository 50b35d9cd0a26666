package com.calvevo.agent.proxy.datastore;

import java.sql.Connection;
import java.sql.SQLException;
import javax.sql.DataSource;

/** Connects through the data source (and the user) the application used. */
public class JdbcDataSourceConnectionFactory implements ConnectionFactory {
    private final DatabaseVendor databaseVendor;
    private final DataSource dataSource;
    private final String username;
    private final String password;

    public JdbcDataSourceConnectionFactory(DatabaseVendor databaseVendor, DataSource dataSource) {
        this(databaseVendor, dataSource, null, null);
    }

    public JdbcDataSourceConnectionFactory(DatabaseVendor databaseVendor, DataSource dataSource, String username, String password) {
        this.databaseVendor = databaseVendor;
        this.dataSource = dataSource;
        this.username = username;
        this.password = password;
    }

    @Override
    public Connection getConnection() throws SQLException {
        return username == null ? dataSource.getConnection() : dataSource.getConnection(username, password);
    }

    @Override
    public DatabaseVendor getDatabaseVendor() {
        return databaseVendor;
    }
}
