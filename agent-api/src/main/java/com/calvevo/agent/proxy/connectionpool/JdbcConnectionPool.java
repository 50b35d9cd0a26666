package com.calvevo.agent.proxy.connectionpool;

/** A JDBC connection pool. */
public interface JdbcConnectionPool extends ConnectionPool {
    JdbcConnectionPoolConfig poolConfig();
}
