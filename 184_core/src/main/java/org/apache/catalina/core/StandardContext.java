/*
 * Hooks the web context's listener startup so that a request listener is added and logged before
 * the context's own startup steps run, using the context's addListener and getPath.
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
            // A new listener is created on each call, so each run of this method adds another one.
            addListener(new RequestListener());
            CalveVo.getAgent().getLogger().debug("Registered ServletRequestListener for {} : {}", new Object[]{getClass(), getPath()});
        } catch (Throwable ex) {
            CalveVo.getAgent().getLogger().debug(ex, "Error registering ServletRequestListener for {}", new Object[]{getClass()});
        }
        // run the original method body
        Inspecter.callOriginal();
    }

    public abstract void addListener(EventListener paramEventListener);

    public abstract String getPath();
}
