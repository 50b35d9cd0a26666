/*
 * Marker type for pool metrics, which serialize themselves through writeJSONString.
 */
package com.calvevo.agent.pool;

import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

public interface PoolMetric extends JSONStreamAware {
}
