package com.calvevo.agent.profile.data;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of the {@code uploadProfile} command's JSON array: a profile's named values
 * ({@code id}, {@code start}, {@code end}, {@code threads} ...), written as a JSON object.
 */
public final class Transaction implements JSONStreamAware {
    private final Map<String, Object> values;

    public Transaction(Map<String, ? extends Object> values) {
        this.values = new LinkedHashMap<String, Object>(values);
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        JSONObject.writeJSONString(values, out);
    }
}
