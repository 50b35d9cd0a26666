/*
 * Wraps startAsync: the context obtained from Inspecter.callOriginal() gets a listener from
 * AsyncListenerProvider and is returned unchanged, while any failure adding it is only logged at
 * debug level.
 */
package weblogic.servlet.internal;

import com.zenbevex.agent.plugin.weblogic12.AsyncListenerProvider;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Map;

import javax.servlet.AsyncContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Hook for weblogic: ServletRequestImpl
 * Methods: startAsync(ServletRequest req,ServletResponse resp)
 */
@Inspect
public abstract class ServletRequestImpl {

	public AsyncContext startAsync(ServletRequest req, ServletResponse resp) {
        AsyncContext asyncContext = (AsyncContext) Inspecter.callOriginal();

        try{
            // Throwable is caught so that a listener problem never stops the context from reaching
            // the caller.
            asyncContext.addListener(AsyncListenerProvider.getListener());
        }catch (Throwable throwable){
            CalveVo.getAgent().getLogger().debug("set listener error",new Object[]{throwable});
        }

        return asyncContext;
	}

	public abstract ServletResponseImpl getResponse();

	public abstract Map getParameterMap();

}
