/*
 * Captures one stack frame of a given thread as class, method and line, with optional
 * instrumentation info, and writes it as a compact JSON array rather than an object.
 * isInstrumented flags frames whose instrumentation is a dispatcher.
 */
package com.calvevo.agent.profiler.model;

import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.libs.org.json.simple.JSONArray;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class StackFrameSnapshot implements JSONStreamAware {

    private final long threadId;
    private final String className;
    private final String methodName;
    private final long lineNumber;
    private final InstrumentationInfo instrumentation;

    /**
     * frameInfo must not be null; its values are copied out here, so the StackTraceElement is not
     * held on to.
     */
    public StackFrameSnapshot(long threadId, FrameInfo frameInfo, InstrumentationInfo instrumentationInfo) {
        this.threadId = threadId;
        this.className = frameInfo.getClassName();
        this.methodName = frameInfo.getMethodName();
        this.lineNumber = frameInfo.getLineNumber();
        this.instrumentation = instrumentationInfo;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        // Layout is [className, methodName, lineNumber], with the instrumentation object appended
        // as a fourth element when present, e.g. ["Foo","run",42]; negative JVM line numbers, such
        // as those of native frames, pass through unchanged.
        List<Object> frameInfo = Lists.newArrayList(new Object[]{this.className, this.methodName, Long.valueOf(this.lineNumber)});
        if (this.instrumentation != null) {
            frameInfo.add(this.instrumentation);
        }

        JSONArray.writeJSONString(frameInfo, out);
    }

    public long getThreadId() {
        return threadId;
    }

    public boolean isInstrumented() {
        return instrumentation != null && instrumentation.isDispatcher();
    }
}
