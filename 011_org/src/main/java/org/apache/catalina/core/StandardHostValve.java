/*
 * Ends the agent's current action for a request whose init event fired but whose destroy event did
 * not. The flag is reset before delegating, set by the Context hooks during the call, then checked
 * afterwards.
 */
package org.apache.catalina.core;

import com.zenbevex.agent.plugin.tomcat_request_listener.RequestListenerDestoryHolder;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;

@Inspect
final class StandardHostValve {

    public final void invoke(Request request, Response response) throws IOException, ServletException {
        // Start from false so a value left on this thread by earlier work cannot trigger a
        // cleanup.
        RequestListenerDestoryHolder.requestDestroyedNeeded.set(Boolean.valueOf(false));
        // Captured before delegating so the cleanup skips a request that was async on entry and
        // ended in error.
        boolean asyncAtStart = request.isAsync();
        try {
            Inspecter.callOriginal();
        } finally {
            try {
                // The container skipped the destroy event for a completed synchronous request: end the action here.
                if ((RequestListenerDestoryHolder.requestDestroyedNeeded.get().booleanValue()) && (!request.isAsync()) && ((!asyncAtStart) || (!response.isError()))) {
                    // Acts only when an action exists for this thread; with none there is nothing
                    // to destroy.
                    Action action = AgentProxy.getAgent().getAction(false);
                    if (action != null) {
                        AgentProxy.getAgent().getLogger().debug("Missing required requestDestroyed call. Manually destroying action: {}", new Object[]{action});
                        action.requestDestroyed();
                    }
                }
            } finally {
                // Cleared in its own finally so the flag resets even if the lookup or
                // requestDestroyed throws.
                RequestListenerDestoryHolder.requestDestroyedNeeded.set(Boolean.valueOf(false));
            }
        }
    }
}
