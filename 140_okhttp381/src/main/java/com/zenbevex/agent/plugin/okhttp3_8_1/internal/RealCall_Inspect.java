/*
 * Hooks okhttp3.RealCall so calls are traced and each completed exchange is reported to the agent
 * as an external call. Synchronous execute and asynchronous enqueue are traced as they run, while
 * the interceptor-chain method reports the response against the URI of the call's original
 * request. An UnknownHostException is reported with a placeholder URI and then rethrown unchanged.
 * For async calls, the nested hook captures a token when the AsyncCall is built and links it when
 * execute later runs, so that work is tied to the action that enqueued it.
 */
package com.zenbevex.agent.plugin.okhttp3_8_1.internal;

import com.zenbevex.agent.plugin.okhttp3_8_1.InboundWrapper;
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

@Inspect(type = MatchType.ExactClass, originalName = "okhttp3.RealCall")
abstract class RealCall_Inspect {

    @Trace
    public  Response execute() throws IOException {
        return Inspecter.callOriginal();
    }

    @Trace
    public void enqueue(Callback responseCallback){
        Inspecter.callOriginal();
    }

    @Trace
    Response getResponseWithInterceptorChain() throws Exception{
        Response response;
        try {
            response = Inspecter.callOriginal();
        }catch (Exception e){
            // Only UnknownHostException is reported here; rethrowing keeps the caller's exception
            // behaviour as it was.
            handleUnknownHost(e);
            throw e;
        }
        // Reached only when the original call returned normally.
        processResponse(originalRequest.url().uri(), response);
        return response;
    }

    private static void handleUnknownHost(Exception e){
        if(e instanceof UnknownHostException){
            try {
                // Reporting errors are caught and logged at debug level so instrumentation never
                // breaks the HTTP call.
                CalveVo.getAgent().getTracedMethod().reportAsExternal(GenericParameters.library("OkHttp")
                        .uri("http:%2F%2FUnknownHost%2F")
                        .procedure("execute")
                        .build());
            }catch (Throwable throwable){
                AgentProxy.getAgent().getLogger().debug(e,"okhttp38 RealCall_Inspect handleUnknownHost ERROR : {}",e.getMessage());
            }
        }

    }

    @Inspect(type = MatchType.ExactClass, originalName = "okhttp3.RealCall$AsyncCall")
    abstract class AsyncCall_Inspect{
        @NewField
        private Token token;

        AsyncCall_Inspect(Callback responseCallback) {
            // Captured in the constructor, that is, on the thread that creates the AsyncCall,
            // before it is handed off.
            token = CalveVo.getAgent().getAction().getToken();
        }

        @Trace(async = true)
        protected void execute(){
            try {
                // The null check plus clearing the field means the token is linked and expired at
                // most once per AsyncCall.
                if (token != null) {
                    token.linkAndExpire();
                    token = null;
                }
            }catch (Throwable ex){
                AgentProxy.getAgent().getLogger().debug(ex,"okhttp38 RealCall_Inspect execute ERROR : {}",ex.getMessage());
            }
            Inspecter.callOriginal();
        }
    }

    private static void processResponse(URI requestUri, Response response) {
        if (response != null) {
            try {
                String url = "http:%2F%2FUnknownHost%2F";
                if(requestUri != null) {
                    url = requestUri.toString().replace("/","%2F");
                }
                CalveVo.getAgent().getTracedMethod().reportAsExternal(HttpParameters.library("OkHttp")
                        .uri(url)
                        .procedure("execute")
                        .inboundHeaders(new InboundWrapper(response))
                        .build());
            }catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e,"okhttp38 RealCall_Inspect processResponse ERROR : {}",e.getMessage());
            }
        }
    }

    /**
     * Initialising with callOriginal binds this field to the real call's originalRequest.
     */
    final Request originalRequest = Inspecter.callOriginal();
}
