/*
 * Instruments the execute overloads of HttpClient 4 implementations, matched through the
 * interface, so each call is reported to the agent as an external HTTP call. Each overload first
 * names the call with HttpExternalReporter and adds outbound tracing headers to the request. It
 * then runs Inspecter.callOriginal() and treats the result as the client's response. A failure is
 * reported with GenericParameters and filed as an external error, then rethrown unchanged. A
 * response is reported with HttpParameters and its headers, either directly or, for the
 * ResponseHandler overloads, by WrappedResponseHandler, which replaces the handler parameter.
 */
package org.apache.http.client;

import com.zenbevex.agent.plugin.httpclient40.HttpExternalReporter;
import com.zenbevex.agent.plugin.httpclient40.RequestOutHeaders;
import com.zenbevex.agent.plugin.httpclient40.HttpResponseHeaders;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.GenericParameters;
import com.calvevo.api.agent.datastore.HttpParameters;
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
     * Wraps the request in RequestOutHeaders for the current traced method; any failure is logged
     * at debug, so adding headers never stops the request.
     */
    private static void doOutboundCAT(HttpRequest call) {
        try {
            CalveVo.getAgent().getTracedMethod().addOutboundRequestHeaders(new RequestOutHeaders(call));
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "HttpClient4: Agent add outbound request headers error: {}", t.getMessage());
        }

    }

    /**
     * Reports the call as an external HTTP call with the response headers as inbound headers;
     * errors are logged, not thrown.
     */
    private static void processResponse(String uri, HttpResponse response) {
        try {
            InHeaders responseInHeaders = new HttpResponseHeaders(response);
            CalveVo.getAgent().getTracedMethod().reportAsExternal(
                    HttpParameters.library("HttpClient").
                            uri(uri).
                            procedure("execute").
                            inboundHeaders(responseInHeaders).build());
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "HttpClient4: Agent process response error: {}", t.getMessage());
        }
    }


    /**
     * Used when the call threw and no response exists, so the report carries only the library, uri
     * and procedure.
     */
    private static void handleExceptionExternal(String uri) {
        try {
            CalveVo.getAgent().getTracedMethod().reportAsExternal(
                    GenericParameters.library("HttpClient")
                            .uri(uri)
                            .procedure("execute")
                            .build());
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "HttpClient4: Agent handle exception external error: {}", t.getMessage());
        }
    }

    /**
     * The uri is built before the call, so the catch block and the reports use the same name; an
     * error status is filed inside the try, and processResponse runs only after a response comes
     * back.
     */
    @Trace(leaf = true)
    public HttpResponse execute(HttpUriRequest request) throws Exception {
        String uri = HttpExternalReporter.buildExternalUri(request);
        doOutboundCAT(request);
        HttpResponse response;
        try {
            response = Inspecter.callOriginal();
            // noticeErrorResponse catches its own exceptions, so any Exception that reaches the
            // catch below comes from the call itself.
            HttpExternalReporter.noticeErrorResponse(uri, request, response);
        } catch (Exception e) {
            // The failure is reported and filed first, then rethrown so the caller sees the
            // original exception.
            handleExceptionExternal(uri);
            HttpExternalReporter.noticeExternalException(uri, request, e);
            throw e;
        }
        processResponse(uri, response);
        return response;
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws Exception {
        String uri = HttpExternalReporter.buildExternalUri(request);
        doOutboundCAT(request);
        HttpResponse response;
        try {
            response = Inspecter.callOriginal();
            HttpExternalReporter.noticeErrorResponse(uri, request, response);
        } catch (Exception e) {
            handleExceptionExternal(uri);
            HttpExternalReporter.noticeExternalException(uri, request, e);
            throw e;
        }
        // Unlike the single-argument overload, this one rebuilds the uri from the request instead
        // of reusing uri.
        processResponse(HttpExternalReporter.buildExternalUri(request), response);
        return response;
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpHost target, HttpRequest request) throws Exception {
        // The host overloads name the call with buildHostRequestUri and use the host notice
        // methods, which leave the query string out of the request parameters.
        String uri = HttpExternalReporter.buildHostRequestUri(request, target);
        doOutboundCAT(request);
        HttpResponse response;
        try {
            response = Inspecter.callOriginal();
            HttpExternalReporter.noticeHostErrorResponse(uri, target, request, response);
        } catch (Exception e) {
            handleExceptionExternal(uri);
            HttpExternalReporter.noticeHostException(uri, target, request, e);
            throw e;
        }
        processResponse(HttpExternalReporter.buildHostRequestUri(request, target), response);
        return response;
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws Exception {
        String uri = HttpExternalReporter.buildHostRequestUri(request, target);
        doOutboundCAT(request);
        HttpResponse response;
        try {
            response = Inspecter.callOriginal();
            HttpExternalReporter.noticeHostErrorResponse(uri, target, request, response);
        } catch (Exception e) {
            handleExceptionExternal(uri);
            HttpExternalReporter.noticeHostException(uri, target, request, e);
            throw e;
        }
        processResponse(HttpExternalReporter.buildHostRequestUri(request, target), response);
        return response;
    }

    @Trace(leaf = true)
    public <T, R extends T> T execute(HttpUriRequest request, ResponseHandler<R> responseHandler) throws Exception {
        String uri = HttpExternalReporter.buildExternalUri(request);
        // The handler parameter is replaced with a wrapper before the call; these overloads file
        // no HTTP error codes, and only thrown exceptions reach HttpExternalReporter.
        responseHandler = new WrappedResponseHandler<>(uri, responseHandler);
        doOutboundCAT(request);
        try {
            return Inspecter.callOriginal();
        } catch (Exception e) {
            handleExceptionExternal(uri);
            HttpExternalReporter.noticeExternalException(uri, request, e);
            throw e;
        }
    }

    @Trace(leaf = true)
    public <T, R extends T> T execute(HttpUriRequest request, ResponseHandler<R> responseHandler,
                                      HttpContext context) throws Exception {
        String uri = HttpExternalReporter.buildExternalUri(request);
        responseHandler = new WrappedResponseHandler<>(uri, responseHandler);
        doOutboundCAT(request);
        try {
            return Inspecter.callOriginal();
        } catch (Exception e) {
            handleExceptionExternal(uri);
            HttpExternalReporter.noticeExternalException(uri, request, e);
            throw e;
        }
    }

    /**
     * Same flow as the URI handler overloads, but with the host uri builder and the host exception
     * notice.
     */
    @Trace(leaf = true)
    public <T, R extends T> T execute(HttpHost target, HttpRequest request, ResponseHandler<R> responseHandler) throws Exception {
        String uri = HttpExternalReporter.buildHostRequestUri(request, target);
        responseHandler = new WrappedResponseHandler<>(uri, responseHandler);
        doOutboundCAT(request);
        try {
            return Inspecter.callOriginal();
        } catch (Exception e) {
            handleExceptionExternal(uri);
            HttpExternalReporter.noticeHostException(uri, target, request, e);
            throw e;
        }
    }

    @Trace(leaf = true)
    public <T, R extends T> T execute(HttpHost target, HttpRequest request, ResponseHandler<R> responseHandler, HttpContext context) throws Exception {
        String uri = HttpExternalReporter.buildHostRequestUri(request, target);
        responseHandler = new WrappedResponseHandler<>(uri, responseHandler);
        doOutboundCAT(request);
        try {
            return Inspecter.callOriginal();
        } catch (Exception e) {
            handleExceptionExternal(uri);
            HttpExternalReporter.noticeHostException(uri, target, request, e);
            throw e;
        }
    }

    /**
     * Reports the response under the uri captured at construction, then passes it to the wrapped
     * handler, whose result and exceptions reach the caller unchanged.
     */
    public static class WrappedResponseHandler<T> implements ResponseHandler<T> {
        private final ResponseHandler<T> originalResponseHandler;
        private final String uri;

        public WrappedResponseHandler(String uri, ResponseHandler<T> originalResponseHandler) {
            this.uri = uri;
            this.originalResponseHandler = originalResponseHandler;
        }

        @Override
        public T handleResponse(HttpResponse httpResponse) throws ClientProtocolException, IOException {
            try {
                processResponse(uri, httpResponse);
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "Unable to process response");
            }
            // The original handler runs even when reporting failed.
            return originalResponseHandler.handleResponse(httpResponse);
        }

        /**
         * Mirrors the outer class's processResponse; only the log message differs.
         */
        private static void processResponse(String uri, HttpResponse response) {
            try {
                InHeaders responseInHeaders = new HttpResponseHeaders(response);
                CalveVo.getAgent().getTracedMethod().reportAsExternal(
                        HttpParameters.library("HttpClient").
                                uri(uri).
                                procedure("execute").
                                inboundHeaders(responseInHeaders).build());
            } catch (Throwable t) {
                AgentProxy.getAgent().getLogger().debug(t, "WrappedResponseHandler processResponse() ERROR : {}", t.getMessage());
            }
        }
    }
}
