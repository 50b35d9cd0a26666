package com.calvevo.agent.core.metric;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One metric of a harvest as the {@code jvm} command sends it:
 * {@code {"name": "GC/<name>/Count", "value": {"count": .., "total": .., ...}}}.
 */
public final class Metric implements JSONStreamAware {
    private final MetricName name;
    private final Map<String, Object> value;

    /** A metric with the named values, in the order given. */
    public Metric(String name, Map<String, ? extends Object> value) {
        this.name = MetricName.create(name);
        this.value = new LinkedHashMap<String, Object>(value);
    }

    public String getName() {
        return name.getName();
    }

    /** The metric's values by name ({@code count}, {@code total}, {@code min}, {@code max}). */
    public Map<String, Object> getValue() {
        return value;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> metric = new LinkedHashMap<String, Object>();
        metric.put("name", name.getName());
        metric.put("value", value);
        JSONObject.writeJSONString(metric, out);
    }

    @Override
    public String toString() {
        return name.getName() + value;
    }
}
