/*
 * Static hooks bracket Jetty 7 request handling. At start, a resumed continuation goes to the
 * async API; otherwise the agent action is initialized with adapted request and response. At end,
 * a started continuation is suspended, then the action is destroyed.
 */
package com.zenbevex.agent.plugin.jetty7;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.weaver.CatchAndLog;

import org.eclipse.jetty.server.AsyncContinuation;
import org.eclipse.jetty.server.Request;

public class Jetty7RequestHook {

    @CatchAndLog
    public static void onRequestStart(Request request){
        AsyncContinuation asyncContinuation = request.getAsyncContinuation();

        // 异步处理
        if(asyncContinuation != null && asyncContinuation.isResumed()){
            AgentProxy.asyncApi.resumeAsync(asyncContinuation);
        }else {
            // A null continuation, or one not resumed, counts as a new request.
            AgentProxy.getAgent().getAction(true).requestInitialized(new RequestAdapter(request), new ResponseAdapter(request.getResponse()));
        }
    }

    @CatchAndLog
    public static void onRequestEnd(Request request){
        AsyncContinuation asyncContinuation = request.getAsyncContinuation();

        if(asyncContinuation != null && asyncContinuation.isAsyncStarted()){
            AgentProxy.asyncApi.suspendAsync(asyncContinuation);
        }
        // This runs on every end call, whether or not the request went async.
        AgentProxy.getAgent().getAction().requestDestroyed();
    }
}
