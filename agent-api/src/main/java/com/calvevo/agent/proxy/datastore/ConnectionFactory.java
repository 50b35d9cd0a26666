package com.calvevo.agent.proxy.datastore;

import java.sql.Connection;
import java.sql.SQLException;

/** Opens connections the way the application opened one, to ask the database for its plans. */
public interface ConnectionFactory {
    Connection getConnection() throws SQLException;

    DatabaseVendor getDatabaseVendor();
}
