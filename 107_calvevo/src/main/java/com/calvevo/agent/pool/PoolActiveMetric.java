/*
 * Writes one pool's active-connection range as
 * {"name":"Pool/<poolId>/Active","value":{"max":..,"min":..}}. The range covers the values
 * recorded since the previous snapshot.
 */
package com.calvevo.agent.pool;

import com.calvevo.agent.metric.MinMaxCounter;
import com.calvevo.agent.libs.org.json.simple.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class PoolActiveMetric implements PoolMetric {
    private final String poolId;
    /**
     * Holds the counter that PoolStats.snapshot cloned just before resetting the live one.
     */
    private final MinMaxCounter stats;

    public PoolActiveMetric(String poolId, MinMaxCounter stats) {
        this.poolId = poolId;
        this.stats = stats;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("max", stats.getMax());
        value.put("min", stats.getMin());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("name", "Pool/" + poolId + "/Active");
        data.put("value", value);

        JSONObject.writeJSONString(data, out);
    }
}
