/*
 * Base for events serialized as a JSON object holding a name and a value, where the value holds a
 * time and the subclass's detail map. The name is turned into a MetricName and the time is taken
 * once, at construction, so repeated writes report the same time but rebuild the detail each time.
 */
package com.calvevo.agent.core.metric2;

import com.calvevo.agent.core.metric.MetricName;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class Event implements JSONStreamAware {

    private final MetricName metricName;
    private final long startTime;

    protected Event(String name) {
        this.metricName = MetricName.create(name);
        // Converting milliseconds to seconds truncates, so 5999 ms becomes 5 seconds.
        this.startTime = TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    protected abstract Map<String, Object> buildDetail();

    @Override
    public void writeJSONString(Writer writer) throws IOException {
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("name", this.metricName.getName());

        Map<String, Object> value = new HashMap<String, Object>();
        value.put("time", this.startTime);
        value.put("detail", buildDetail());

        event.put("value", value);
        JSONObject.writeJSONString(event, writer);
    }
}
