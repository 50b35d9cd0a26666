/*
 * Holds the class and method name of one sampled stack frame that passed filtering. It writes
 * itself through json-simple as an object with className and methodName keys, so a list of these
 * inside a ThreadSnapshot serializes as a JSON array of such objects.
 */
package com.calvevo.agent.hotspot;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Thread stack frame.
 */
public class StackFrame implements JSONStreamAware {

    private String className;

    private String methodName;

    /**
     * Constructor.
     */
    public StackFrame(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("className", className);
        map.put("methodName", methodName);
        JSONObject.writeJSONString(map, out);
    }
}
