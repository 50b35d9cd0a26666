/*
 * Pairs a ThreadSnapshot context with the list of frame ids for one sampled thread, and writes
 * both as JSON under context and stacktraces. create turns each stack element into a frame id
 * through the profiler context. It promotes the thread's category to WEB when any frame is a web
 * frame.
 */
package com.calvevo.agent.profiler.model;

import com.calvevo.agent.profiler.ProfilerContext;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreadStackTraces implements JSONStreamAware {

    private final ThreadSnapshot context;
    /**
     * Frame ids in stack order; the list passed in is stored as is, not copied, so addStackTrace
     * changes the caller's list too.
     */
    private final List<Long> stackTraces;

    public ThreadStackTraces(ThreadSnapshot context, List<Long> stackTraces) {
        this.context = context;
        this.stackTraces = stackTraces;
    }

    public void addStackTrace(long frameHashCode) {
        this.stackTraces.add(frameHashCode);
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> json = new HashMap<String, Object>();

        json.put("context", this.context);
        json.put("stacktraces", this.stackTraces);

        JSONObject.writeJSONString(json, out);
    }

    public static ThreadStackTraces create(ProfilerContext profilerContext, List<StackTraceElement> stackTrace,
                                           boolean match, Thread.State state, ThreadCategory type,
                                           boolean hasCpuTime, long cpuTime, String requestId, String threadName) {
        List<Long> stacktraces = new ArrayList<Long>();
        for (StackTraceElement stackTraceElement : stackTrace) {
            // Each element adds one id, repeats included, so a recursive stack repeats ids.
            long frameId = profilerContext.getFrameId(stackTraceElement);
            stacktraces.add(frameId);
            // One web frame anywhere is enough: WEB replaces the category passed in, even AGENT,
            // and later frames cannot undo it.
            if (profilerContext.isWebFrame(frameId)) {
                type = ThreadCategory.Kind.WEB;
            }
        }

        return new ThreadStackTraces(
                new ThreadSnapshot(type, state, match, hasCpuTime, cpuTime, requestId, threadName), stacktraces);
    }
}
