/*
 * Serializes the final reply for a profile as a flat JSON object holding only the id and finished
 * set to true, unlike ProfileSnapshot, which writes finished as false together with its samples.
 */
package com.calvevo.agent.profiler.model;

import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.org.json.simple.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class FinishedProfileResponse implements ProfileResponse {

    private final long id;

    public FinishedProfileResponse(long id) {
        this.id = id;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> responseObj = Maps.newHashMap();
        responseObj.put("id", id);
        responseObj.put("finished", true);
        JSONObject.writeJSONString(responseObj, out);
    }
}
