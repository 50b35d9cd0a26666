/*
 * Advice on the container's StandardContext that, before running the original
 * setApplicationEventListeners, builds a listener array with a JbossServletRequestListener
 * appended, so request-end handling can be added for each context.
 */
package org.apache.catalina.core;

import com.zenbevex.agent.plugin.jboss7.JbossServletRequestListener;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Arrays;

@Inspect()
public abstract class StandardContext extends ContainerBase {
    public void setApplicationEventListeners(Object[] listeners) {
        try {

            CalveVo.getAgent().getLogger().debug("Registering request listener for {}", this);
            // A null array is left as it is, and no listener is appended.
            if (listeners != null) {
                // The copy is one slot longer, with earlier listeners kept in order. For example,
                // 3 listeners give an array of 4 whose index 3 receives the new listener.
                Object[] newListeners = Arrays.copyOf(listeners,listeners.length+1);
                newListeners[newListeners.length-1] = new JbossServletRequestListener();
                listeners = newListeners;
            }
        }
        catch(Throwable t) {

            AgentProxy.getAgent().getLogger().debug(t,"StandardContext setApplicationEventListeners() ERROR : {}",t.getMessage());
        }
        Inspecter.callOriginal();
    }


    public abstract String getPath();
}
