/*
 * Writes a JDBC pool's registration as one JSON object named "Pool/<poolId>/Register". Its value
 * map holds the pool name, database address, name and type, the sizing limits, other options and
 * framework. The constructor casts the pool's config to JdbcConnectionPoolConfig, so a pool that
 * returns another config type fails when this object is created, not when it is written.
 */
package com.calvevo.agent.pool;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.proxy.connectionpool.ConnectionPool;
import com.calvevo.agent.proxy.connectionpool.JdbcConnectionPool;
import com.calvevo.agent.proxy.connectionpool.JdbcConnectionPoolConfig;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class JdbcPoolRegisterMetric implements PoolRegistration {
    private final JdbcConnectionPool pool;
    private final JdbcConnectionPoolConfig poolConfig;

    public JdbcPoolRegisterMetric(JdbcConnectionPool pool) {
        this.pool = pool;
        poolConfig = (JdbcConnectionPoolConfig) pool.poolConfig();
    }

    @Override
    public ConnectionPool getPool() {
        return pool;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("name", pool.poolName());
        value.put("address", poolConfig.databaseAddress());
        value.put("databaseName", poolConfig.databaseName());
        value.put("databaseType", poolConfig.databaseType());

        // initActive is sent only for JDBC pools; the Redis registration has no such field.
        value.put("initActive", poolConfig.initActive());
        value.put("maxActive", poolConfig.maxActive());
        value.put("maxIdle", poolConfig.maxIdle());
        value.put("minIdle", poolConfig.minIdle());
        value.put("other", poolConfig.otherOptions());
        value.put("framework", poolConfig.frameworkName());

        // For pool id "p1" this writes {"name":"Pool/p1/Register","value":{...}}. Both maps are
        // HashMaps, so key order in the output is not fixed.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("name", "Pool/" + pool.poolId() + "/Register");
        data.put("value", value);

        JSONObject.writeJSONString(data, out);
    }
}
