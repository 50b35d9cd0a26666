/*
 * Supplies one shared servlet AsyncListener that reports async completion and errors to the
 * agent's async API, passing the event's AsyncContext so the agent can match it to the suspended
 * request.
 */
package com.zenbevex.agent.plugin.weblogic12;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.weaver.CatchAndLog;

import java.io.IOException;

import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;

public final class AsyncListenerProvider {
    /**
     * One stateless instance is handed to every caller of getListener, so it must not hold
     * per-request data.
     */
    private static final AsyncListener listener = new AsyncListener() {
        @CatchAndLog
        public void onComplete(AsyncEvent asyncEvent) throws IOException {
            AgentProxy.asyncApi.completeAsync(asyncEvent.getAsyncContext());
        }

        public void onTimeout(AsyncEvent asyncEvent) throws IOException {
        }

        @CatchAndLog
        public void onError(AsyncEvent asyncEvent) throws IOException {
            AgentProxy.asyncApi.errorAsync(asyncEvent.getAsyncContext(),asyncEvent.getThrowable());
        }

        public void onStartAsync(AsyncEvent asyncEvent) throws IOException {
        }
    };

    public static AsyncListener getListener() {
        return listener;
    }
}
