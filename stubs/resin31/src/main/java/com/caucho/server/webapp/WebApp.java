// Stand-in for com.caucho.server.webapp.WebApp (Resin 3.1), not the library.
package com.caucho.server.webapp;

import java.util.ArrayList;
import java.util.List;

public class WebApp {

    private final String contextPath;

    protected final List<Listener> listeners = new ArrayList<Listener>();

    protected final List<Object> listenerObjects = new ArrayList<Object>();

    public WebApp(String contextPath) {
        this.contextPath = contextPath;
    }

    public void init() throws Exception {
        for (Listener listener : listeners) {
            Object object = listener.createListenerObject();
            if (object != null) {
                listenerObjects.add(object);
            }
        }
    }

    public void addListener(Listener listener) throws Exception {
        listeners.add(listener);
    }

    public String getContextPath() {
        return contextPath;
    }
}
