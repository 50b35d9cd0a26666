/*
 * Holds the context of one sampled thread and writes it as a JSON object: category, JVM state,
 * runnable flag, optional CPU time, request id and thread name. Optional values are left out of
 * the JSON instead of being written as null.
 */
package com.calvevo.agent.profiler.model;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class ThreadSnapshot implements JSONStreamAware {

    private long cpuTime;
    private final ThreadCategory type;
    private final Thread.State state;
    /**
     * Written under the key runnable; ThreadStackTraces.create fills it with the thread filter's
     * match result.
     */
    private final boolean runnable;
    /**
     * Tells a measured zero apart from 'not measured': cpuTime is written only when this is true.
     */
    private final boolean hasCpuTime;
    private final String requestId;
    private final String threadName;

    public ThreadSnapshot(ThreadCategory type, Thread.State state, boolean runnable, boolean hasCpuTime, long cpuTime, String requestId, String threadName) {
        this.cpuTime = cpuTime;
        this.type = type;
        this.state = state;
        this.runnable = runnable;
        this.hasCpuTime = hasCpuTime;
        this.requestId = requestId;
        this.threadName = threadName;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> threadSnapshot = new HashMap<String, Object>();
        threadSnapshot.put("runnable", this.runnable);
        if (this.hasCpuTime)
            threadSnapshot.put("cpuTime", this.cpuTime);

        // state must be non-null; it is written by enum name, such as RUNNABLE, and type is
        // written by its getValue result.
        threadSnapshot.put("state", this.state.name());
        threadSnapshot.put("type", this.type.getValue());
        if(this.threadName != null) {
            threadSnapshot.put("threadName", this.threadName);
        }

        if(this.requestId != null){
            threadSnapshot.put("requestId", this.requestId);
        }

        JSONObject.writeJSONString(threadSnapshot, out);
    }
}
