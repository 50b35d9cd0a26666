/*
 * Adds the agent's RequestListener to the context and logs the outcome, then continues with
 * Inspecter.callOriginal. The concrete context class supplies getPath and addListener, which are
 * used here only for registration and the log message.
 */
package org.apache.catalina.core;

import com.zenbevex.agent.plugin.glassfish3_1.RequestListener;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.EventListener;

@Inspect
public abstract class StandardContext  {

    protected void contextListenerStart() {
        // Register the agent's request listener before the original listeners start
        try {

            this.addListener(new RequestListener());
            CalveVo.getAgent().getLogger().debug("Registered ServletRequestListener for {} : {}", this.getClass(), this.getPath());
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug(t, "Error registering ServletRequestListener for {}", this.getClass());
        }
        // Reached on both the success and failure paths, after the registration attempt.
        Inspecter.callOriginal();
    }

    public abstract String getPath();

    public abstract  void addListener(EventListener eventListener);
}
