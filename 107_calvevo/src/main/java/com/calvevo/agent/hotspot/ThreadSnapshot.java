/*
 * Pairs a sampling time with the raw stack trace of one sample. The upload step later fills
 * threadInfo with filtered frames, and only the timestamp and those frames are written to JSON,
 * never the raw trace.
 */
package com.calvevo.agent.hotspot;

import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thread stack snapshot.
 */
public class ThreadSnapshot implements JSONStreamAware {

    private final long timestamp;

    private final StackTraceElement[] stackTrace;

    private List<StackFrame> threadInfo;

    public ThreadSnapshot(long timestamp, StackTraceElement[] stackTraceElements) {
        stackTrace = stackTraceElements;
        this.timestamp = timestamp;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("timestamp", timestamp);
        // If setThreadInfo was never called, the value is null and json-simple writes null.
        map.put("threadinfo", threadInfo);
        JSONObject.writeJSONString(map, out);
    }

    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    public void setThreadInfo(List<StackFrame> threadInfo) {
        this.threadInfo = threadInfo;
    }

}
