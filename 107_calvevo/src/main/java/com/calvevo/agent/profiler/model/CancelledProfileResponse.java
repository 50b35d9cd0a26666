/*
 * Serializes a cancelled-profile reply as JSON. The profile id goes at the top level, and
 * threads.main.context holds a status of cancelled together with the request id. This follows the
 * same threads/key/context nesting that ThreadStackTraces writes, with the fixed key main.
 */
package com.calvevo.agent.profiler.model;

import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.org.json.simple.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class CancelledProfileResponse implements ProfileResponse {

    private final long id;
    private final String requestId;

    public CancelledProfileResponse(long id, String requestId) {
        this.id = id;
        this.requestId = requestId;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        // Example output:
        // {"id":7,"threads":{"main":{"context":{"status":"cancelled","requestId":"r1"}}}}; key
        // order may vary because HashMaps are used.
        Map<String, Object> responseObj = Maps.newHashMap();
        responseObj.put("id", id);

        Map<String,Object> threads = Maps.newHashMap();
        Map<String,Object> threadSubObj = Maps.newHashMap();

        Map<String,Object> contextObj = Maps.newHashMap();
        contextObj.put("status", "cancelled");
        contextObj.put("requestId",this.requestId);

        threadSubObj.put("context", contextObj);
        threads.put("main", threadSubObj);

        responseObj.put("threads", threads);

        JSONObject.writeJSONString(responseObj, out);
    }
}
