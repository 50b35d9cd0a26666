package com.calvevo.agent.service.session;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of the {@code jar} command's JSON array: named values, written as a JSON object.
 */
public final class Session implements JSONStreamAware {
    private final Map<String, Object> values;

    public Session(Map<String, ? extends Object> values) {
        this.values = new LinkedHashMap<String, Object>(values);
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        JSONObject.writeJSONString(values, out);
    }
}
