/*
 * Builds, attaches and reads cross-process tracing data for one action. Outbound calls get a
 * semicolon-separated request header (c=, x=, e=, s=, optional user fields, se=, n=). Responses
 * get a JSON data header, but only when the inbound request carried the X-Calvevo header. Returned
 * response data is parsed into a "txData" parameter on a tracer. The metadata methods run the same
 * paths over an OutboundHeaderMap of MESSAGE type and convert between it and a JSON string for
 * message-based transports. The flags under `lock` let response headers be added at most once per
 * handler, and `requestHeadersSet` lets `getTransactionId` fall back to the request id.
 */
package com.calvevo.agent.crossprocess;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.trace.IdGenerator;
import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;
import com.calvevo.agent.core.transaction.Transaction;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONValue;
import com.calvevo.agent.libs.org.json.simple.parser.JSONParser;
import com.calvevo.agent.libs.org.json.simple.parser.ParseException;
import com.calvevo.agent.util.Md5Util;
import com.calvevo.agent.util.StringUtils;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.tracers.DefaultTracer;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.OutHeaders;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;
import java.util.Set;

/**
 * Handles cross-process tracing headers and metadata for an action.
 */
public class CrossProcessHandler implements CrossProcessHook {

    private final Action action;
    /**
     * Private monitor guarding the header flags and header building, so concurrent hooks on the
     * same action add the response header once and build request headers one at a time.
     */
    private final Object lock;
    /**
     * Cached by getTransactionId once a non-null id is found; it is volatile so reads outside the
     * lock see the cached value.
     */
    private volatile String transactionId;
    /**
     * Set as soon as request headers are built; it lets getTransactionId fall back to the action's
     * request id when the context has no trace id.
     */
    private volatile boolean requestHeadersSet = false;
    /**
     * Guarded by lock; once true, addResponseHeadersOnce returns false for the rest of this
     * handler's life.
     */
    private volatile boolean responseHeadersAdded = false;
    /**
     * Set only after the HTML path completes, so a response that fails a check (null response,
     * non-HTML type) can be retried on a later call.
     */
    private volatile boolean responseHeadersWritten = false;

    /**
     * Instances come only from create, which returns null for a null action, so action is never
     * null here.
     */
    private CrossProcessHandler(Action action) {
        this.action = action;
        lock = new Object();
    }

    /**
     * Adds the tracing response header first, then for HTML pages without an X-Requested-With
     * header, and with browser monitoring enabled, sets the CALVEVO_DATA cookie on path "/"; every
     * throwable is logged rather than propagated into the host application.
     */
    @Override
    public void writeResponseHeaders() {
        try {
            if (responseHeadersWritten)
                return;
            if (action.isIgnored()) {
                Agent.logger.debug("writeResponseHeaders failed caused by action: {} is ignored", action);
                return;
            }
            Transaction dispatcher = action.getDispatcher();
            if (dispatcher == null) {
                Agent.logger.debug("writeResponseHeaders failed caused by action : {} dispatcher is null", action);
                return;

            }
            Response response = dispatcher.getResponse();
            if (response == null) {
                Agent.logger.debug(
                        "writeResponseHeaders failed caused by action: {} , dispatcher: {} , response is null", action,
                        dispatcher);
                return;
            }
            // Runs before the content-type checks, so non-HTML responses still receive the tracing
            // header; addResponseHeadersOnce keeps repeated calls from adding it twice.
            addResponseHeaders(response);
            String contentType = response.getContentType();
            if (StringUtils.isEmpty(contentType)) {
                Agent.logger.debug("writeResponseHeaders failed caused by response contentType is null or empty");
                return;
            }
            // The comparison is case-insensitive and prefix-based, so "TEXT/HTML; charset=UTF-8"
            // passes while "application/json" returns without setting the written flag.
            if (!contentType.toLowerCase().startsWith("text/html")) {
                Agent.logger.debug(
                        "writeResponseHeaders failed caused by contentType : {} is not startsWith text/html",
                        contentType);
                return;
            }
            Request request = dispatcher.getRequest();
            if (request != null) {
                String xRequstedId = request.getHeader("X-Requested-With");
                // An absent X-Requested-With header is taken to mean a full page request, so the
                // cookie is not set on requests that carry it.
                if (xRequstedId == null && action.getConfig().isBrowserMonitorEnabled()
                        && response instanceof OutCookies) {
                    String cookieValue = action.getBrowserMonitor().getCookieValue();
                    if (cookieValue != null) {
                        ((OutCookies) response).addCookie("CALVEVO_DATA", cookieValue, "/");
                    }
                }
            }
            responseHeadersWritten = true;
        } catch (Throwable e) {
            Agent.logger.error("Error attempting to write response headers", e);
        }
    }

    /**
     * Passes a content length of 0, which processOutResponseHeaders does not read.
     */
    public void addResponseHeaders(OutHeaders response) {
        processOutResponseHeaders(response, 0);
    }

    /**
     * Collects headers into a typed map first and copies them onto the response only if this is
     * the first successful add, so the response is written at most once per handler.
     */
    public void processOutResponseHeaders(OutHeaders outResponse, long contentLength) {
        if (outResponse != null) {
            // Notifies the action before the once-only check, so it fires on every call with a
            // non-null response, even when no header is added.
            action.onResponseHeaders();
            OutboundHeaderMap map = new OutboundHeaderMap(outResponse.getHeaderType());
            boolean added = addResponseHeadersOnce(map, null);
            if (added) {
                for (Map.Entry<String, String> header : map.entrySet()) {
                    outResponse.setHeader(header.getKey(), header.getValue());
                }
            }
        }
    }

    /**
     * Returns true only on the first call for a non-ignored action; the flag is set even when
     * addTracingHeader writes nothing (for example no X-Calvevo request header), so later calls
     * also return false; protocolId is not read.
     */
    private boolean addResponseHeadersOnce(OutHeaders headers, String protocolId) {
        synchronized (lock) {
            // Only add the tracing header once per action
            if (responseHeadersAdded)
                return false;
            if (action.isIgnored()) {
                Agent.logger.debug("Not adding response headers in action {}. It is ignored.", action);
                return false;
            }
            addTracingHeader(headers);
            responseHeadersAdded = true;

            return true;
        }
    }

    /**
     * Adds the response data header when the inbound request carries the tracing header.
     */
    private void addTracingHeader(OutHeaders response) {

        // Each early return leaves the response untouched; a header is written only when a
        // connection id, dispatcher, request and inbound X-Calvevo header are all present.
        final String connectionId = action.getContext().getConnectionId();
        if (StringUtils.isEmpty(connectionId)) {
            return;
        }

        Transaction dispatcher = action.getDispatcher();
        if (dispatcher == null) {
            return;
        }

        Request request = dispatcher.getRequest();
        if (request == null) {
            return;
        }

        String encodingKey = request.getHeader("X-Calvevo");
        if (encodingKey == null) {
            return;
        }

        // Called before the JSON is built, so the cross-process state is prepared before the
        // action values read into it.
        action.prepareCrossProcess();

        String responseHeaderJSON = buildResponseDataJson();

        if (Agent.isDebugEnabled()) {
            Agent.logger.debug("Setting {} response header to: {}", "X-Calvevo-Data", responseHeaderJSON);
        }
        if (responseHeaderJSON == null) {
            return;
        }

        HeaderUtil.setResponseHeader(response, responseHeaderJSON);
    }

    /**
     * Serialises a flat map of action data to a UTF-8 JSON string, returning null only if writing
     * fails; with a root trace, "tid" and "rid" both hold the request id.
     */
    private String buildResponseDataJson() {
        TransactionContext context = action.getContext();
        String contextGuid = context.getGuid();
        String tName = action.getTransactionNaming().getFullName();
        TimeBreakdown timeBreakdown = action.getTimeBreakdown();
        Map<String, Object> jsonParams = Maps.newHashMap();
        jsonParams.put("id", contextGuid);
        // For example, a root trace with request id "r1" gives tid "r1"; otherwise the context's
        // trace id is propagated unchanged.
        String traceId = context.isRootTrace() ? action.getRequestId() : context.getTraceId();
        jsonParams.put("tid", traceId);
        jsonParams.put("tname", tName);
        jsonParams.put("rid", action.getRequestId());
        jsonParams.put("duration", timeBreakdown.getDuration());
        jsonParams.put("isError", action.hasError());

        if (action.getBid() != null) {
            jsonParams.put("bid", action.getBid().getValue());
        }

        if (action.getBer() != null) {
            jsonParams.put("ber", action.getBer().getValue());
        }

        // A context server entry is added under its own key name, and only when both key and value
        // are non-null.
        String contextServer = context.getServerKey();
        Object contextValue = context.getServerValue();
        if (contextServer != null && contextValue != null) {
            jsonParams.put(contextServer, contextValue);
        }

        Transaction dispatcher = action.getDispatcher();
        // Only a CustomRequestDispatcher exposes a tracer, so other dispatcher types never produce
        // a "user" entry.
        if (dispatcher != null && dispatcher instanceof CustomRequestDispatcher) {
            TraceResult tracer = ((CustomRequestDispatcher) dispatcher).getTracer();
            if (tracer != null && tracer.getKey() != null) {
                jsonParams.put("user", tracer.getKey());
            }
        }


        // Written through an explicit UTF-8 writer, and the writer is closed before reading the
        // buffer so any buffered characters are flushed into it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Writer writer = new OutputStreamWriter(out, "UTF-8");
            JSONObject.writeJSONString(jsonParams, writer);
            writer.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Agent.logger.error("Error getting JSON: {}", new Object[]{e});
        }
        return null;
    }

    @Override
    public void processOutRequestHeaders(OutHeaders request) {
        processOutRequestHeaders(request, null);
    }

    /** The headers of an outbound call that {@code callTracer} (a segment, off the tracer stack) makes; null: the current tracer's. */
    public void processOutRequestHeaders(OutHeaders request, ITracer callTracer) {
        try {
            if (request == null)
                return;
            // The typed map is filled first and then copied header by header onto the outbound
            // request, so any header type the request reports is handled the same way.
            OutboundHeaderMap map = new OutboundHeaderMap(request.getHeaderType());
            addRequestHeaders(map, callTracer);
            for (Map.Entry<String, String> header : map.entrySet()) {
                request.setHeader(header.getKey(), header.getValue());
            }
        } catch (Throwable e) {
            Agent.logger.warn("Agent process outbound request heade occours exception.", e);
        }
    }

    public void addRequestHeaders(OutHeaders request) {
        addRequestHeaders(request, null);
    }

    /**
     * Builds one request header value under the lock; a blank cross-process id or an ignored
     * action adds nothing; any throwable is swallowed so instrumentation never breaks the outbound
     * call.
     */
    private void addRequestHeaders(OutHeaders request, ITracer segment) {
        try {
            // Read before taking the lock, so a disabled setup never contends for it.
            String crossProcessId = action.getCrossProcessConfig().getCrossProcessId();
            if (StringUtils.isBlank(crossProcessId)) {
                return;
            }
            synchronized (lock) {
                if (null == action.getDispatcher())
                    Agent.logger.debug("Dispatcher not set. Not setting request headers in action {}", action);

                if (action.isIgnored()) {
                    Agent.logger.debug("Action ignored. Not setting request headers in action {}", action);
                    return;
                }

                action.prepareCrossProcess();
                StringBuilder value = new StringBuilder();
                // Set before the transaction id is read, so getTransactionIdLocked can already
                // fall back to the request id on this first call.
                requestHeadersSet = true;
                String transactionId = getTransactionIdLocked();
                StringBuilder appData = new StringBuilder().append("S").append("|").append(action.getCrossProcessConfig().getCrossProcessId())
                        .append(",").append(action.getContext().getConnectionId());
                // Tracer choice order: the explicit segment, then the current tracer on the stack,
                // then the root tracer; the chosen tracer stores the external id.
                ITracer callTracer = segment != null ? segment : action.getTracerStack().getCurrentTracer() != null
                        ? action.getTracerStack().getCurrentTracer() : action.getTracerStack().getRootTracer();
                // one id per outbound call, however many hooks of the call ask for its headers
                Object knownId = callTracer == null ? null : callTracer.getParameters().get("externalId");
                String exteranlIdValue = knownId instanceof String ? (String) knownId : IdGenerator.nextHexToken();
                // Wall-clock milliseconds at the moment of sending, written as the s= field.
                long responseTime = System.currentTimeMillis();
                if (callTracer != null)
                    callTracer.addParameters("externalId", exteranlIdValue);

                // For example, cross-process id "A", connection "C1", transaction "T9" give
                // ";c=S|A,C1;x=T9;e=<hex>;s=<millis>" before the optional fields.
                value.append(";c=").append(appData)
                        .append(";x=").append(transactionId)
                        .append(";e=").append(exteranlIdValue)
                        .append(";s=").append(responseTime);
                // The context's user is preferred; the dispatcher tracer's key and code are used
                // only when the context user is null or empty, and then uo precedes u.
                if (action.getContext().getUser() != null && action.getContext().getUser().length() > 0) {
                    value.append(";u=").append(action.getContext().getUser());
                    value.append(";uo=").append(action.getContext().getUserCode());
                } else {
                    TraceResult tracer = action.getDispatcher() == null ? null : action.getDispatcher().getTracer();
                    if (tracer != null && !StringUtils.isEmpty(tracer.getKey())) {
                        value.append(";uo=").append(tracer.getCode());
                        // 用户
                        value.append(";u=").append(tracer.getKey());
                    }
                }
                if (action.getDispatcher() != null && action.getDispatcher().getUri() != null) {
                    value.append(";se=").append(action.getDispatcher().getUri());
                }
                if (Agent.isDebugEnabled())
                    Agent.logger.debug("Sending X-Calvevo-Id header: {}", value);

                // n= carries the app server name when set, otherwise an MD5 of the full
                // transaction name; it is appended after the debug log, so the logged value lacks
                // it.
                String appServer = action.getContext().getAppServer();
                if (StringUtils.isBlank(appServer)) {
                    value.append(";n=").append(Md5Util.generateMd5(action.getTransactionNaming().getFullName()));
                } else {
                    value.append(";n=").append(appServer);
                }
                HeaderUtil.setRequestHeader(request, value.toString());
            }
        } catch (Throwable e) {
            Agent.logger.error("", new Object[0]);
        }
    }


    /**
     * Returns the transaction id while holding the lock.
     */
    synchronized String getTransactionIdLocked() {
        // Both this object's monitor and lock are taken, so the id is read under the same lock
        // that guards header building.
        synchronized (lock) {
            return getTransactionId();
        }
    }


    /**
     * Parses the received data as a JSON object and stores it as the tracer's "txData" parameter;
     * only a DefaultTracer with non-null data is handled, and parse errors are logged and dropped.
     */
    private void applyTxData(TracedMethod tracer,String txData){
        if(txData != null && tracer instanceof DefaultTracer){
            DefaultTracer defaultTracer = (DefaultTracer)tracer;
            if(txData!= null && !"".equals(txData)){
                JSONParser parser = new JSONParser();
                try {
                    // When the second character is a single quote, as in {'a':1}, every single
                    // quote is replaced by a double quote to give {"a":1} before parsing.
                    if(txData.indexOf("'") == 1){
                        txData = txData.replace("'","\"");
                    }
                    defaultTracer.addParameters("txData", (JSONObject)parser.parse(txData));
                } catch (ParseException e) {
                    Agent.logger.error("Failed to convert txData to Json.",new Object[]{e});
                }
            }
            if(Agent.isDebugEnabled()){
                Agent.logger.debug("Received txData for external call: {}",txData.toString());
            }
        }
    }


    /**
     * Does nothing when cross-process is disabled or either argument is null; otherwise it reads
     * the response data and attaches it to the given traced method.
     */
    @Override
    public void processInResponseHeaders(InHeaders response, TracedMethod tracedMethod, String uri,
                                         boolean addRollupMetrics, boolean isSync) {
        if(!action.getCrossProcessConfig().isEnabled()){
            return;
        }
        if(response == null || tracedMethod == null){
            return;
        }

        String appData = HeaderUtil.getResponseData(response);
        applyTxData(tracedMethod,appData);
    }


    /**
     * Returns null whenever cross-process is disabled, even if an id was cached earlier.
     */
    @Override
    public String getTransactionId() {
        if (!action.getCrossProcessConfig().isEnabled())
            return null;

        // The context trace id takes priority and is cached once found; later calls reuse it
        // without asking the context again.
        if (transactionId == null) {
            transactionId = action.getContext().getTraceId();
        }

        // The request id is used only after outbound request headers have been built, so before
        // that the result may still be null.
        if (transactionId == null && requestHeadersSet) {
            transactionId = action.getRequestId();
        }

        return transactionId;
    }

    /**
     * Returns null for a null action, which keeps the constructor's action non-null.
     */
    public static CrossProcessHandler create(Action action) {
        return action == null ? null : new CrossProcessHandler(action);

    }

    /**
     * Runs the request-header path into a MESSAGE map and returns it as a JSON object string, or
     * null when nothing was added or an error occurs.
     */
    @Override
    public String getRequestMetadata() {
        try {
            OutboundHeaderMap map = new OutboundHeaderMap(HeaderType.MESSAGE);
            addRequestHeaders(map);
            if (map.isEmpty()) {
                return null;
            } else {
                return JSONValue.toJSONString(map);
            }
        } catch (Throwable e) {
            Agent.logger.debug("Transaction: get request metadata error: ");
            return null;
        }
    }

    @Override
    public void processRequestMetadata(String metadata) {
        // A null, unparsable or non-object metadata string gives null headers, which are still
        // passed to the action.
        InHeaders headers = parseHeaders(metadata);
        if (action != null)
            action.setInboundHeaders(headers);
    }

    /**
     * Uses the same once-only response path as HTTP, so a second call returns null because no
     * header is added again.
     */
    @Override
    public String getResponseMetadata(String protocolId) {
        try {
            OutboundHeaderMap map = new OutboundHeaderMap(HeaderType.MESSAGE);
            addResponseHeadersOnce(map, protocolId);
            if (map.isEmpty()) {
                return null;
            } else {
                return formatMetadataMap(map);
            }
        } catch (Throwable e) {
            Agent.logger.debug("Transaction: get request metadata error: ");
            return null;
        }
    }

    /**
     * Keys are quoted but values are appended raw, so each value must already be JSON text for the
     * result to parse; the caller ensures the map is non-empty, so the trailing comma always
     * exists.
     */
    private String formatMetadataMap(OutboundHeaderMap map) {
        Set<String> entities = map.keySet();
        StringBuilder builder = new StringBuilder(100);
        builder.append("{");
        for (String entity : entities) {
            builder.append("\"").append(entity).append("\"").append(":").append(map.get(entity)).append(",");
        }
        // Removes the comma after the last entry, turning {"k":v,} into {"k":v}.
        builder.deleteCharAt(builder.lastIndexOf(","));
        builder.append("}");
        return builder.toString();
    }

    /**
     * Attaches response data from a message reply to the current tracer; the dispatcher is touched
     * before the metadata is parsed.
     */
    @Override
    public void processResponseMetadata(String metadata) {
        if(!action.getCrossProcessConfig().isEnabled()){
            return;
        }
        if(metadata == null){
            return;
        }
        // Without a current tracer there is nothing to attach the data to, so the metadata is
        // ignored.
        ITracer tracedMethod = action.getTracerStack().getCurrentTracer();
        if (tracedMethod == null)
            return;
        Transaction dispatcher = action.getDispatcher();
        if (dispatcher != null)
            dispatcher.touch();
        InHeaders headers = parseHeaders(metadata);
        if (headers != null) {
            String appData = HeaderUtil.getResponseData(headers);
            applyTxData(tracedMethod, appData);
        }
    }

    /**
     * Wraps a JSON object string as MESSAGE-type inbound headers, returning null for unparsable
     * input or a non-object value such as an array.
     */
    private InHeaders parseHeaders(String metadata) {
        Object object = JSONValue.parse(metadata);
        if(object == null){
            return null;
        }
        if(!(object instanceof Map)){
           return null;
        }
        // The parsed map is captured by the anonymous class, so header lookups read it directly
        // without copying.
        final Map<String,Object> map = (Map<String,Object>)object;
        InHeaders headers = new InHeaders() {
            @Override
            public HeaderType getHeaderType() {
                return HeaderType.MESSAGE;
            }

            @Override
            public String getHeader(String header) {
                // Values are returned through toString, so a number 5 in the JSON comes back as
                // "5"; a missing key gives null.
                if (map.containsKey(header)) {
                    return map.get(header).toString();
                }
                return null;
            }

            @Override
            public boolean canBack() {
                return false;
            }
        };
        return headers;
    }
}
