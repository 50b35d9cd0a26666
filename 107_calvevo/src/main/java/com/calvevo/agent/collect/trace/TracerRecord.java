/*
 * Snapshots one finished ITracer segment and serializes it either as JSON through writeJSONString
 * or as a protobuf TracerItem through toTracerItem. The constructor copies timing shifted by
 * dateOffset, span ids, exceptions and business data, and takes a private copy of the parameter
 * map. It then turns the "backtrace" entry into formatted names and truncates "operation" to the
 * configured maximum SQL length. Both outputs read the same fields and share toTracerType, which
 * throws for any segment type outside its nine mapped cases.
 */
package com.calvevo.agent.collect.trace;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.io.protobuf.trace.TracerException;
import com.calvevo.agent.io.protobuf.trace.TracerItem;
import com.calvevo.agent.io.protobuf.trace.TracerParams;
import com.calvevo.agent.io.protobuf.trace.TracerType;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;
import com.calvevo.agent.util.StackTraceUtils;
import com.calvevo.agent.util.StringUtils;
import com.calvevo.agent.proxy.ExceptionInfo;
import com.calvevo.agent.proxy.external.TraceSegmentType;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.ITracer;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代表采样的的一个跟踪片段信息，包括性能数据，开始和结束耗时，堆栈信息，参数信息，业务数据等。
 */
public class TracerRecord implements JSONStreamAware {
    /**
     * The parent tracer's "backtrace" parameter, or null when there is no parent or no parent map;
     * it is passed to StackTraceUtils.toStringList together with this segment's own backtrace.
     */
    private final List<StackTraceElement> stackTrace;

    /**
     * Supplies getMaxSqlLength to truncateOperation, so it is assigned first in the constructor.
     */
    private AgentConfig config;


    /**
     * Segment name taken from the tracer, or the tracer class name followed by "*" when that name
     * is null or blank.
     */
    private String metric;

    /**
     * Tracer start in milliseconds minus the constructor's dateOffset; for example, a start of
     * 5000 with an offset of 1200 stores 3800.
     */
    private long startTime;

    private long endTime;

    private final Map<String, Object> parameters;

    private final String uri;

    private final ClassMethodSignature signature;


    private List<String> backtraceNames;

    private Map<String, String> businessData;

    private final TraceSegmentType segmentType;

    private List<ExceptionInfo> exceptions;

    /**
     * A value of -1 turns off the async-wait marking in both the constructor and buildParams.
     */
    private int parentSpanId;

    private int spanId;




    public TracerRecord(AgentConfig config,ITracer trace, long dateOffset) {
        this.config = config;

        this.metric = resolveSegmentName(trace);
        this.uri = resolveUri(trace);


        this.startTime = trace.getStartTimeInMilliseconds() - dateOffset;
        this.endTime = trace.getEndTimeInMilliseconds() - dateOffset;
        // Copying keeps the removal of "backtrace" and "operation" below from changing the
        // tracer's own map; the copy is shallow, so the values are shared.
        this.parameters = new HashMap<>(trace.getParameters());

        this.signature = trace.getClassMethodSignature();
        // Must run before extractBacktrace, which reads this.stackTrace when formatting names.
        this.stackTrace = parentBacktrace(trace);
        this.segmentType = trace.getActionTraceSegmentType();
        this.exceptions = trace.getExceptionInfos();
        this.businessData = trace.getBusinessData();
        this.parentSpanId = trace.getParentSpanId();
        this.spanId = trace.getSpanId();

        // Removing these keys first means neither the raw backtrace nor the untruncated operation
        // reaches the JSON "params" or buildParams.
        extractBacktrace(parameters);
        truncateOperation(parameters);

        // With an "asyncContext" key and a parent span of 4, asyncWait becomes true; with a parent
        // span of -1, no flag is added.
        if (parameters.containsKey("asyncContext") && getParentSpanId() != -1) {
            parameters.put("asyncWait", true);
        }
    }

    /**
     * A null name, or one made only of spaces, throws a RuntimeException while Agent debug is
     * enabled; otherwise the fallback name is used.
     */
    private String resolveSegmentName(ITracer trace) {
        String segmentName = trace.getActionSegmentName();

        if (segmentName == null || segmentName.trim().length() == 0) {
            if (Agent.isDebugEnabled()) {
                throw new RuntimeException(MessageFormat
                        .format("Encountered a action segment with an invalid metric name. {0}", trace.getClass()
                                .getName()));
            }

            segmentName = trace.getClass().getName() + "*";
        }

        return segmentName;
    }


    /**
     * Returns null when there is no parent, when the parent's map is null, or when that map has no
     * "backtrace" key; a non-List value there fails the cast.
     */
    private List<StackTraceElement> parentBacktrace(ITracer trace) {
        if (trace.getParentTracer() != null) {
            Map map = trace.getParentTracer().getParameters();

            if (map != null) {
                return (List<StackTraceElement>) map.get("backtrace");
            }
        }

        return null;
    }

    private static String resolveUri(ITracer trace) {
        return trace.getActionSegmentUri();
    }

    /**
     * Adds an "exception" list only when exceptions is non-null and non-empty; each entry carries
     * msg, name and error, plus stack only when the info has a throwable.
     */
    private void addExceptions(Map<String, Object> map) {
        if ((exceptions != null) && (!exceptions.isEmpty())) {
            List<Map<String, Object>> exceptionList = new ArrayList(exceptions.size());

            for (ExceptionInfo info : exceptions) {
                Map<String, Object> exceptionData = new HashMap();
                exceptionData.put("msg", info.getMessage());
                exceptionData.put("name", info.getExceptionClass());
                exceptionData.put("error", info.isError());

                if (info.hasThrowable()) {
                    exceptionData.put("stack", info.getStacktraceList());
                }

                exceptionList.add(exceptionData);
            }

            map.put("exception", exceptionList);
        }
    }

    /**
     * Removing and then putting keeps an absent key absent and replaces any present value with its
     * truncated string form.
     */
    private void truncateOperation(Map<String, Object> params) {
        Object value = params.remove("operation");

        if (value == null) {
            return;
        }
        // 处理sql语句 进行截取
        int maxSqlLen = this.config.getMaxSqlLength();

        // For example, a limit of 10 and a 25-character statement gives the first 10 characters
        // followed by "..(15 more chars)".
        params.put("operation", truncate(value.toString(), maxSqlLen));
    }

    /**
     * Strings of length at most len come back unchanged, and a negative len makes substring throw.
     * MessageFormat applies locale number formatting to the count, so 1500 may appear as "1,500".
     */
    public String truncate(String source, int len) {
        int stringLength =source.length();
        if (stringLength > len) {
            return MessageFormat.format("{0}..({1} more chars)", source.substring(0, len), stringLength - len);
        }

        return source;
    }

    /**
     * Removing the key keeps the raw StackTraceElement list out of the serialized params;
     * backtraceNames is set to the converted list whenever a backtrace was present and stays null
     * otherwise.
     */
    private void extractBacktrace(Map<String, Object> parameters) {
        List parameterBacktrace = (List) parameters.remove("backtrace");

        if (parameterBacktrace != null) {
            List<StackTraceElement> backtrace = StackTraceUtils.filterStackTrace(parameterBacktrace);
            List<String> backtraceNames = StackTraceUtils.toStringList(backtrace, this.stackTrace);

            if (backtrace.size() == backtraceNames.size()) {
                this.backtraceNames = backtraceNames;
            } else {
                this.backtraceNames = backtraceNames;
            }
        }
    }


    public List<StackTraceElement> getStackTrace() {
        return stackTrace;
    }

    public AgentConfig getConfig() {
        return config;
    }

    public String getMetric() {
        return metric;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the live map, not a copy, so the txData conversion made by normalizeParams is
     * visible to every caller.
     */
    public Map<String, Object> getParameters() {
        return parameters;
    }

    public String getUri() {
        return uri;
    }

    public ClassMethodSignature getSignature() {
        return signature;
    }

    public List<String> getBacktraceNames() {
        return backtraceNames;
    }

    public Map<String, String> getBusinessData() {
        return businessData;
    }

    public TraceSegmentType getSegmentType() {
        return segmentType;
    }

    public List<ExceptionInfo> getExceptions() {
        return exceptions;
    }

    public int getParentSpanId() {
        return parentSpanId;
    }

    public int getSpanId() {
        return spanId;
    }





    /**
     * Writes one JSON object keyed end, clazz, method, metric, the optional exception, params,
     * parentTracerId, start, tracerId, datas, type and backtrace; signature must be non-null, and
     * an unmapped segment type throws before anything is written.
     */
    @Override
    public void writeJSONString(Writer writer) throws IOException {
        Map<String, Object> map = new HashMap();

        map.put("end", this.endTime);
        map.put("clazz", this.signature.getClassName());
        map.put("method", this.signature.getMethodName());
        map.put("metric", this.metric);

        addExceptions(map);

        // Converts txData to a string inside the shared parameter map, so the change persists
        // after this call.
        map.put("params", normalizeParams(this));
        map.put("parentTracerId", this.parentSpanId);
        map.put("start", this.startTime);
        map.put("tracerId", this.spanId);
        map.put("datas", this.businessData);
        map.put("type", toTracerType(this.segmentType).toString());
        map.put("backtrace", this.backtraceNames);

        JSONObject.writeJSONString(map, writer);
    }

    /**
     * String.valueOf turns any txData object into its toString text, so the JSON writer emits it
     * as a string; a missing or null txData is left alone.
     */
    private Map<String, Object> normalizeParams(TracerRecord segment) {
        Map<String, Object> params = segment.getParameters();
        Object value = params.get("txData");

        if (value != null) {
            params.put("txData", String.valueOf(value));
        }

        return params;
    }

    /**
     * Carries the same fields as the JSON form; backtrace entries are added only when
     * backtraceNames is non-null.
     */
    public TracerItem toTracerItem() {
        TracerItem.Builder t = TracerItem.newBuilder().setEnd(this.endTime).setClazz(this.signature.getClassName())
                .setMethod(this.signature.getMethodName()).setMetric(this.metric).addAllException(toTracerExceptions(this.exceptions)).setParams(buildParams(this))
                .setParentTracerId(this.parentSpanId).setStart(this.startTime).setTracerId(getSpanId()).putAllDatas(getBusinessData())
                .setType(toTracerType(getSegmentType()));

        if (getBacktraceNames() != null) {
            t.addAllBacktrace(getBacktraceNames());
        }

        return t.build();
    }

    /**
     * Maps the nine listed TraceSegmentType constants one to one; any other constant falls through
     * to the RuntimeException, and a null type throws NullPointerException at the switch.
     */
    private TracerType toTracerType(TraceSegmentType type) {
        switch (type) {
            case MQC:
                return TracerType.MQC;
            case MQP:
                return TracerType.MQP;
            case JAVA:
                return TracerType.Java;
            case MONGO:
                return TracerType.Mongo;
            case REDIS:
                return TracerType.Redis;
            case DATABASE:
                return TracerType.Database;
            case EXTERNAL:
                return TracerType.External;
            case MEMCACHED:
                return TracerType.Memcached;
            case POOL:
                return TracerType.Pool;
        }
        throw new RuntimeException("Unsupport trace type");
    }


    /**
     * Copies only the listed keys, each through String.valueOf; numeric fields are parsed with
     * Integer.parseInt, so 12 or "12" works, while "1.5" or a value beyond int range throws
     * NumberFormatException.
     */
    private TracerParams buildParams(TracerRecord tracer) {
        Map parameters = tracer.getParameters();

        TracerParams.Builder builder = TracerParams.newBuilder();

        // Uses the same condition as the constructor; asyncWait here comes from that test, not
        // from the value of the "asyncWait" parameter.
        if (parameters.containsKey("asyncContext") && tracer.getParentSpanId() != -1) {
            builder = builder.setAsyncContext(String.valueOf(parameters.get("asyncContext"))).setAsyncWait(true);
        }

        if (parameters.containsKey("externalId")) {
            builder.setExternalId(String.valueOf(parameters.get("externalId")));
        }

        if (parameters.containsKey("instance")) {
            builder.setInstance(String.valueOf(parameters.get("instance")));
        }

        if (parameters.containsKey("vendor")) {
            builder.setVendor(String.valueOf(parameters.get("vendor")));
        }

        if (parameters.containsKey("protocol")) {
            builder.setProtocol(String.valueOf(parameters.get("protocol")));
        }

        // Already truncated by truncateOperation in the constructor.
        if (parameters.containsKey("operation")) {
            builder.setOperation(String.valueOf(parameters.get("operation")));
        }

        if (parameters.containsKey("key")) {
            builder.setKey(String.valueOf(parameters.get("key")));
        }

        // String.valueOf yields the same text whether or not normalizeParams has already converted
        // txData.
        if (parameters.containsKey("txData")) {
            builder.setTxData(String.valueOf(parameters.get("txData")));
        }

        if (parameters.containsKey("bytes")) {
            builder.setBytes(Integer.parseInt(String.valueOf(parameters.get("bytes"))));
        }

        if (parameters.containsKey("handleRows")) {
            builder.setHandleRows(Integer.parseInt(String.valueOf(parameters.get("handleRows"))));
        }

        if (parameters.containsKey("poolActiveCount")) {
            builder.setPoolActiveCount(Integer.parseInt(String.valueOf(parameters.get("poolActiveCount"))));
        }

        if (parameters.containsKey("poolWaiterNumber")) {
            builder.setPoolWaitCount(Integer.parseInt(String.valueOf(parameters.get("poolWaiterNumber"))));
        }

        return builder.build();
    }

    /**
     * Builds one TracerException per ExceptionInfo, keeping the list order.
     */
    private Iterable<TracerException> toTracerExceptions(List<ExceptionInfo> list) {
        List exceptions = new ArrayList();

        for (ExceptionInfo info : list) {
            exceptions.add(toTracerException(info));
        }

        return exceptions;
    }

    /**
     * Optional fields are set only when present: name when the class is non-null, msg when
     * StringUtils.isEmpty reports the message non-empty, and stack when there is a throwable;
     * error is always set.
     */
    private TracerException toTracerException(ExceptionInfo exceptionInfo) {
        TracerException.Builder builder = TracerException.newBuilder();
        if (exceptionInfo.getExceptionClass() != null) {
            // an error noticed as a message has no exception class
            builder.setName(exceptionInfo.getExceptionClass());
        }

        if (!StringUtils.isEmpty(exceptionInfo.getMessage())) {
            builder.setMsg(exceptionInfo.getMessage());
        }

        if (exceptionInfo.hasThrowable()) {
            builder = builder.addAllStack(exceptionInfo.getStacktraceList());
        }

        return builder.setError(exceptionInfo.isError()).build();
    }
}
