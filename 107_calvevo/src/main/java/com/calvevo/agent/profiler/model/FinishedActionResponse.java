/*
 * Serializes the reply for a finished action as JSON, with the same nesting as the cancelled
 * reply. It writes the profile id, then threads.main.context holding status finished, the request
 * id and the action name.
 */
package com.calvevo.agent.profiler.model;

import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.org.json.simple.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class FinishedActionResponse implements ProfileResponse {

    private final long id;
    private final String requestId;
    private final String actionName;

    public FinishedActionResponse(long id, String requestId, String actionName) {
        this.id = id;
        this.requestId = requestId;
        this.actionName = actionName;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> responseObj = Maps.newHashMap();
        responseObj.put("id", id);

        Map<String,Object> threads = Maps.newHashMap();
        Map<String,Object> threadSubObj = Maps.newHashMap();

        // The keys are put unconditionally, so a null requestId or actionName is written as a JSON
        // null rather than left out.
        Map<String,Object> contextObj = Maps.newHashMap();
        contextObj.put("status", "finished");
        contextObj.put("requestId", this.requestId);
        contextObj.put("actionName", this.actionName);

        threadSubObj.put("context", contextObj);
        threads.put("main", threadSubObj);

        responseObj.put("threads", threads);

        JSONObject.writeJSONString(responseObj, out);
    }
}
