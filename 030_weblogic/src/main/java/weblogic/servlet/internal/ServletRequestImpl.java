/*
 * Intercepts startAsync so each async context the server creates gets the agent's shared listener.
 */
package weblogic.servlet.internal;

import com.zenbevex.agent.plugin.weblogic12.AsyncListenerProvider;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Map;

import javax.servlet.AsyncContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

@Inspect
public abstract class ServletRequestImpl {

    public abstract ServletResponseImpl getResponse();

    public abstract Map getParameterMap();

    public AsyncContext startAsync(ServletRequest req, ServletResponse resp){
        // The listener can only be added after the server has built the context that this call
        // returns.
        AsyncContext asyncContext = (AsyncContext) Inspecter.callOriginal();
        asyncContext.addListener(AsyncListenerProvider.getListener());
        return asyncContext;
    }
}
