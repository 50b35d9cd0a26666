/*
 * Registers a RequestListener before Inspecter.callOriginal() and logs the class and path at debug
 * level; a registration exception is logged and swallowed.
 */
package org.apache.catalina.core;

import com.zenbevex.agent.plugin.glassfish4.RequestListener;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.EventListener;

@Inspect
public abstract class StandardContext {
    protected void contextListenerStart() {
        try {
            addListener (new RequestListener());
            CalveVo.getAgent().getLogger().debug("Registered ServletRequestListener for {} : {}", new Object[]{getClass(), getPath()});
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "Error registering ServletRequestListener for {}", new Object[]{getClass()});
        }
        Inspecter.callOriginal();
    }
    /**
     * Abstract hooks used for the logged path and for adding the listener.
     */
    public abstract String getPath();
    public abstract void addListener(EventListener listener);
}
