package org.eclipse.jetty.server;

import com.zenbevex.agent.plugin.jetty7.ServerHelper;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

/**
 * Jetty 7's server: each request it handles, or resumes, is an action (ServerHelper starts it, or resumes the
 * suspended continuation's, and ends or suspends it after).
 */
@Inspect
public abstract class Server {

    public void handle(AbstractHttpConnection connection) {
        Request request = connection.getRequest();
        ServerHelper.preHandle(request);
        try {
            Inspecter.callOriginal();
        } finally {
            ServerHelper.postHandle(request);
        }
    }

    public void handleAsync(AbstractHttpConnection connection) {
        Request request = connection.getRequest();
        ServerHelper.preHandle(request);
        try {
            Inspecter.callOriginal();
        } finally {
            ServerHelper.postHandle(request);
        }
    }
}
