/*
 * Woven over Jetty's Server. doStart registers a JettySampler, and handle and handleAsync wrap the
 * dispatch returned by Inspecter.callOriginal with ServerHelper.preHandle and postHandle.
 */
package org.eclipse.jetty.server;

import com.zenbevex.agent.plugin.jetty9.ServerHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.util.thread.ThreadPool;

@Inspect
public abstract class Server {

    /**
     * The sampler is registered before the original start runs, and it is sampled once per minute.
     * The registerCloseable call files it under the implementation title.
     */
    protected void doStart() {
        AgentProxy.instrumentation.registerCloseable(Inspecter.getImplementationTitle(), AgentProxy.privateApi
                .addSampler(new JettySampler(this), 1, TimeUnit.MINUTES));
        Inspecter.callOriginal();
    }

    /**
     * preHandle runs only when no action is started yet. postHandle sits in finally and runs for
     * any non-null request, even when preHandle was skipped or the original call threw.
     */
    public void handle(HttpChannel connection) {
        Request request = connection.getRequest();
        boolean notYet = !AgentProxy.getAgent().getAction().isStarted();
        if (null != request && notYet) {
            ServerHelper.preHandle(request);
        }
        try {
            Inspecter.callOriginal();
        } finally {
            if (null != request) {
                ServerHelper.postHandle(request);
            }
        }
    }

    /**
     * Unlike handle, postHandle runs only if this call ran preHandle, so an async dispatch never
     * ends tracking that was started earlier.
     */
    public void handleAsync(HttpChannel connection) {
        Request request = connection.getRequest();
        boolean notYet = !AgentProxy.getAgent().getAction().isStarted();
        if (null != request && notYet) {
            ServerHelper.preHandle(request);
        }
        try {
            Inspecter.callOriginal();
        } finally {
            if (null != request && notYet) {
                ServerHelper.postHandle(request);
            }
        }
    }

    public abstract Connector[] getConnectors();

    public abstract ThreadPool getThreadPool();

    public static String getVersion() {
        return (String) Inspecter.callOriginal();
    }
}
