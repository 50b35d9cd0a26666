/*
 * Builds one node of a tree of timed segments from an ITracer, storing entry and exit times
 * relative to a reference time given by the caller. Children are attached at construction or
 * through addChild, and accumulate folds repeated calls into one node. writeJSONString writes the
 * node with its parameters, exceptions and filtered backtrace. The children list is written
 * recursively because each child is itself JSONStreamAware.
 */
package com.calvevo.agent.collect.trace;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;
import com.calvevo.agent.util.StackTraceUtils;
import com.calvevo.agent.proxy.ExceptionInfo;
import com.calvevo.agent.proxy.external.TraceSegmentType;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.ITracer;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionSegment implements JSONStreamAware {
    private static final String PARTIAL_TRACE_TYPE = "partialtrace";
    private String metricName;
    private final long entryTime;
    private long exitTime;
    private final List<ActionSegment> children;
    private final Map<String, Object> parameters;

    /**
     * Starts at 1 for the tracer that created the segment. accumulate adds one per merged call.
     */
    private int callCount = 1;
    private final String uri;
    private final AgentConfig config;
    /**
     * The parent tracer's backtrace, used to trim shared frames from this segment's own backtrace.
     */
    private List<StackTraceElement> backtrace;
    private final ClassMethodSignature signature;
    private List<String> filteredBacktrace;
    private Map<String, String> businessData;
    private final TraceSegmentType segmentType;
    private ExceptionInfo exception;
    private List<ExceptionInfo> exceptions;

    public ActionSegment(AgentConfig config, final long startTime, ITracer tracer) {
        this(config, startTime, tracer, null);
    }

    public ActionSegment(AgentConfig config, final long startTime, ITracer tracer, ActionSegment child, ExceptionInfo exception) {
        this(config, startTime, tracer, child);
        this.exception = exception;
    }

    /**
     * Times are shifted by lastTime. For example, a tracer running from 1050 to 1080 with lastTime
     * 1000 gets entry 50 and exit 80. The list holds the given child when there is one, or starts
     * empty.
     */
    public ActionSegment(AgentConfig config, final long lastTime, ITracer tracer, ActionSegment child) {
        this.config = config;
        this.metricName = extractName(tracer);
        this.uri = extractUri(tracer);
        if(child == null) {
            this.children = new ArrayList<ActionSegment>();
        } else {
            this.children = new ArrayList<ActionSegment>(1);
            this.children.add(child);
        }
        this.entryTime = tracer.getStartTimeInMilliseconds() - lastTime;
        this.exitTime = tracer.getEndTimeInMilliseconds() - lastTime;
        this.parameters = extractParameters(tracer);
        this.signature = tracer.getClassMethodSignature();
        this.backtrace = extractBacktrace(tracer);
        this.segmentType = tracer.getActionTraceSegmentType();
        this.exceptions = tracer.getExceptionInfos();
        this.businessData = tracer.getBusinessData();
    }

    /**
     * Reads the "backtrace" entry from the parent tracer's parameters. The result is null when
     * there is no parent, no parameters or no entry.
     */
    private List<StackTraceElement> extractBacktrace(ITracer tracer) {
        if(tracer.getParentTracer()!=null){
            Map params = tracer.getParentTracer().getParameters();
            if(params != null) {
                return (List<StackTraceElement>)params.get("backtrace");
            }
        }
        return null;

    }

    private Map<String, Object> extractParameters(ITracer tracer) {
        return tracer.getParameters();
    }

    /**
     * A null or blank name throws in debug mode. Otherwise the name becomes the tracer's class
     * name followed by "*".
     */
    private static String extractName(final ITracer tracer) {
        String result = tracer.getActionSegmentName();

        if(result == null || result.trim().length() == 0) {
            if(Agent.isDebugEnabled()) {
                throw new RuntimeException(MessageFormat.format("Encountered a action segment with an invalid metric name. {0}", tracer.getClass().getName()));
            } else {
                result = tracer.getClass().getName() + "*";
            }
        }
        return result;
    }

    void setExitTime(final long exitTime) {
        this.exitTime = exitTime;
    }

    /**
     * Do not modify the returned map.
     */
    public Map<String, Object> getParameters2() {
        return Collections.unmodifiableMap(parameters);
    }

   private static String extractUri(ITracer tracer) {
        return tracer.getActionSegmentUri();
    }

    /**
     * A null or blank name is ignored, so the current name is kept.
     */
    void setMetricName(final String metricName) {
        if(metricName != null && metricName.trim().length() > 0) {
            this.metricName = metricName;
        }
    }

    public Collection<ActionSegment> getChildren() {
        return Collections.unmodifiableCollection(children);
    }

    public String getMetricName() {
        return metricName;
    }

    /**
     * An UnsupportedOperationException is logged at info level instead of being thrown to the
     * caller.
     */
    public void addChild(final ActionSegment child) {
        try {
            children.add(child);
        } catch (UnsupportedOperationException e) {
            Agent.logger.info("Unable to add action segment {} to parent segment {}", child, this);
        }
    }

    @Override
    public String toString() {
        return this.metricName;
    }

    public long getEntryTime() {
        return entryTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public String getClassName() {
        return signature.getClassName();
    }

    public String getMethodName() {
        return signature.getMethodName();
    }

    public int getCallCount() {
        return callCount;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Works on a copy of the parameters, so removing and rewriting "backtrace" and "operation"
     * leaves the tracer's map untouched.
     */
    @Override
    public void writeJSONString(Writer out) throws IOException {
        final Map<String, Object> args = new HashMap<String, Object>(parameters);
        filterBacktrace(args);
        formatOperation(args);

        final Map<String, Object> temp = Maps.newHashMap();
        temp.put("entry", entryTime);
        temp.put("exit", exitTime);
        temp.put("metric", metricName);
        temp.put("clazz", signature.getClassName());
        temp.put("method", signature.getMethodName());
        temp.put("type", segmentType.getValue());
        temp.put("params", args);
        temp.put("datas",businessData);
        temp.put("backtrace",args.get("backtrace"));


        // "error" holds the single exception given at construction, and "exception" holds the
        // tracer's list.
        putException(temp);
        putExceptions(temp);

        // Replaces the earlier backtrace entry with the version trimmed by filterBacktrace.
        temp.put("backtrace", filteredBacktrace);
        temp.put("child", children);
        JSONObject.writeJSONString(temp, out);
    }


    private void putException(Map<String, Object> temp) {
        if(exception != null) {
            final Map<String, Object> errorData = new HashMap<String, Object>();
            errorData.put("msg", exception.getMessage());
            errorData.put("name", exception.getExceptionClass());
            if(exception.hasThrowable()) {
                errorData.put("stack", exception.getStacktraceList());
            }
            temp.put("error" , errorData);
        }
    }

    /**
     * Each entry carries message, class name and the error flag. A stack is added only when a
     * throwable is present.
     */
    private void putExceptions(Map<String, Object> temp) {
        if(exceptions != null && !exceptions.isEmpty()) {
            final List<Map<String, Object>> internalExceptions = new ArrayList<Map<String, Object>>(exceptions.size());
            for(ExceptionInfo current: exceptions) {
                final Map<String, Object> exceptionData = new HashMap<String, Object>();
                exceptionData.put("msg", current.getMessage());
                exceptionData.put("name", current.getExceptionClass());
                exceptionData.put("error", current.isError());
                if(current.hasThrowable()) {
                    exceptionData.put("stack", current.getStacktraceList());
                }
                internalExceptions.add(exceptionData);
            }
            temp.put("exception", internalExceptions);
        }
    }


    /**
     * Caps the operation text at the configured maximum length. When no operation is present,
     * nothing is put back.
     */
    private void formatOperation(Map<String, Object> args) {
        final Object operation = args.remove("operation");
        if(operation == null) return;

        int limit = config.getOperationMaxLength();
        args.put("operation", truncate(operation.toString(), limit));
    }

    /**
     * Removes the raw stack-element list from the arguments, converts it to strings and trims it
     * with StackTraceUtils.removeParentFrames against the parent's backtrace.
     */
    private void filterBacktrace(Map<String, Object> args) {
        final List<StackTraceElement> stacktrace = (List<StackTraceElement>)args.remove("backtrace");
        if(stacktrace != null) {
            final List<String> original = StackTraceUtils.toStringList(stacktrace);
            final List<String> trimmed = StackTraceUtils.removeParentFrames(original, backtrace);
            if(original.size() == trimmed.size()) {
                filteredBacktrace = trimmed;
            } else {
                filteredBacktrace = trimmed;
            }
        }
    }

    /**
     * Counts one more call and extends the exit time by that call's duration; the entry time stays
     * the same. For example, exit 80 plus a 15 ms call gives 95.
     */
    public void accumulate(final ITracer segment) {
        this.callCount++;
        this.exitTime += segment.getDurationInMilliseconds();
    }

    /**
     * Keeps the first maxWidth characters and notes how many were cut. For example, "abcdefgh"
     * with maxWidth 5 becomes "abcde..(3 more chars)".
     */
    public static String truncate(String str, int maxWidth) {
        if(str.length() <= maxWidth) return str;
        return MessageFormat.format("{0}..({1} more chars)", str.substring(0, maxWidth), str.length() - maxWidth);
    }
}
