package testapp;

import java.sql.SQLException;

import org.hsqldb.jdbc.JDBCDataSource;

import weblogic.common.resourcepool.PooledResource;
import weblogic.common.resourcepool.PooledResourceFactory;
import weblogic.common.resourcepool.PooledResourceInfo;
import weblogic.jdbc.common.internal.ConnectionEnv;

/**
 * A WebLogic pool's resource factory: each resource a ConnectionEnv on a new connection of the vendor's data
 * source (which opens it without java.sql.Driver.connect, so only the pool's own weaves tell where it goes).
 */
public class WebLogicPool implements PooledResourceFactory {
    private final String url;

    public WebLogicPool(String url) {
        this.url = url;
    }

    public static final class Resource implements PooledResource {
        public final ConnectionEnv env = new ConnectionEnv();
    }

    @Override
    public PooledResource createResource(PooledResourceInfo info) {
        Resource resource = new Resource();
        try {
            JDBCDataSource dataSource = new JDBCDataSource();
            dataSource.setUrl(url);
            resource.env.setConnection(dataSource.getConnection("SA", ""));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return resource;
    }

    @Override
    public void refreshResource(PooledResource resource) {
    }
}
