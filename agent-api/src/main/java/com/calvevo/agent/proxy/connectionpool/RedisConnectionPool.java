package com.calvevo.agent.proxy.connectionpool;

/** A Redis connection pool. */
public interface RedisConnectionPool extends ConnectionPool {
    IConnectionPoolConfig poolConfig();
}
