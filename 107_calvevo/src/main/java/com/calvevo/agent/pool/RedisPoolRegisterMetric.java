/*
 * Writes a Redis pool's registration as one JSON object named "Pool/<poolId>/Register", with the
 * pool name, address, database name and type, maxActive, idle limits, framework and other options.
 * Unlike the JDBC variant, it keeps the config through the general IConnectionPoolConfig type, so
 * no cast is needed, and it sends no initActive.
 */
package com.calvevo.agent.pool;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.proxy.connectionpool.ConnectionPool;
import com.calvevo.agent.proxy.connectionpool.IConnectionPoolConfig;
import com.calvevo.agent.proxy.connectionpool.RedisConnectionPool;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class RedisPoolRegisterMetric implements PoolRegistration {
    private final IConnectionPoolConfig poolConfig;
    private final RedisConnectionPool pool;

    /**
     * Package-private, so it can only be created inside this package, as
     * ConnectionPoolMonitor.createPoolEntry does.
     */
    RedisPoolRegisterMetric(RedisConnectionPool pool) {
        this.poolConfig = pool.poolConfig();
        this.pool = pool;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("name", pool.poolName());
        value.put("address", poolConfig.databaseAddress());
        value.put("databaseName", poolConfig.databaseName());
        value.put("databaseType", poolConfig.databaseType());

        value.put("maxActive", poolConfig.maxActive());
        value.put("framework", poolConfig.frameworkName());
        value.put("maxIdle", poolConfig.maxIdle());
        value.put("minIdle", poolConfig.minIdle());

        value.put("other", poolConfig.otherOptions());

        Map<String, Object> data = new HashMap<String, Object>();
        // For pool id "r1" the name is "Pool/r1/Register". Both maps are HashMaps, so key order in
        // the output is not fixed.
        data.put("name", "Pool/" + pool.poolId() + "/Register");
        data.put("value", value);

        JSONObject.writeJSONString(data, out);
    }

    @Override
    public ConnectionPool getPool() {
        return pool;
    }
}
