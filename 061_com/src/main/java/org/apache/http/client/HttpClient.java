/*
 * Instruments every HttpClient implementation's execute overloads so each call is recorded as an
 * external request in the agent's trace. Each overload builds a URI label through
 * ExternalReporter, adds outbound headers, then runs the original execute. Returned responses go
 * to processResponse and error statuses to ExternalReporter. A thrown exception is recorded as a
 * generic external call plus an error notice, then rethrown unchanged. The ResponseHandler
 * overloads instead wrap the caller's handler, so the response is reported when it is handled.
 */
package org.apache.http.client;

import com.zenbevex.agent.plugin.httpclient40.ExternalReporter;
import com.zenbevex.agent.plugin.httpclient40.RequestOutHeaders;
import com.zenbevex.agent.plugin.httpclient40.ResponseInHeaders;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

@Inspect(type = MatchType.Interface)
public abstract class HttpClient {


    /**
     * Adds tracing headers through RequestOutHeaders. It runs before the original execute, so any
     * headers it adds go out with the request.
     */
    private static void doOutboundCAT(HttpRequest request) {
        AgentProxy.getAgent().getTracedMethod().addOutboundRequestHeaders(new RequestOutHeaders(request));
    }

    /**
     * Records the call under library name "HttpClient4" and operation "execute", with the response
     * wrapped for header reads.
     */
    private static void processResponse(String uri, HttpResponse response) {
        ResponseInHeaders responseWrapper = new ResponseInHeaders(response);
        AgentProxy.getAgent().getTracedMethod().reportAsExternal(
                ExternalParametersFactory.createForHttp("HttpClient4", uri, "execute", responseWrapper));
    }

    /**
     * Used when the call threw and no response exists, so a generic external call is recorded
     * instead of an HTTP one.
     */
    private static void handleExceptionExternal(String uri) {
        AgentProxy.getAgent().getTracedMethod().reportAsExternal(
                ExternalParametersFactory.createForGenericExternal("HttpClient4", uri, "execute")
        );
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpUriRequest request) throws Exception {
        // Computed before the call so the catch block can use the label too.
        String uri = ExternalReporter.buildUriWithParams(request);
        doOutboundCAT(request);
        HttpResponse response;
        try {
            response = (HttpResponse) Inspecter.callOriginal();
            // Because this report sits inside the try, any exception it throws is handled by the
            // catch below like a failed call.
            ExternalReporter.reportErrorResponse(uri, request, response);
        } catch (Exception e) {
            handleExceptionExternal(uri);
            ExternalReporter.reportExternalError(uri, request, e);
            throw e;
        }
        // Reached only when the call returned, for every status, including errors already noticed
        // above.
        processResponse(uri, response);

        return response;
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws Exception {
        String uri = ExternalReporter.buildUriWithParams(request);
        doOutboundCAT(request);
        HttpResponse response;
        try {
            response = (HttpResponse) Inspecter.callOriginal();
            ExternalReporter.reportErrorResponse(uri, request, response);
        } catch (Exception e) {
            handleExceptionExternal(uri);
            ExternalReporter.reportExternalError(uri, request, e);
            throw e;
        }
        // Unlike the one-argument overload, the label is rebuilt from the request after the call,
        // so it reflects the request's state at that point.
        processResponse(ExternalReporter.buildUriWithParams(request), response);
        return response;
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpHost target, HttpRequest request) throws Exception {
        // The label starts from the target host, not from the request line.
        String uri = ExternalReporter.buildRequestUri(request, target);
        doOutboundCAT(request);
        HttpResponse response;
        try {
            response = (HttpResponse) Inspecter.callOriginal();
            ExternalReporter.reportHostErrorResponse(uri, target, request, response);
        } catch (Exception e) {
            handleExceptionExternal(uri);
            ExternalReporter.reportHostExternalError(uri, target, request, e);
            throw e;
        }
        // The label is rebuilt after the call here, as in the context overload above.
        processResponse(ExternalReporter.buildRequestUri(request, target), response);

        return response;
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws Exception {
        String uri = ExternalReporter.buildRequestUri(request, target);
        doOutboundCAT(request);
        HttpResponse response;
        try {
            response = (HttpResponse) Inspecter.callOriginal();
            ExternalReporter.reportHostErrorResponse(uri, target, request, response);
        } catch (Exception e) {
            handleExceptionExternal(uri);
            ExternalReporter.reportHostExternalError(uri, target, request, e);
            throw e;
        }
        processResponse(ExternalReporter.buildRequestUri(request, target), response);
        return response;
    }

    @Trace(leaf = true)
    public <T, R extends T> T execute(HttpUriRequest request, ResponseHandler<R> responseHandler) throws Exception {
        String uri = ExternalReporter.buildUriWithParams(request);
        // Replaces the handler argument with a wrapper that reports the response before
        // delegating. This path makes no status check.
        responseHandler = new WrappedResponseHandler<R>(uri, responseHandler);
        doOutboundCAT(request);
        try {
            // Returns whatever the caller's handler produced.
            return (T) Inspecter.callOriginal();
        } catch (Exception e) {
            handleExceptionExternal(uri);
            // 此处需要上报异常参数
            ExternalReporter.reportExternalError(uri, request, e);
            throw e;
        }
    }

    @Trace(leaf = true)
    public <T, R extends T> T execute(HttpUriRequest request, ResponseHandler<R> responseHandler, HttpContext context)
            throws Exception {
        String uri = ExternalReporter.buildUriWithParams(request);
        responseHandler = new WrappedResponseHandler<R>(uri, responseHandler);
        doOutboundCAT(request);
        try {
            return (T) Inspecter.callOriginal();
        } catch (Exception e) {
            handleExceptionExternal(uri);
            // 此处需要上报异常参数
            ExternalReporter.reportExternalError(uri, request, e);
            throw e;
        }
    }

    @Trace(leaf = true)
    public <T, R extends T> T execute(HttpHost target, HttpRequest request,
                                      ResponseHandler<R> responseHandler) throws Exception {
        // Host variant of the wrapped-handler path, with the label built from the target host.
        String uri = ExternalReporter.buildRequestUri(request, target);
        responseHandler = new WrappedResponseHandler<R>(uri, responseHandler);
        doOutboundCAT(request);
        try {
            return (T) Inspecter.callOriginal();
        } catch (Exception e) {
            handleExceptionExternal(uri);
            // 此处需要上报异常参数
            ExternalReporter.reportHostExternalError(uri, target, request, e);
            throw e;
        }

    }

    @Trace(leaf = true)
    public <T, R extends T> T execute(HttpHost target, HttpRequest request,
                                      ResponseHandler<R> responseHandler, HttpContext context) throws Exception {
        String uri = ExternalReporter.buildRequestUri(request, target);
        responseHandler = new WrappedResponseHandler<R>(uri, responseHandler);
        doOutboundCAT(request);
        try {
            return (T) Inspecter.callOriginal();
        } catch (Exception e) {
            handleExceptionExternal(uri);
            // 此处需要上报异常参数
            ExternalReporter.reportHostExternalError(uri, target, request, e);
            throw e;
        }

    }


    /**
     * Delegating ResponseHandler that records the call under its fixed uri, then lets the caller's
     * handler produce the result.
     */
    public static class WrappedResponseHandler<T> implements ResponseHandler<T> {

        private final String uri;
        private final ResponseHandler<T> originalResponseHandler;

        public       WrappedResponseHandler(String uri,
                ResponseHandler<T> originalResponseHandler) {
            this.uri = uri;
            this.originalResponseHandler = originalResponseHandler;
        }

        @Override
        public T handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            try {
                // Any Throwable from reporting is logged at debug level and swallowed, so tracing
                // never stops the caller's handler from running. Exceptions from the handler
                // itself still propagate.
                processResponse(uri, response);
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "Unable to process response");
            }
            return originalResponseHandler.handleResponse(response);
        }

        /**
         * Same as the outer processResponse, except the library name is "CommonsHttp".
         */
        private static void processResponse(String uri, HttpResponse response) {
            ResponseInHeaders responseWrapper = new ResponseInHeaders(response);
            AgentProxy.getAgent().getTracedMethod().reportAsExternal(
                    ExternalParametersFactory.createForHttp("CommonsHttp", uri, "execute", responseWrapper));
        }

    }

}
