package org.eclipse.jetty.server;

import com.zenbevex.agent.plugin.jetty93.JettyHooks;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.util.thread.ThreadPool;

/**
 * Registers the Jetty sampler on start and tracks requests when no ContextHandler has been detected.
 */
@Inspect
public abstract class Server {
    protected void doStart() {
        // The sampler is registered once per doStart and runs every minute, before Jetty's own
        // start proceeds.
        AgentProxy.privateApi.addSampler(new JettySampler(this), 1, TimeUnit.MINUTES);
        Inspecter.callOriginal();
    }

    public void handle(HttpChannel connection) {
        Request request = connection.getRequest();
        final boolean started = AgentProxy.getAgent().getAction().isStarted();
        final boolean initialized = JettyHooks.isInitialized();

        // Only track here if no action is running and ContextHandler is not doing it
        final boolean needToAsync = request!=null && !started && !initialized;

        if (needToAsync) {
            JettyHooks.beginRequest(request, request.getResponse());
        }

        try {
            Inspecter.callOriginal();
        } finally {
            // finally makes sure the request is ended even when handling throws.
            if (needToAsync) {
                JettyHooks.endRequest(request);
            }
        }
    }



    public abstract Connector[] getConnectors();
    public abstract ThreadPool getThreadPool();


    public static String getVersion() {
        return (String) Inspecter.callOriginal();
    }
}
