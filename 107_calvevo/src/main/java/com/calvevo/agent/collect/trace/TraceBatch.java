/*
 * Wraps a list of ActionRecord traces for JSON output, writing them as the single "traces" entry
 * of a top-level object, such as {"traces":[...]}.
 */
package com.calvevo.agent.collect.trace;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraceBatch implements JSONStreamAware {
    /**
     * Held as passed in, so writeJSONString serializes whatever the list contains at write time.
     */
    private final List<ActionRecord> traces;

    public TraceBatch(List<ActionRecord> traces) {
        this.traces = traces;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> top = new HashMap();

        top.put("traces", traces);

        JSONObject.writeJSONString(top, out);
    }
}
