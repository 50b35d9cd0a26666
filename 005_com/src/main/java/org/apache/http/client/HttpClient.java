/*
 * Supplies instrumented bodies for the execute overloads of a class declared with @Inspect(type =
 * MatchType.Interface). Each body delegates the actual call through Inspecter.callOriginal(). Each
 * overload first claims the client instance in ExecutionGuard. Only the call that claimed it
 * builds the metric URI, adds outbound tracing headers, reports the result as an external call,
 * records errors and then releases the instance. Requests given as HttpUriRequest use
 * buildExternalUri, and those with a separate HttpHost use buildRequestUri. Overloads taking a
 * ResponseHandler never see the response themselves, so they wrap the handler to report it.
 */
package org.apache.http.client;

import com.zenbevex.agent.plugin.httpclient40.ExecutionGuard;
import com.zenbevex.agent.plugin.httpclient40.HttpClientMetrics;
import com.zenbevex.agent.plugin.httpclient40.RequestOutHeaders;
import com.zenbevex.agent.plugin.httpclient40.ResponseInHeaders;
import com.calvevo.agent.proxy.AgentProxy;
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
     * Lets the current traced method add its outbound tracing headers to the request before the
     * delegated call; a failure is only logged and the request still goes out.
     */
    private static void doOutboundCAT(HttpRequest request)
    {
        try
        {
            CalveVo.getAgent().getTracedMethod().addOutboundRequestHeaders(new RequestOutHeaders(request));
        }
        catch(Throwable ex)
        {
            AgentProxy.getAgent().getLogger().debug(ex,"HttpClient4: Agent add outbound request headers error: {}",ex.getMessage());
        }
    }

    /**
     * Reports the call as an external HttpClient call, with the response's headers available as
     * inbound headers.
     */
    private static void processResponse(String uri,HttpResponse response)
    {
        try
        {
            ResponseInHeaders headers = new ResponseInHeaders(response);
            CalveVo.getAgent().getTracedMethod().reportAsExternal(HttpParameters.library("HttpClient").uri(uri).procedure("execute").inboundHeaders(headers).build());
        }
        catch(Throwable ex)
        {
            AgentProxy.getAgent().getLogger().debug(ex,"HttpClient4: Agent process response error: {}",ex.getMessage());
        }
    }

    /**
     * Reports a failed call as external without inbound headers, since there is no response to
     * read them from.
     */
    private static void handleExceptionExternal(String uri)
    {
        try
        {
            CalveVo.getAgent().getTracedMethod().reportAsExternal(GenericParameters.library("HttpClient").uri(uri).procedure("execute").build());
        }
        catch(Throwable ex)
        {
            AgentProxy.getAgent().getLogger().debug(ex,"HttpClient4: Agent handle exception external error: {}",ex.getMessage());
        }
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpUriRequest request) throws Exception {
        String uri=null;
        // The guard is keyed by the client instance alone, so ret is false for any execute on this
        // client while another is still marked, whether nested or on another thread, and such
        // calls only delegate.
        boolean ret = ExecutionGuard.markActive(this);
        if(ret)
        {
            uri = HttpClientMetrics.buildExternalUri(request);
            doOutboundCAT(request);
        }
        HttpResponse response = null;
        try
        {
            // noticeResponseError catches its own exceptions, so only the delegated call's
            // exception reaches the catch below.
            response = (HttpResponse)Inspecter.callOriginal();
            if(ret)
            {
                HttpClientMetrics.noticeResponseError(uri, request, response);
            }
        }
        catch(Exception ex)
        {
            // Errors are reported before the guard is released, and the original exception is
            // rethrown to the caller.
            if(ret)
            {
                handleExceptionExternal(uri);
                HttpClientMetrics.noticeRequestException(uri,request,ex);
                ExecutionGuard.markInactive(this);
            }
            throw ex;
        }
        // On success the response is reported before the guard is released; a call that did not
        // claim the guard leaves it to the call that did.
        if(ret)
        {
            processResponse(uri,response);
            ExecutionGuard.markInactive(this);
        }
        return response;
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpUriRequest request,HttpContext context) throws Exception {
        boolean ret = ExecutionGuard.markActive(this);
        String uri = null;
        if(ret)
        {
            uri = HttpClientMetrics.buildExternalUri(request);
            doOutboundCAT(request);
        }
        HttpResponse response = null;
        try
        {
            response = (HttpResponse)Inspecter.callOriginal();
            if(ret)
            {
                HttpClientMetrics.noticeResponseError(uri, request, response);
            }
        }
        catch(Exception ex)
        {
            if(ret)
            {
                handleExceptionExternal(uri);
                HttpClientMetrics.noticeRequestException(uri,request,ex);
                ExecutionGuard.markInactive(this);
            }
            throw ex;
        }
        if(ret)
        {
            // Unlike the one-argument overload, the reported URI is rebuilt from the request after
            // the call instead of reusing uri.
            processResponse(HttpClientMetrics.buildExternalUri(request),response);
            ExecutionGuard.markInactive(this);
        }
        return response;
    }

    /**
     * Host-style overload: the URI comes from the request line or, without one, the target host,
     * and errors go through the host notice methods, which read only HttpParams.
     */
    @Trace(leaf = true)
    public HttpResponse execute(HttpHost target,HttpRequest request) throws Exception {
        boolean ret = ExecutionGuard.markActive(this);
        String uri = null;
        if(ret)
        {
            uri = HttpClientMetrics.buildRequestUri(request,target);
            doOutboundCAT(request);
        }
        HttpResponse response = null;
        try
        {
            response = (HttpResponse)Inspecter.callOriginal();
            if(ret)
            {
                HttpClientMetrics.noticeHostResponseError(uri,target, request, response);
            }
        }
        catch(Exception ex)
        {
            if(ret)
            {
                handleExceptionExternal(uri);
                HttpClientMetrics.noticeHostException(uri,target,request,ex);
                ExecutionGuard.markInactive(this);
            }
            throw ex;
        }
        if(ret)
        {
            // The URI is again rebuilt after the call rather than reusing uri.
            processResponse(HttpClientMetrics.buildRequestUri(request, target),response);
            ExecutionGuard.markInactive(this);
        }
        return response;
    }

    @Trace(leaf = true)
    public HttpResponse execute(HttpHost target,HttpRequest request,HttpContext context) throws Exception {
        boolean ret = ExecutionGuard.markActive(this);
        String uri = null;
        if(ret)
        {
            uri = HttpClientMetrics.buildRequestUri(request,target);
            doOutboundCAT(request);
        }
        HttpResponse response = null;
        try
        {
            response = (HttpResponse)Inspecter.callOriginal();
            if(ret)
            {
                HttpClientMetrics.noticeHostResponseError(uri,target, request, response);
            }
        }
        catch(Exception ex)
        {
            if(ret)
            {
                handleExceptionExternal(uri);
                HttpClientMetrics.noticeHostException(uri,target, request, ex);
                ExecutionGuard.markInactive(this);
            }
            throw ex;
        }
        if(ret)
        {
            processResponse(HttpClientMetrics.buildRequestUri(request, target),response);
            ExecutionGuard.markInactive(this);
        }
        return response;
    }

    /**
     * Handler overload: the caller receives whatever the handler returns, so the response is
     * reported from inside WrappedResponseHandler, and no status-code error is noticed here.
     */
    @Trace(leaf = true)
    public<T, R extends T> T execute(
            HttpUriRequest request,
            ResponseHandler<R> responseHandler) throws Exception {
        boolean ret = ExecutionGuard.markActive(this);
        String uri = null;
        if(ret)
        {
            uri = HttpClientMetrics.buildExternalUri(request);
            doOutboundCAT(request);
            // The parameter is replaced by the wrapper before the delegated call, and only by the
            // owning call, so nested calls keep the handler they were given.
            responseHandler = new WrappedResponseHandler<R>(uri,responseHandler);
        }
        Object result = null;
        try
        {
            result = Inspecter.callOriginal();
        }
        catch(Exception ex)
        {
            if(ret)
            {
                handleExceptionExternal(uri);
                HttpClientMetrics.noticeRequestException(uri,request,ex);
                ExecutionGuard.markInactive(this);
            }
            throw ex;
        }
        // The guard is released without reporting here, because reporting happens in the wrapper
        // when the handler runs.
        if(ret)
        {
            ExecutionGuard.markInactive(this);
        }
        return (T)result;
    }


    /**
     * Reports the response as external before passing it to the original handler, so the call is
     * recorded even if that handler throws; reporting failures never reach the caller.
     */
    public static class WrappedResponseHandler<T> implements ResponseHandler<T> {

        private final String uri;
        private final ResponseHandler<T> originalResponseHandler;

        public WrappedResponseHandler(String uri, ResponseHandler<T> originalResponseHandler) {
            this.uri = uri;
            this.originalResponseHandler = originalResponseHandler;
        }


        @Override
        public T handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            try {
                processResponse(this.uri,response);
            } catch (Throwable ex) {
                AgentProxy.getAgent().getLogger().debug(ex, "Unable to process response");
            }
            return originalResponseHandler.handleResponse(response);
        }

        /**
         * Differs from the outer class's processResponse only in its log message.
         */
        private static void processResponse(String uri,HttpResponse response)
        {
            try
            {
                ResponseInHeaders headers = new ResponseInHeaders(response);
                CalveVo.getAgent().getTracedMethod().reportAsExternal(HttpParameters.library("HttpClient").uri(uri).procedure("execute").inboundHeaders(headers).build());
            }
            catch(Throwable ex)
            {
                AgentProxy.getAgent().getLogger().debug(ex,"WrappedResponseHandler processResponse() ERROR : {}",ex.getMessage());
            }

        }

    }


    /**
     * Same flow as the two-argument handler overload; here the handler is wrapped before the
     * outbound headers are added, and neither step depends on the other.
     */
    @Trace(leaf = true)
    public <T, R extends T> T execute(HttpUriRequest request,
                                      ResponseHandler<R> responseHandler, HttpContext context)
            throws Exception {
        boolean ret = ExecutionGuard.markActive(this);
        String uri = null;
        if(ret)
        {
            uri = HttpClientMetrics.buildExternalUri(request);
            responseHandler = new WrappedResponseHandler<R>(uri,responseHandler);
            doOutboundCAT(request);
        }
        Object result = null;
        try
        {
            result = Inspecter.callOriginal();
        }
        catch(Exception ex)
        {
            if(ret)
            {
                handleExceptionExternal(uri);
                HttpClientMetrics.noticeRequestException(uri,request,ex);
                ExecutionGuard.markInactive(this);
            }
            throw ex;
        }
        if(ret)
        {
            ExecutionGuard.markInactive(this);
        }
        return (T)result;
    }

    /**
     * Host-style handler overload: the URI comes from buildRequestUri, failures go to
     * noticeHostException, and the wrapper reports the response.
     */
    @Trace(leaf = true)
    public <T, R extends T> T execute(
            HttpHost target, HttpRequest request, ResponseHandler<R> responseHandler)
            throws Exception {
        boolean ret = ExecutionGuard.markActive(this);
        String uri = null;
        if(ret)
        {
            uri = HttpClientMetrics.buildRequestUri(request,target);
            responseHandler = new WrappedResponseHandler<R>(uri,responseHandler);
            doOutboundCAT(request);
        }
        Object result = null;
        try
        {
            result = Inspecter.callOriginal();
        }
        catch(Exception ex)
        {
            if(ret)
            {
                handleExceptionExternal(uri);
                HttpClientMetrics.noticeHostException(uri,target, request, ex);
                ExecutionGuard.markInactive(this);
            }
            throw ex;
        }
        if(ret)
        {
            ExecutionGuard.markInactive(this);
        }
        return (T)result;
    }


    /**
     * Same as the overload above, with an added HttpContext parameter that the instrumentation
     * itself never reads.
     */
    @Trace(leaf = true)
    public <T, R extends T> T execute(
            HttpHost target, HttpRequest request, ResponseHandler<R> responseHandler,HttpContext context)
            throws Exception {
        boolean ret = ExecutionGuard.markActive(this);
        String uri = null;
        if(ret)
        {
            uri = HttpClientMetrics.buildRequestUri(request,target);
            responseHandler = new WrappedResponseHandler<R>(uri,responseHandler);
            doOutboundCAT(request);
        }
        Object result = null;
        try
        {
            result = Inspecter.callOriginal();
        }
        catch(Exception ex)
        {
            if(ret)
            {
                handleExceptionExternal(uri);
                HttpClientMetrics.noticeHostException(uri,target, request, ex);
                ExecutionGuard.markInactive(this);
            }
            throw ex;
        }
        if(ret)
        {
            ExecutionGuard.markInactive(this);
        }
        return (T)result;
    }
    
}
