/*
 * When listeners are set on a context, appends a RequestListener to the array before
 * Inspecter.callOriginal() is invoked.
 */
package org.apache.catalina.core;

import com.zenbevex.agent.plugin.jboss4.RequestListener;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Arrays;

@Inspect
public abstract class StandardContext extends ContainerBase {
    public abstract String getPath();

    public void setApplicationEventListeners(Object[] listeners) {
        CalveVo.getAgent().getLogger().debug("Registering request listener for {}", this);

        // A null array is left as it is, so no listener is added; otherwise two listeners become a
        // copy of three with RequestListener at index 2.
        if (listeners != null) {
            listeners = Arrays.copyOf(listeners, listeners.length + 1);
            listeners[listeners.length - 1] = new RequestListener();
        }
        Inspecter.callOriginal();
    }
}
