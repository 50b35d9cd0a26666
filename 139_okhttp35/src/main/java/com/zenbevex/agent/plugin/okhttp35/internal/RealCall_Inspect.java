/*
 * Instruments OkHttp's RealCall so that synchronous and asynchronous calls are traced and each
 * finished exchange is reported as an external call. execute and enqueue add tracing around the
 * original code and change nothing else. getResponseWithInterceptorChain runs the original chain.
 * On success it reports the request URI together with the response headers. If the chain throws an
 * UnknownHostException, it reports a fixed UnknownHost URI and then rethrows. The nested AsyncCall
 * inspection takes a token when the async call is built and links it on the worker thread in
 * execute.
 */
package com.zenbevex.agent.plugin.okhttp35.internal;

import com.zenbevex.agent.plugin.okhttp35.InboundWrapper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.GenericParameters;
import com.calvevo.api.agent.datastore.HttpParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.io.IOException;
import java.net.URI;
import java.net.UnknownHostException;

import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@Inspect(originalName = "okhttp3.RealCall", type = MatchType.ExactClass)
abstract class RealCall_Inspect {

    /**
     * Bound to the original call's request field; its URL is what gets reported after the chain
     * returns.
     */
    final Request originalRequest = (Request) Inspecter.callOriginal();

    @Trace
    public Response execute() throws IOException {
        return (Response) Inspecter.callOriginal();
    }

    @Trace
    public void enqueue(Callback responseCallback) {
        Inspecter.callOriginal();
    }


    private static void handleUnknownHost(Exception e){
        try{
            if(e instanceof UnknownHostException){
                CalveVo.getAgent().getTracedMethod().reportAsExternal(GenericParameters.library("OkHttp").uri("http://UnknownHost/".replaceAll("/", "%2F")).procedure("execute").build());
            }
        }catch (Throwable e1){
            // Reporting errors are only logged at debug, so the caller's original exception is
            // still the one rethrown.
            AgentProxy.getAgent().getLogger().debug("okHttp handleUnknownHost reportExternal error : {}", e1.getMessage());;
        }
    }

    private static void processResponse(URI requestUri, Response response){
        // A null response is not reported at all.
        if(response !=null) {
            CalveVo.getAgent().getTracedMethod().reportAsExternal(HttpParameters.library("OkHttp").uri(requestUri.toString().replaceAll("/", "%2F")).procedure("execute").inboundHeaders(new InboundWrapper(response)).build());
        }
    }

    @Trace
    Response getResponseWithInterceptorChain() throws Exception {
        Response response;
        try{
            response = (Response) Inspecter.callOriginal();
        }catch (Exception e){
            handleUnknownHost(e);
            // The same exception is rethrown after reporting, so callers see OkHttp's failure
            // unchanged.
            throw e;
        }
        // A failure while reporting must not turn a successful call into an error, so it is caught
        // and logged.
        try{
            processResponse(originalRequest.url().uri(), response);
        }catch (Throwable e){
            AgentProxy.getAgent().getLogger().debug("okHttp processResponse reportExternal error : {}", e.getMessage());;
        }
        return response;
    }


    @Inspect(originalName = "okhttp3.RealCall$AsyncCall", type = MatchType.ExactClass)
    abstract class AsyncCall_Inspect {

        @NewField
        private Token token = CalveVo.getAgent().getAction().getToken();

        AsyncCall_Inspect(Callback responseCallback) {}

        @Trace (async = true)
        protected void execute() {
            // The token is linked and expired once and then cleared, so a second execute does not
            // link it again.
            if (token != null) {
                token.linkAndExpire();
                token = null;
            }
            Inspecter.callOriginal();
        }

    }


}
