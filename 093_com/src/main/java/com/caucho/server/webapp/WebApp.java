/*
 * Registers a new request listener on each web application when its init runs, before the original
 * initialization, so requests in that application get an Action. addListener forwards to the
 * original method and is declared so that init can call it. A failure to register is logged, and
 * init still proceeds.
 */
package com.caucho.server.webapp;

import com.a.a.a.a.CalvevoServletRequestListener;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.EventListener;

/**
 * registers the request listener when the web app is initialized
 */
@Inspect
public abstract class WebApp {
    public abstract String getContextPath();

    public void init() {
        try {
            CalvevoServletRequestListener req = new CalvevoServletRequestListener();
            CalveVo.getAgent().getLogger().debug("Registering Resin request listener for context: {0}", getContextPath());
            addListener(req);
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("WebApp.init error", t);
        }
        Inspecter.callOriginal();
    }

    public void addListener(EventListener listener) {
        Inspecter.callOriginal();
    }
}
