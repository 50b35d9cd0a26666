/*
 * On each web application's init, registers a new ResinRequestListener through the container's own
 * addListener and then runs the original init. Request start and end events for that context then
 * reach the agent.
 */
package com.caucho.server.webapp;

import com.zenbevex.agent.plugin.resin4.ResinRequestListener;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.EventListener;

@Inspect
public abstract class WebApp {

    //  WebApp Initialize
    public void init() {

        ResinRequestListener requestInstance = new ResinRequestListener();
        CalveVo.getAgent().getLogger().debug("Registering Resin request listener for context: {0}", new Object[]{getContextPath()});
        // Added before the original init code runs.
        this.addListener(requestInstance);

        Inspecter.callOriginal();

    }

    /**
     * Declared so init can call the container's real addListener; its body defers to the original.
     */
    public void addListener(EventListener listener) {
        Inspecter.callOriginal();
    }

    public abstract String getContextPath();
}
