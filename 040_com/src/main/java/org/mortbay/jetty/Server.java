/*
 * Instruments Jetty's Server. On start it registers a sampler that runs once a minute. Around each
 * request it tells the agent that handling has begun, invokes the original handling, and always
 * reports the request as destroyed. Any failure is then rethrown with its type kept where the
 * method signature allows.
 */
package org.mortbay.jetty;

import com.zenbevex.agent.plugin.jetty6.JettyConnectionAdapter;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletException;

import org.mortbay.thread.ThreadPool;
import org.mortbay.util.ajax.Continuation;

@Inspect
public abstract class Server {


    protected void doStart() {
        // The sampler handle is registered as a closeable under the implementation title before
        // the original doStart runs.
        AgentProxy.instrumentation.registerCloseable(Inspecter.getImplementationTitle(), AgentProxy.privateApi.addSampler(new JettySampler(this), 1, TimeUnit.MINUTES));
        Inspecter.callOriginal();
    }

    public void handle(HttpConnection connection) throws IOException, ServletException {
        final Continuation continuation = connection.getRequest().getContinuation();
        // A resumed continuation resumes the agent's earlier async context instead of starting a
        // new request, so no adapter is built.
        if (continuation != null && continuation.isResumed()) {
            AgentProxy.asyncApi.resumeAsync(continuation);
        } else {
            JettyConnectionAdapter adapter = new JettyConnectionAdapter(connection);
            AgentProxy.getAgent().getAction(true).requestInitialized(adapter, adapter);
        }
        Throwable failure = null;
        try {
            Inspecter.callOriginal();
        } catch (RetryRequest r) {
            final Continuation retryContinuation = connection.getRequest().getContinuation();
            if (retryContinuation != null) {
                AgentProxy.asyncApi.suspendAsync(retryContinuation);
            }
            AgentProxy.getAgent().getAction().requestDestroyed();
            throw r;
        } catch (Throwable throwable) {
            // The failure is held so that requestDestroyed still runs before it propagates.
            failure = throwable;
        }
        try {
            AgentProxy.getAgent().getAction().requestDestroyed();
        } catch (Throwable throwable) {
            // Logged only at debug level, so a failure here never replaces the request's own
            // failure.
            AgentProxy.getAgent().getLogger().debug("org.mortbay.jetty.Server method handle :", throwable.getMessage());
        }
        if (failure instanceof IOException) {
            throw (IOException) failure;
        }
        if (failure instanceof ServletException) {
            throw (ServletException) failure;
        }
        if (failure instanceof RuntimeException) {
            throw (RuntimeException) failure;
        }
        if (failure instanceof Error) {
            throw (Error) failure;
        }
        // Other checked throwables are wrapped because handle declares only IOException and
        // ServletException.
        if (failure != null) {
            throw new ServletException(failure);
        }
    }


    public abstract Connector[] getConnectors();

    public abstract ThreadPool getThreadPool();

    public static String getVersion() {
        return (String) Inspecter.callOriginal();
    }
}
