package com.calvevo.agent.proxy.datastore;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/** Connects through the driver, URL and properties the application used. */
public class JdbcDriverConnectionFactory implements ConnectionFactory {
    private final DatabaseVendor databaseVendor;
    private final Driver driver;
    private final String url;
    private final Properties properties;

    public JdbcDriverConnectionFactory(DatabaseVendor databaseVendor, Driver driver, String url, Properties properties) {
        this.databaseVendor = databaseVendor;
        this.driver = driver;
        this.url = url;
        this.properties = properties;
    }

    @Override
    public Connection getConnection() throws SQLException {
        return driver.connect(url, properties);
    }

    @Override
    public DatabaseVendor getDatabaseVendor() {
        return databaseVendor;
    }
}
