/*
 * Turns one finished request, read from a UserInfoView, into a record whose fields are captured
 * once in the constructor: identity, timing, HTTP details, health metrics, user info and one
 * TracerRecord per tracer. The record is then written out in one of two forms. writeJSONString
 * builds a nested JSON map, and toActionTrace builds the protobuf ActionTrace. Both call the same
 * helpers, which filter custom parameters through the attributes service and turn health and
 * custom values into strings. Records order by duration through compareTo.
 */
package com.calvevo.agent.collect.trace;

import com.calvevo.agent.collect.action.UserInfoView;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.io.protobuf.trace.ActionTrace;
import com.calvevo.agent.io.protobuf.trace.HttpMethod;
import com.calvevo.agent.io.protobuf.trace.TraceDetail;
import com.calvevo.agent.io.protobuf.trace.UserInfo;
import com.calvevo.agent.io.protobuf.trace.UserInfoOriginType;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;
import com.calvevo.agent.core.params.ParameterFlattener;
import com.calvevo.agent.util.StringUtils;
import com.calvevo.agent.util.Md5Util;
import com.calvevo.agent.tracers.ITracer;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * represent data struct of action trace
 */
public class ActionRecord  implements JSONStreamAware, Comparable {

    private final String appName;           // 应用名称
    private final long timestamp;           // 时间戳
    private final long duration;            // 耗时(毫秒)
    private final String requestId;
    private final String threadId;
    private final String crossProcessId;
    private final String actionName;
    private final String actionMd5;
    /**
     * Written out inverted, as "unableBack".
     */
    private final boolean backable;
    /**
     * Passed to every TracerRecord so that each tracer is timed against the same base.
     */
    private final long baseTime;

    private String url;

    // 代表关键性能指标数据集合
    private final Map<String, Object> healthData;

    // 代表request请求的参数数据
    private final Map<String, Map<String, String>> requestParameters;

    // 自定义参数
    private final Map<String, Object> customParams;
    /**
     * Merged with the flattened request parameters when custom parameters are built.
     */
    private final Map<String, Object> extraParams;

    // 用户信息
    private final TraceResult user;

    // 根tracer及其子tracer
    private Collection<TracerRecord> tracers;

    private String trackingId;

    private String referenceId;

    // http信息
    private HttpMethod httpMethod;
    private String queryStringParameters;
    private Map<String, String> posts;
    // ip/status
    private String ip;
    private int status;
    private Map<String, String> requestHeaders;
    private Map<String, String> responseHeaders;
    private Map<String, String> session;

    /**
     * Captures everything in one pass. Extra and custom parameters are copied only when custom
     * parameters are enabled for this app; otherwise both maps stay empty. Request parameters,
     * headers, session and posts are kept as the view returns them.
     */
    private ActionRecord(UserInfoView parent) {
        appName = parent.getAppName();

        customParams = Maps.newHashMap();
        extraParams = Maps.newHashMap();
        if(AgentServices.getAttributesService().isCustomParametersEnabled(appName)) {
            if(parent.getExtraParameters() != null) {
                extraParams.putAll(parent.getExtraParameters());
            }
            if(parent.getCustomParameters() != null) {
                customParams.putAll(parent.getCustomParameters());
            }
        }
        requestParameters = parent.getRequestParameters();

        healthData = buildHealthData(parent);

        timestamp = parent.getStartTime();
        baseTime = parent.getBaseTime();
        this.url = parent.getUrl();
        // A null or empty URL becomes "/Unknown", so getUrl and toString never see null or "".
        if (url == null || url.length() == 0) {
            this.url = "/Unknown";
        }
        actionName = parent.getActionName();
        // The cross-process state decides whether the MD5 is hashed from actionName here or taken
        // as already computed.
        actionMd5 = parent.getCrossProcessState().shouldComputeActionMd5() ? Md5Util.generateMd5(actionName) : parent.getCrossProcessState().getActionMd5();
        this.requestId = parent.getRequestId();
        String vmThreadId = parent.getThreadId();
        // Falls back to requestId when the view has no thread id.
        threadId = StringUtils.isEmpty(vmThreadId) ? requestId : vmThreadId;
        duration = parent.getTimer().getDurationInMillis();
        crossProcessId = parent.getCrossProcessState().getCrossProcessData();
        user = parent.getTransactionState().getUserInfo();
        referenceId = parent.getCrossProcessState().getReferenceId();
        backable = parent.getCrossProcessState().isBackable();
        tracers = createTracers(parent.getAgentConfig(), parent.getChildTracers(), parent.getRootTracer());
        httpMethod = toHttpMethod(parent.getHttpMethod());
        ip = parent.getClientIp();
        status = parent.getStatusCode();
        requestHeaders = parent.getRequestHeaders();
        responseHeaders = parent.getResponseHeaders();
        session = parent.getSession();
        queryStringParameters = parent.getQueryString();
        posts = parent.getPostParameters();
    }

    /**
     * Puts the root tracer first, then the children in the collection's iteration order.
     * toTracerItems keeps this order.
     */
    private Collection<TracerRecord> createTracers(final AgentConfig envoy, final Collection<ITracer> childTracers, final ITracer rootTracer) {
        final List<TracerRecord> result = new LinkedList<TracerRecord>();

        result.add(new TracerRecord(envoy, rootTracer, baseTime));

        for(ITracer child : childTracers) {
            result.add(new TracerRecord(envoy, child, baseTime));
        }

        return result;
    }

    /**
     * Merges the view's health data, then normalises units. totalTime is nanoseconds divided by
     * 1e9, so 2,500,000,000 becomes 2.5. gcTime is divided by 1000, so 2500 becomes 2.5. cpuTime
     * is divided by 1e9. gcTime and cpuTime must be stored as Long, or the cast throws
     * ClassCastException. Each key is removed and re-added only when present.
     */
    private static Map<String, Object> buildHealthData(UserInfoView parent) {
        final Map<String, Object> result = Maps.newHashMap();

        if(parent.getHealthData() != null) {
            result.putAll(parent.getHealthData());
        }
        result.put("totalTime", (float)parent.getTimer().getDurationInNanos() / (float)1000000000);

        Long value = (Long)result.remove("gcTime");
        if(value != null) {
            result.put("gcTime", (float)(value.longValue()) / 1000.0F);
        }
        value = (Long)result.remove("cpuTime");
        if(value != null) {
            result.put("cpuTime", (float)(value.longValue()) / (float)1000000000);
        }
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static ActionRecord create(UserInfoView parent) {
        return new ActionRecord(parent);
    }

    /**
     * Starts from the extra parameters, then adds request parameters flattened with the
     * "request.parameters." prefix. On a key collision the flattened request value replaces the
     * extra one.
     */
    private Map<String, Object> buildRequestParams() {
        final Map<String, Object> params = Maps.newHashMap();
        params.putAll(extraParams);
        if(requestParameters != null && !requestParameters.isEmpty()) {
            params.putAll(ParameterFlattener.flatten(requestParameters, "request.parameters."));
        }
        return params;
    }

    /**
     * Only what the attributes service returns for this app is added. A null or empty result adds
     * nothing.
     */
    private void addExtensions(Map<String, Object> result, Map<String, ? extends Object> params) {
        final Map<String, Object> extensions = AgentServices.getAttributesService().filterAttributes(appName, params);
        if(extensions != null && !extensions.isEmpty()) {
            result.putAll(extensions);
        }
    }

    /**
     * Returns an empty map when custom parameters are disabled. The custom parameters are added
     * after the request parameters, so they win on equal keys.
     */
    private Map<String, Object> buildCustomParams() {
        final Map<String, Object> result = new HashMap<String, Object>();

        if(AgentServices.getAttributesService().isCustomParametersEnabled(appName)) {
            addExtensions(result, buildRequestParams());
            addExtensions(result,  this.customParams);
        }
        return result;
    }

    /**
     * Reads only the inner map stored under the key "request.parameters." and filters it the same
     * way. The result is empty when request parameters are disabled or missing.
     */
    private Map<String, Object> buildRequestExtensions() {
        final Map<String, Object> result = Maps.newHashMap();

        if(AgentServices.getAttributesService().isRequestParametersEnabled(appName)){
            if(requestParameters != null && !requestParameters.isEmpty()) {
                final Map<String, String> params = requestParameters.get("request.parameters.");
                if(params != null) {
                    addExtensions(result, params);
                }
            }
        }
        return result;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        final Map<String, Object> payload = Maps.newHashMap();

        // Integer division by 1000, so 12345 becomes 12.
        payload.put("time", timestamp / 1000);
        payload.put("tid", threadId);
        payload.put("rid", requestId);
        payload.put("refid", referenceId);
        // Never null, because toHttpMethod maps anything unrecognised to UNKNOWN.
        payload.put("method", httpMethod.toString());
        payload.put("duration" ,duration);
        payload.put("tmd5", actionMd5);
        payload.put("action", actionName);
        payload.put("url",url);
        payload.put("cross", crossProcessId);
        payload.put("unableBack", !backable);

        final Map<String, Object> detail = Maps.newHashMap();
        detail.put("requestHeader", requestHeaders);
        detail.put("posts", posts);
        detail.put("responseHeader", responseHeaders);
        detail.put("session", session);
        detail.put("health", stringifyValues(healthData));
        detail.put("custom", stringifyValues(buildCustomParams()));
        // Each TracerRecord is written through its own JSON serialization.
        detail.put("tracers", tracers);
        detail.put("queryStringParameters", queryStringParameters);
        payload.put("detail", detail);

        // The user key is left out entirely when there is no user info.
        if(user != null) {
            payload.put("user", user);
        }
        payload.put("ip", ip);
        payload.put("status", status);
        JSONObject.writeJSONString(payload, out);
    }

    @Override
    public String toString() {
        return MessageFormat.format("{0} {1} ms", url, duration);
    }

    /**
     * Positive when this record took longer. For example, 300 ms against 120 ms gives 180.
     */
    public int compareDuration(final ActionRecord other) {
        return (int)(duration - other.duration);
    }

    public long getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return actionName;
    }

    public String getAppName() {
        return appName;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Mirrors the JSON layout in protobuf form. Cross id, query string, user, refid and IP are set
     * only when non-empty, and status only when non-zero, so absent values keep the protobuf
     * defaults. Building the user info throws for an origin code other than 0 to 4.
     */
    public ActionTrace toActionTrace() {
        ActionTrace.Builder actionTraceBuilder = ActionTrace.newBuilder()
                .setTime(timestamp / 1000).setTid(threadId).setRid(requestId).setMethod(httpMethod)
                .setDuration(duration).setTmd5(actionMd5).setAction(actionName).setUrl(url)
                .setUnableBack(!backable);
        if(!StringUtils.isEmpty(crossProcessId)) actionTraceBuilder = actionTraceBuilder.setCross(crossProcessId);

        TraceDetail.Builder detailBuilder = TraceDetail.newBuilder()
                .putAllRequestHeader(requestHeaders).putAllPosts(posts).putAllResponseHeader(responseHeaders).putAllSession(session)
                .putAllHealth(stringifyValues(healthData)).putAllCustom(stringifyValues(buildCustomParams()))
                .addAllTracers(toTracerItems(tracers));
        if(!StringUtils.isEmpty(queryStringParameters)) {
            detailBuilder = detailBuilder.setQueryStringParameters(queryStringParameters);
        }
        if(user != null) actionTraceBuilder = actionTraceBuilder.setUser(buildUserInfo());
        if(!StringUtils.isEmpty(referenceId)) actionTraceBuilder = actionTraceBuilder.setRefid(referenceId);
        if(!StringUtils.isEmpty(ip)) actionTraceBuilder = actionTraceBuilder.setIp(ip);
        if(status != 0) actionTraceBuilder = actionTraceBuilder.setStatus(status);

        return actionTraceBuilder.setDetail(detailBuilder.build()).build();
    }

    /**
     * Matches case-insensitively, so "get" gives GET. A null or unrecognised method gives UNKNOWN,
     * because equalsIgnoreCase returns false for null.
     */
    private HttpMethod toHttpMethod(String method) {
        if ("CONNECT".equalsIgnoreCase(method)) {
            return HttpMethod.CONNECT;
        } else if  ("GET".equalsIgnoreCase(method)) {
            return HttpMethod.GET;
        } else if  ("DELETE".equalsIgnoreCase(method)) {
            return HttpMethod.DELETE;
        } else if  ("HEAD".equalsIgnoreCase(method)) {
            return HttpMethod.HEAD;
        } else if  ("OPTIONS".equalsIgnoreCase(method)) {
            return HttpMethod.OPTIONS;
        } else if  ("PATCH".equalsIgnoreCase(method)) {
            return HttpMethod.PATCH;
        } else if  ("POST".equalsIgnoreCase(method)) {
            return HttpMethod.POST;
        } else if  ("PUT".equalsIgnoreCase(method)) {
            return HttpMethod.PUT;
        } else if  ("TRACE".equalsIgnoreCase(method)) {
            return HttpMethod.TRACE;
        } else {
            return HttpMethod.UNKNOWN;
        }
    }

    /**
     * Uses String.valueOf, so a null value becomes the text "null" and is never dropped.
     */
    private Map<String, String> stringifyValues(Map<String, Object> source) {
        final Map<String, String> target = new HashMap<String, String>();
        for(Map.Entry<String, Object> entry: source.entrySet()) {
            target.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return target;
    }

    /**
     * The user's getValue is stored as the error and getKey as the value, the same mapping
     * BaseUserInfo uses for JSON. A blank key is skipped.
     */
    private UserInfo buildUserInfo() {
        final UserInfo.Builder builder = UserInfo.newBuilder().setOrigin(toOriginType(user.getCode()));
        if(user.getValue() != null) {
            builder.setError(user.getValue());
        }
        if(!StringUtils.isBlank(user.getKey())) {
            builder.setValue(user.getKey());
        }
        return builder.build();
    }

    /**
     * Maps the numeric origin code onto the protobuf enum. Any other code throws a
     * RuntimeException.
     */
    private UserInfoOriginType toOriginType(int origin) {
        switch(origin) {
            case 0:
                return UserInfoOriginType.SELF;
            case 1:
                return UserInfoOriginType.SERVER;
            case 2:
                return UserInfoOriginType.APP;
            case 3:
                return UserInfoOriginType.BROWSER;
            case 4:
                return UserInfoOriginType.NETWORK;
            default:
                throw new RuntimeException("Unsupport user info origin data");
        }
    }

    private List<com.calvevo.agent.io.protobuf.trace.TracerItem> toTracerItems(Collection<TracerRecord> tracers) {
        final List<com.calvevo.agent.io.protobuf.trace.TracerItem> tracerRecords = new ArrayList<com.calvevo.agent.io.protobuf.trace.TracerItem>();
        for(TracerRecord tracer: tracers) {
            tracerRecords.add(tracer.toTracerItem());
        }
        return tracerRecords;
    }


    /**
     * Ascending by duration, through compareDuration. Passing anything other than an ActionRecord
     * throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        final ActionRecord record = (ActionRecord)o;
        return compareDuration(record);
    }
}
