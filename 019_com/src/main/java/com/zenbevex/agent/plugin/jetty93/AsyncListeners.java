/*
 * Keeps one shared AsyncListener that reports the end of asynchronous servlet work to the agent's
 * async API. Completion calls completeAsync with the event's context, and errors call errorAsync
 * with the context and the event's throwable. Timeout and start events do nothing.
 */
package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.weaver.CatchAndLog;

import java.io.IOException;

import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;

/**
 * Listener for completing async requests.
 */
public final class AsyncListeners {
    /**
     * One instance is added to every async context, which works because the listener keeps no
     * per-request state.
     */
    private static final AsyncListener listener = new AsyncListener() {
        @Override
        @CatchAndLog
        public void onComplete(AsyncEvent event) throws IOException {
            AgentProxy.asyncApi.completeAsync(event.getAsyncContext());
        }

        // Timeouts are not reported on their own here.
        @Override
        public void onTimeout(AsyncEvent event) throws IOException {
        }

        @Override
        @CatchAndLog
        public void onError(AsyncEvent event) throws IOException {
            AgentProxy.asyncApi.errorAsync(event.getAsyncContext(), event.getThrowable());
        }

        @Override
        public void onStartAsync(AsyncEvent event) throws IOException {
        }
    };

    public static AsyncListener getListener() {
        return listener;
    }
}
