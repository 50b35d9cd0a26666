/*
 * Common type for profile replies; each implementation streams itself as JSON through
 * writeJSONString.
 */
package com.calvevo.agent.profiler.model;

import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

public interface ProfileResponse extends JSONStreamAware {
}
