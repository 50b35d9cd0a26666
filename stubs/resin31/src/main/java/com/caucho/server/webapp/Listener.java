// Stand-in for com.caucho.server.webapp.Listener (Resin 3.1), not the library.
package com.caucho.server.webapp;

public class Listener {

    private Class<?> listenerClass;

    public void setListenerClass(Class<?> listenerClass) {
        this.listenerClass = listenerClass;
    }

    public Object createListenerObject() throws Exception {
        return listenerClass == null ? null : listenerClass.newInstance();
    }
}
