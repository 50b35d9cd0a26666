/*
 * Holds one shared AsyncListener that forwards servlet async completion and error events to
 * AgentProxy.asyncApi, passing the event's AsyncContext and, for errors, its Throwable.
 * getListener returns that same instance on every call. Any exception from forwarding is caught
 * and logged at debug level, so it does not reach the container.
 */
package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.weaver.CatchAndLog;

import java.io.IOException;

import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;

public final class AsyncListenerFactory {

    /**
     * One instance with no fields is shared by all callers, since each event carries the
     * AsyncContext it concerns.
     */
    private static final AsyncListener listener = new AsyncListener() {
        @CatchAndLog
        public void onComplete(AsyncEvent asyncEvent) throws IOException {
            try {
                AgentProxy.asyncApi.completeAsync(asyncEvent.getAsyncContext());
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty93.AsyncListenerFactory AsyncListener method onComplete error: {}", e.getMessage());            }
        }

        // Timeout events are ignored; only completion and errors are forwarded.
        public void onTimeout(AsyncEvent asyncEvent) throws IOException {

        }

        @CatchAndLog
        public void onError(AsyncEvent asyncEvent) throws IOException {
            try {
                AgentProxy.asyncApi.errorAsync(asyncEvent.getAsyncContext(), asyncEvent.getThrowable());
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "com.zenbevex.agent.plugin.jetty93.AsyncListenerFactory AsyncListener method onError error: {}", e.getMessage());
            }
        }

        // Start-async events are also ignored.
        public void onStartAsync(AsyncEvent asyncEvent) throws IOException {

        }
    };

    public static AsyncListener getListener() {
        return listener;
    }

}
