package com.calvevo.agent.tracers;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ActionActivity;
import com.calvevo.agent.core.metric.MetricNameProvider;
import com.calvevo.agent.libs.org.json.simple.JSONValue;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.ExceptionInfo;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.DubboParameters;
import com.calvevo.agent.proxy.external.TraceSegmentType;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.OutHeaders;
import com.calvevo.api.agent.datastore.ExternalParameters;
import com.calvevo.api.agent.datastore.GenericParameters;
import com.calvevo.api.agent.datastore.HttpParameters;
import com.calvevo.api.agent.datastore.MessageConsumeParameters;
import com.calvevo.api.agent.datastore.MessageProduceParameters;
import com.calvevo.api.agent.datastore.NoSQLParameters;
import com.calvevo.api.agent.datastore.RPCParameters;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The tracer of a traced method: started on an action's activity when created, finished by the
 * woven code with the method's return or exception. Subclasses add their work in the doFinish methods.
 */
public class DefaultTracer implements ITracer {
    private final ClassMethodSignature signature;
    private final Object target;
    private final int tracerFlags;
    private final long startTime;
    private final long startTimeMillis;
    private volatile int spanId;
    private final Map<String, Object> parameters = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    private final Map<String, String> businessData = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final List<ExceptionInfo> exceptions = Collections.synchronizedList(new ArrayList<ExceptionInfo>());
    private volatile ActionActivity activity;
    private volatile ITracer parentTracer;
    private volatile String metricName;
    private volatile String segmentName;
    private volatile String segmentUri;
    private volatile String[] rollupMetricNames;
    private volatile String customMetricPrefix;
    private volatile TraceSegmentType segmentType = TraceSegmentType.JAVA;
    private volatile boolean trackChildThreads = true;
    private volatile long endTime;
    private volatile boolean finished;
    private int childCount;
    private long childDuration;

    public DefaultTracer(Action action, ClassMethodSignature sig, Object target) {
        this(action, sig, target, null, 0);
    }

    public DefaultTracer(Action action, ClassMethodSignature sig, Object target, MetricNameProvider metricNameProvider, int tracerFlags) {
        this(action.getActionActivity(), sig, target, metricNameProvider, tracerFlags, System.nanoTime());
    }

    public DefaultTracer(ActionActivity activity, ClassMethodSignature sig, Object target, MetricNameProvider metricNameProvider,
                         int tracerFlags, long startTime) {
        this.activity = activity;
        this.signature = sig;
        this.target = target;
        this.tracerFlags = tracerFlags;
        this.startTime = startTime;
        this.startTimeMillis = System.currentTimeMillis() - TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        Action action = activity == null ? null : activity.getAction();
        this.spanId = action == null ? 0 : action.nextSpanId();
        if (metricNameProvider != null) {
            this.metricName = metricNameProvider.getMetricName();
            this.segmentName = metricNameProvider.getActionSegmentName();
            this.segmentUri = metricNameProvider.getActionSegmentUri();
        } else if (sig != null) {
            this.metricName = "Java/" + sig.getClassName() + "/" + sig.getMethodName();
        }
        if (activity != null) {
            activity.tracerStarted(this);
        }
    }

    /** Starts a tracer made on no activity (an async method's, outside any action) on the activity a token joined. */
    public void start(ActionActivity activity) {
        this.activity = activity;
        this.spanId = activity.getAction().nextSpanId();
        activity.tracerStarted(this);
    }

    /** The work of a subclass when the method returns. */
    protected void doFinish(int opcode, Object returnValue) {
    }

    /** The work of a subclass when the method ends, with its exception or null. */
    protected void doFinish(Throwable throwable) {
    }

    @Override
    public void finish(int opcode, Object returnValue) {
        if (finished) {
            return;
        }
        markFinishTime();
        try {
            doFinish(opcode, returnValue);
            doFinish((Throwable) null);
        } catch (Throwable t) {
            Agent.logger.debug("Tracer {} failed to finish: {}", metricName, t);
        }
        ended();
    }

    @Override
    public void finish(Throwable throwable) {
        if (finished) {
            return;
        }
        markFinishTime();
        if (throwable != null) {
            exceptions.add(new ExceptionInfo(throwable, true));
        }
        try {
            doFinish(throwable);
        } catch (Throwable t) {
            Agent.logger.debug("Tracer {} failed to finish: {}", metricName, t);
        }
        ended();
    }

    private void ended() {
        finished = true;
        ITracer parent = parentTracer;
        if (parent != null) {
            parent.childTracerFinished(this);
        }
        if (activity != null) {
            activity.tracerFinished(this);
        }
    }

    /** Woven code's call: {@code (opcode, returnValue)} when the method returns, {@code (throwable)} when it throws. */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (args != null && args.length == 1 && args[0] instanceof Throwable) {
            finish((Throwable) args[0]);
        } else if (args != null && args.length == 2 && args[0] instanceof Integer) {
            finish((Integer) args[0], args[1]);
        } else {
            finish(0, null);
        }
        return null;
    }

    public Action getAction() {
        return activity == null ? null : activity.getAction();
    }

    public Object getTarget() {
        return target;
    }

    public int getTracerFlags() {
        return tracerFlags;
    }

    @Override
    public ActionActivity getActionActivity() {
        return activity;
    }

    @Override
    public void setActionActivity(ActionActivity actionActivity) {
        this.activity = actionActivity;
    }

    @Override
    public ITracer getParentTracer() {
        return parentTracer;
    }

    @Override
    public void setParentTracer(ITracer parentTracer) {
        this.parentTracer = parentTracer;
    }

    @Override
    public TracedMethod getParentTracedMethod() {
        return parentTracer;
    }

    @Override
    public synchronized void childTracerFinished(ITracer child) {
        childCount++;
        childDuration += child.getDuration();
    }

    @Override
    public synchronized int getChildCount() {
        return childCount;
    }

    @Override
    public boolean isParent() {
        return getChildCount() > 0;
    }

    @Override
    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    @Override
    public boolean isAsync() {
        return activity != null && activity.isAsync();
    }

    @Override
    public boolean isChildHasStackTrace() {
        return false;
    }

    @Override
    public int getSpanId() {
        return spanId;
    }

    @Override
    public int getParentSpanId() {
        ITracer parent = parentTracer;
        return parent == null ? -1 : parent.getSpanId();
    }

    @Override
    public ClassMethodSignature getClassMethodSignature() {
        return signature;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getStartTimeInMilliseconds() {
        return startTimeMillis;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public long getEndTimeInMilliseconds() {
        return startTimeMillis + getDurationInMilliseconds();
    }

    @Override
    public long getDuration() {
        return endTime == 0 ? 0 : endTime - startTime;
    }

    @Override
    public long getDurationInMilliseconds() {
        return TimeUnit.NANOSECONDS.toMillis(getDuration());
    }

    @Override
    public synchronized long getExclusiveDuration() {
        return Math.max(0, getDuration() - childDuration);
    }

    @Override
    public long getRunningDurationInNanos() {
        return endTime == 0 ? System.nanoTime() - startTime : getDuration();
    }

    @Override
    public void markFinishTime() {
        if (endTime == 0) {
            endTime = System.nanoTime();
        }
    }

    @Override
    public String getMetricName() {
        return metricName;
    }

    @Override
    public String getMetricNameAsString() {
        return customMetricPrefix == null || metricName == null ? metricName : customMetricPrefix + "/" + metricName;
    }

    @Override
    public void setMetricName(String... metricNameParts) {
        String name = join(metricNameParts);
        if (name != null) {
            // a helper class the weaver defined under a name of its own names itself as its module wrote it
            this.metricName = name.replaceAll("\\$calvevo[0-9a-f]{8}", "");
        }
    }

    @Override
    public void setMetricNameWithURI(String uri, String... metricNameParts) {
        setMetricName(metricNameParts);
        this.segmentUri = uri;
    }

    @Override
    public void setMetricNameFormatInfo(String metricName, String actionSegmentName, String actionSegmentUri) {
        this.metricName = metricName;
        this.segmentName = actionSegmentName;
        this.segmentUri = actionSegmentUri;
    }

    @Override
    public void setNamingFormat(ActionNamePriority namePriority, String metricName) {
        this.metricName = metricName;
        nameAction(namePriority);
    }

    @Override
    public void nameAction(ActionNamePriority namePriority) {
        Action action = getAction();
        if (action != null && metricName != null) {
            action.setActionName(namePriority, false, "Custom", metricName);
        }
    }

    @Override
    public void addRollupMetricName(String... metricNameParts) {
        setRollupMetricNames(join(metricNameParts));
    }

    @Override
    public void setRollupMetricNames(String... metricNames) {
        this.rollupMetricNames = metricNames;
    }

    @Override
    public void addExclusiveRollupMetricName(String... metricNameParts) {
        addRollupMetricName(metricNameParts);
    }

    @Override
    public boolean isMetricProducer() {
        return true;
    }

    @Override
    public void setCustomMetricPrefix(String prefix) {
        this.customMetricPrefix = prefix;
    }

    @Override
    public void setTrackChildThreads(boolean shouldTrack) {
        this.trackChildThreads = shouldTrack;
    }

    @Override
    public boolean trackChildThreads() {
        return trackChildThreads;
    }

    @Override
    public String getActionSegmentName() {
        return segmentName != null ? segmentName : metricName;
    }

    @Override
    public String getActionSegmentUri() {
        return segmentUri;
    }

    @Override
    public boolean isActionSegment() {
        return true;
    }

    @Override
    public String getExternalURI() {
        return segmentType == TraceSegmentType.EXTERNAL ? segmentUri : null;
    }

    @Override
    public TraceSegmentType getActionTraceSegmentType() {
        return segmentType;
    }

    /** Sets the kind of call this tracer records. */
    public void setSegmentType(TraceSegmentType segmentType) {
        this.segmentType = segmentType;
    }

    @Override
    public void addParameters(String key, Object value) {
        if (key != null) {
            parameters.put(key, value);
        }
    }

    @Override
    public void setParameters(String key, Object value) {
        addParameters(key, value);
    }

    @Override
    public void setParametersWithJsonValue(String key, String jsonValue) {
        Object value = jsonValue == null ? null : JSONValue.parse(jsonValue);
        addParameters(key, value == null ? jsonValue : value);
    }

    @Override
    public Object getParameter(String key) {
        return parameters.get(key);
    }

    @Override
    public void removeParameters(String key) {
        parameters.remove(key);
    }

    @Override
    public Map<String, Object> getParameters() {
        synchronized (parameters) {
            return new LinkedHashMap<String, Object>(parameters);
        }
    }

    @Override
    public Map<String, String> getBusinessData() {
        synchronized (businessData) {
            return new LinkedHashMap<String, String>(businessData);
        }
    }

    @Override
    public void recordBusinessID(String businessId, String bizData) {
        if (businessId != null) {
            businessData.put(businessId, bizData);
        }
    }

    @Override
    public void recordExceptionInfo(Throwable throwable) {
        if (throwable != null) {
            exceptions.add(new ExceptionInfo(throwable, true));
        }
    }

    @Override
    public void recordExceptionInfo(String message) {
        if (message != null) {
            exceptions.add(new ExceptionInfo(message, true));
        }
    }

    @Override
    public List<ExceptionInfo> getExceptionInfos() {
        synchronized (exceptions) {
            return new ArrayList<ExceptionInfo>(exceptions);
        }
    }

    @Override
    public void noticeExternalError(Throwable throwable, Map<String, Object> params) {
        recordExceptionInfo(throwable);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                addParameters(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Records the call as an external (HTTP, RPC ...) call: its kind, URI, library and operation. */
    @Override
    public void reportAsExternal(ExternalParameters externalParameters) {
        if (externalParameters instanceof RPCParameters) {
            RPCParameters rpc = (RPCParameters) externalParameters;
            reportAs(TraceSegmentType.EXTERNAL, rpc.getLibrary(), rpc.getHost(), rpc.getPath(), rpc.getMethodName());
            if (rpc instanceof DubboParameters && ((DubboParameters) rpc).getOutboundHeaders() != null) {
                addOutboundRequestHeaders(((DubboParameters) rpc).getOutboundHeaders());
            }
            return;
        }
        if (externalParameters instanceof NoSQLParameters) {
            NoSQLParameters store = (NoSQLParameters) externalParameters;
            String product = String.valueOf(store.getProduct());
            TraceSegmentType type = product.equalsIgnoreCase("Redis") ? TraceSegmentType.REDIS
                    : product.equalsIgnoreCase("Memcached") ? TraceSegmentType.MEMCACHED
                    : product.equalsIgnoreCase("MongoDB") ? TraceSegmentType.MONGO : TraceSegmentType.EXTERNAL;
            reportAs(type, product, store.getHost(), store.getCollection(), store.getOperation());
            if (store.getHost() != null) {
                addParameters("instance", store.getHost() + ":" + store.getPort());
            }
            if (store.getDatabaseName() != null) {
                addParameters("database", store.getDatabaseName());
            }
            return;
        }
        if (externalParameters instanceof MessageProduceParameters) {
            MessageProduceParameters message = (MessageProduceParameters) externalParameters;
            reportAs(TraceSegmentType.MQP, message.getLibrary(), message.getHost(), message.getDestinationName(), "produce");
            addParameters("bytes", message.getByteSize());
            if (message.getOutboundHeaders() != null) {
                addOutboundRequestHeaders(message.getOutboundHeaders());
            }
            return;
        }
        if (externalParameters instanceof MessageConsumeParameters) {
            MessageConsumeParameters message = (MessageConsumeParameters) externalParameters;
            reportAs(TraceSegmentType.MQC, message.getLibrary(), message.getHost(), message.getDestinationName(), "consume");
            addParameters("bytes", message.getByteSize());
            if (getAction() != null) {
                getAction().setInboundHeaders(message.getInboundHeaders());
            }
            return;
        }
        if (!(externalParameters instanceof GenericParameters)) {
            return;
        }
        GenericParameters params = (GenericParameters) externalParameters;
        segmentType = TraceSegmentType.EXTERNAL;
        segmentUri = params.getUri();
        String host = params.getHost() != null ? params.getHost() : hostOf(params.getUri());
        metricName = "External/" + (host == null ? "Unknown" : host) + "/" + params.getLibrary()
                + (params.getProcedure() == null ? "" : "/" + params.getProcedure());
        addParameters("library", params.getLibrary());
        if (params.getUri() != null) {
            addParameters("uri", params.getUri());
        }
        if (params.getProcedure() != null) {
            addParameters("procedure", params.getProcedure());
        }
        if (params instanceof HttpParameters) {
            readInboundResponseHeaders(((HttpParameters) params).getInboundResponseHeaders());
        }
    }

    /** The host[:port] of a URI that a module hands over whole (its slashes may be written %2F), or null. */
    private static String hostOf(String uri) {
        try {
            java.net.URI parsed = new java.net.URI(uri.replace("%2F", "/"));
            return parsed.getHost() == null ? null : parsed.getHost() + (parsed.getPort() > 0 ? ":" + parsed.getPort() : "");
        } catch (Exception e) {
            return null;
        }
    }

    /** Names the tracer {@code <kind's prefix>/<host>/<library>[/<operation>]} for a call to a store, broker or service. */
    private void reportAs(TraceSegmentType type, String library, String host, String target, String operation) {
        segmentType = type;
        segmentUri = target;
        metricName = (type == TraceSegmentType.EXTERNAL ? "External/" : type == TraceSegmentType.MQP || type == TraceSegmentType.MQC
                ? "Message/" : "Datastore/") + (host == null ? "Unknown" : host) + "/" + library + (operation == null ? "" : "/" + operation);
        addParameters("library", library);
        if (target != null) {
            addParameters("uri", target);
        }
        if (operation != null) {
            addParameters("operation", operation);
        }
    }

    /** Writes the action's cross-process request header onto an outbound call. */
    @Override
    public void addOutboundRequestHeaders(OutHeaders outboundHeaders) {
        Action action = getAction();
        if (action != null) {
            action.getCrossProcessHandler().processOutRequestHeaders(outboundHeaders);
        }
    }

    /** Reads the called application's cross-process response header. */
    @Override
    public void readInboundResponseHeaders(InHeaders inboundResponseHeaders) {
        Action action = getAction();
        if (action != null && inboundResponseHeaders != null) {
            action.getCrossProcessHandler().processInResponseHeaders(inboundResponseHeaders, this, segmentUri, false, true);
        }
    }

    private static String join(String... parts) {
        if (parts == null || parts.length == 0) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            if (name.length() > 0) {
                name.append('/');
            }
            name.append(part);
        }
        return name.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + metricName + "]";
    }
}
