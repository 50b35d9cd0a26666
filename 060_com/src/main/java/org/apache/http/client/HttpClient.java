/*
 * Wraps each execute overload of HttpClient implementations with tracing. Every overload builds a
 * metric name from the request, lets the agent add outbound headers and runs the real call through
 * Inspecter.callOriginal. It then reports a 4xx or 5xx response other than 401, and on success
 * reports an external HttpClient4 call with the response. The IN_CALL thread-local marks the
 * outermost execute on a thread: only that call reports exceptions, and only it clears the flag.
 * Exceptions are always rethrown unchanged.
 */
package org.apache.http.client;

import com.zenbevex.agent.plugin.httpclient44.HttpResponseWrapper;
import com.zenbevex.agent.plugin.httpclient44.HttpRequestOutHeaders;
import com.zenbevex.agent.plugin.httpclient44.ExternalRequestHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

@Inspect(type = MatchType.Interface)
public abstract class HttpClient {

    /**
     * Must run before callOriginal so the headers the agent sets are on the request when it is
     * sent.
     */
    private static void doOutboundCAT(HttpRequest httpRequest) {
        AgentProxy.getAgent().getTracedMethod().addOutboundRequestHeaders(new HttpRequestOutHeaders(httpRequest));
    }

    /**
     * Passes the wrapped response to createForHttp, naming library HttpClient4 and operation
     * execute.
     */
    private static void processResponse(String serverName, HttpResponse response) {
        HttpResponseWrapper wrapper = new HttpResponseWrapper(response);
        AgentProxy.getAgent().getTracedMethod().reportAsExternal(ExternalParametersFactory.createForHttp("HttpClient4", serverName, "execute", wrapper));
    }

    /**
     * Failure counterpart of processResponse: no response exists, so a generic external report is
     * made with the same library and operation names.
     */
    private static void handleExceptionExternal(String serverName) {
        AgentProxy.getAgent().getTracedMethod().reportAsExternal(ExternalParametersFactory.createForGenericExternal("HttpClient4", serverName, "execute"));
    }
    
    @Trace(leaf = true)
    public HttpResponse execute(HttpUriRequest request) throws Exception {
        // Computed before the call, so the name is also available in the catch block.
        String serverName = ExternalRequestHelper.getRequestUri(request);
        boolean headMethod = false;
        // A null or FALSE flag means no execute is active on this thread, so this frame owns the
        // flag.
        if (!Boolean.TRUE.equals(ExternalRequestHelper.IN_CALL.get())) {
            ExternalRequestHelper.IN_CALL.set(Boolean.TRUE);
            headMethod = true;
        }
        doOutboundCAT(request);
        HttpResponse httpResponse;
        try {
            httpResponse = (HttpResponse) Inspecter.callOriginal();
            ExternalRequestHelper.noticeHttpErrorResponse(serverName, request, httpResponse);
        } catch (Exception e) {
            // Nested frames rethrow without reporting; when the exception propagates to the
            // outermost frame, that frame reports it once.
            if (headMethod) {
                handleExceptionExternal(serverName);
                ExternalRequestHelper.noticeRequestError(serverName, request, e);
            }
            throw e;
        } finally {
            // Only the frame that set the flag removes it, so a nested call cannot clear the outer
            // call's flag; removing it in finally keeps it from lingering into later calls on the
            // same thread.
            if (headMethod == true) {
                ExternalRequestHelper.IN_CALL.remove();
                headMethod = false;
            }
        }
        // Reached only when callOriginal returned; an exception skips the external success report.
        processResponse(serverName, httpResponse);
        return httpResponse;

    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws Exception {
        String serverName = ExternalRequestHelper.getRequestUri(request);
        boolean headMethod = false;
        if (!Boolean.TRUE.equals(ExternalRequestHelper.IN_CALL.get())) {
            ExternalRequestHelper.IN_CALL.set(Boolean.TRUE);
            headMethod = true;
        }
        doOutboundCAT(request);
        HttpResponse httpResponse;
        try {
            httpResponse = (HttpResponse) Inspecter.callOriginal();
            ExternalRequestHelper.noticeHttpErrorResponse(serverName, request, httpResponse);
        } catch (Exception e) {
            if (headMethod) {
                handleExceptionExternal(serverName);
                ExternalRequestHelper.noticeRequestError(serverName, request, e);
            }
            throw e;
        } finally {
            if (headMethod == true) {
                ExternalRequestHelper.IN_CALL.remove();
                headMethod = false;
            }
        }
        // Here the name is recomputed from the request after the call instead of reusing
        // serverName.
        processResponse(ExternalRequestHelper.getRequestUri(request), httpResponse);
        return httpResponse;
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpHost target, HttpRequest request) throws Exception {
        // Host-targeted overloads build the name from the target host via getRequestUriForHost and
        // use the host variants of the error notices.
        String serverName = ExternalRequestHelper.getRequestUriForHost(request, target);
        boolean headMethod = false;
        if (!Boolean.TRUE.equals(ExternalRequestHelper.IN_CALL.get())) {
            ExternalRequestHelper.IN_CALL.set(Boolean.TRUE);
            headMethod = true;
        }
        doOutboundCAT(request);
        HttpResponse httpResponse;
        try {
            httpResponse = (HttpResponse) Inspecter.callOriginal();
            ExternalRequestHelper.noticeHostHttpErrorResponse(serverName, target, request, httpResponse);
        } catch (Exception e) {
            if (headMethod) {
                handleExceptionExternal(serverName);
                ExternalRequestHelper.noticeHostRequestError(serverName, target, request, e);
            }
            throw e;
        } finally {
            if (headMethod == true) {
                ExternalRequestHelper.IN_CALL.remove();
                headMethod = false;
            }
        }
        processResponse(ExternalRequestHelper.getRequestUriForHost(request, target), httpResponse);
        return httpResponse;
    }

    /**
     * Same flow as the two-argument host overload; the context is not read here.
     */
    @Trace(leaf = true)
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws Exception {
        String serverName = ExternalRequestHelper.getRequestUriForHost(request, target);
        boolean headMethod = false;
        if (!Boolean.TRUE.equals(ExternalRequestHelper.IN_CALL.get())) {
            ExternalRequestHelper.IN_CALL.set(Boolean.TRUE);
            headMethod = true;
        }
        doOutboundCAT(request);
        HttpResponse httpResponse;
        try {
            httpResponse = (HttpResponse) Inspecter.callOriginal();
            ExternalRequestHelper.noticeHostHttpErrorResponse(serverName, target, request, httpResponse);
        } catch (Exception e) {
            if (headMethod) {
                handleExceptionExternal(serverName);
                ExternalRequestHelper.noticeHostRequestError(serverName, target, request, e);
            }
            throw e;
        } finally {
            if (headMethod == true) {
                ExternalRequestHelper.IN_CALL.remove();
                headMethod = false;
            }
        }
        processResponse(ExternalRequestHelper.getRequestUriForHost(request, target), httpResponse);
        return httpResponse;
    }

}
