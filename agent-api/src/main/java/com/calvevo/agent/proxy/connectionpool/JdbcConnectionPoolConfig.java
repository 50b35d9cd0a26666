package com.calvevo.agent.proxy.connectionpool;

/** How a JDBC pool was set up. */
public interface JdbcConnectionPoolConfig extends IConnectionPoolConfig {
    int initActive();
}
