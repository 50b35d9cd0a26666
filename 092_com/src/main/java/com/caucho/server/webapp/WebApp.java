/*
 * Hooks web-app initialisation so that a RequestListener is added to the app's listeners before
 * Inspecter.callOriginal is reached. Through that listener the agent sees each servlet request of
 * this context.
 */
package com.caucho.server.webapp;

import com.zenbevex.agent.plugin.resin3.RequestListener;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class WebApp {
    public void init() {
        // A single listener instance serves every request of this web app, because the anonymous
        // Listener returns it instead of creating a new one.
        final RequestListener requestListener = new RequestListener();

        // Registers the agent's request listener before the original init runs
        Listener listener = new Listener() {
            @Override
            public Object createListenerObject() throws Exception {
                return requestListener;
            }
        };

        CalveVo.getAgent().getLogger().debug("Registering Resin request listener for context: {0}", getContextPath());
        addListener(listener);
        Inspecter.callOriginal();
    }

    public void addListener(Listener paramListener) {
        Inspecter.callOriginal();
    }

    public abstract String getContextPath();
}
