/*
 * Wraps the PostgreSQL driver's connect so that, once a connection exists, its driver class is
 * given a database vendor chosen by server major version and a connection factory is registered
 * under the connection's own URL. Inspecter.callOriginal runs the wrapped connect first, and
 * JdbcHelper holds the vendor and factory registrations shared with other code. Any failure while
 * registering is only logged, and the connection is returned either way.
 */
package org.postgresql;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.ConnectionFactory;
import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.agent.proxy.datastore.JdbcDriverConnectionFactory;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.PostgresDatabaseNoFormatJsonVendor;
import com.calvevo.agent.proxy.datastore.vendors.PostgresDatabaseVendor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

@Inspect
public abstract class Driver implements java.sql.Driver {
    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        // A null result, which JDBC drivers return for URLs they do not handle, skips all
        // registration.
        Connection connection = (Connection) Inspecter.callOriginal();
        if (connection != null) {
            try {
                if (connection.getMetaData() != null) {
                    // servers older than major version 9 get the vendor without JSON formatting
                    if (connection.getMetaData().getDatabaseMajorVersion() < 9) {
                        JdbcHelper.putVendor(getClass(), PostgresDatabaseNoFormatJsonVendor.INSTANCE);
                    } else {
                        JdbcHelper.putVendor(getClass(), PostgresDatabaseVendor.INSTANCE);
                    }
                }

                // A factory is only registered when none exists, its vendor is missing, or its
                // vendor is the generic JDBC one, so a Postgres-specific factory is kept.
                ConnectionFactory connectionFactory = JdbcHelper.getConnectionFactory(connection);
                if (connectionFactory == null || connectionFactory.getDatabaseVendor() == null
                        || connectionFactory.getDatabaseVendor().getDatastoreVendor() == DatastoreVendor.JDBC) {
                    String realUrl = JdbcHelper.getConnectionURL(connection);
                    if (realUrl != null) {
                        DatabaseVendor databaseVendor = JdbcHelper.getVendor(getClass(), realUrl);
                        // The factory is keyed by the URL read back from the connection, but keeps
                        // this driver with the caller's URL and properties for reconnecting.
                        JdbcHelper.putConnectionFactory(realUrl, new JdbcDriverConnectionFactory(databaseVendor, this, url, info));
                    }
                }
            } catch (Throwable e) {
                // Covers getMetaData failures as well, so the caller still gets a working
                // connection.
                AgentProxy.getAgent().getLogger().debug(e, "PostgresSql connection.getMetaData exception");
            }

        }


        return connection;
    }
}
