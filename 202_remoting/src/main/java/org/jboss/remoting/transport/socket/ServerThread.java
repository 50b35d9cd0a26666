/*
 * Once the intercepted versionedRead has deserialized a request, reads the metadata and metric key
 * that the client-side invoke placed in its payload. When both are present, the metadata is fed to
 * the current transaction state and the key becomes the action name, which ties the server-side
 * action to the remote EJB method.
 */
package org.jboss.remoting.transport.socket;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;
import java.io.InputStream;

import org.jboss.remoting.InvocationRequest;
import org.jboss.remoting.ServerInvoker;

@Inspect()
public abstract class ServerThread {
    @Trace(dispatcher = true)
    protected Object versionedRead(InputStream inputStream, ServerInvoker invoker, ClassLoader classLoader, int version) throws IOException, ClassNotFoundException {
        CalveVo.getAgent().getLogger().debug("JBoss EJB: ServerThread.versionedRead");
        // The original read runs first, since only its result can carry the payload.
        Object obj = Inspecter.callOriginal();

        if (obj instanceof InvocationRequest) {
            InvocationRequest req = (InvocationRequest) obj;

            // A null payload or a payload with only one of the two keys is left unprocessed.
            if (req.getRequestPayload() != null && req.getRequestPayload().containsKey("__NBS_TRANSACTION_OUT_HEADER__") && req.getRequestPayload().containsKey("__NBS_TRANSACTION_METRIC_KEY__")) {
                String metadata = (String) req.getRequestPayload().get("__NBS_TRANSACTION_OUT_HEADER__");
                String key = (String) req.getRequestPayload().get("__NBS_TRANSACTION_METRIC_KEY__");
                CalveVo.getAgent().getLogger().debug("JBoss EJB: __NBS_TRANSACTION_OUT_HEADER__: " + metadata);
                AgentProxy.getAgent().getAction().getTransactionState().processRequestMetadata(metadata);

                // e.g. the key "com.example.Foo/bar" names the action under "EJB" at CUSTOM_HIGH
                // priority.
                AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.CUSTOM_HIGH, true, "EJB", new String[]{key});
                AgentProxy.getAgent().getAction().convertToWebAction();
            }
        }

        return obj;
    }
}
