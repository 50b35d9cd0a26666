package com.calvevo.agent.proxy.connectionpool;

/** How a pool was set up. */
public interface IConnectionPoolConfig {
    String frameworkName();

    String databaseType();

    String databaseAddress();

    String databaseName();

    int maxActive();

    int maxIdle();

    int minIdle();

    String otherOptions();
}
