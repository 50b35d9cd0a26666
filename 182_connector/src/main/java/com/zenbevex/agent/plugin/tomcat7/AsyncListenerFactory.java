package com.zenbevex.agent.plugin.tomcat7;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.weaver.CatchAndLog;

import java.io.IOException;

import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;

/**
 * Gives the agent's AsyncListener, which completes or errors the async action of a Tomcat 7 request.
 */
public final class AsyncListenerFactory {
    private static final AsyncListener ASYNC_LISTENER = new AsyncListener() {
        @Override
        @CatchAndLog
        public void onComplete(AsyncEvent event) throws IOException {
            try {
                AgentProxy.asyncApi.completeAsync(event.getAsyncContext());
            } catch (Throwable t) {
                AgentProxy.getAgent().getLogger().debug(t, "com.zenbevex.agent.plugin.tomcat7.AsyncListenerFactory AsyncListener method onComplete error: {}", t.getMessage());
            }
        }

        @Override
        public void onTimeout(AsyncEvent event) throws IOException {
        }

        @Override
        @CatchAndLog
        public void onError(AsyncEvent event) throws IOException {
            try {
                AgentProxy.asyncApi.errorAsync(event.getAsyncContext(), event.getThrowable());
            } catch (Throwable t) {
                AgentProxy.getAgent().getLogger().debug(t, "com.zenbevex.agent.plugin.tomcat7.AsyncListenerFactory AsyncListener method onError error: {}", t.getMessage());
            }
        }

        @Override
        public void onStartAsync(AsyncEvent event) throws IOException {
        }
    };

    public static AsyncListener createListener() {
        return ASYNC_LISTENER;
    }
}
