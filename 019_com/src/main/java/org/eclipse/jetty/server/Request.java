package org.eclipse.jetty.server;

import com.zenbevex.agent.plugin.jetty93.AsyncListeners;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.AsyncContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Async tracking for Jetty requests.
 */
@Inspect
public abstract class Request implements HttpServletRequest {

    /**
     * Track asynchronously serviced requests.  Once the request has been started asynchronously, the agent's
     * listener is added so that completion and errors of the asynchronous servicing are reported.
     */
    @Override
    public javax.servlet.AsyncContext startAsync(ServletRequest pRequest, ServletResponse pResponse) {
        // The listener is added after the original call returns, so it is attached to the context
        // that was actually started.
        AsyncContext asyncContext = (AsyncContext) Inspecter.callOriginal();
        // register the agent's listener on the started async context
        asyncContext.addListener(AsyncListeners.getListener());
        CalveVo.getAgent().getLogger().debug("Added async listener", new Object[0]);
        return asyncContext;
    }

    /**
     * Adds the agent's listener once the request has been started asynchronously, so that completion and
     * errors of the asynchronous servicing are reported.
     */
    @Override
    public javax.servlet.AsyncContext startAsync() {
        // Same handling as the two-argument overload, so completion and errors are reported
        // whichever variant the application calls.
        AsyncContext asyncContext = (AsyncContext) Inspecter.callOriginal();
        // register the agent's listener on the started async context
        asyncContext.addListener(AsyncListeners.getListener());
        CalveVo.getAgent().getLogger().debug("Added async listener", new Object[0]);
        return (asyncContext);
    }

    /**
     * These abstract declarations let the woven code call Jetty's own methods, such as getResponse
     * in Server.handle.
     */
    public abstract HttpChannelState getHttpChannelState();
    public abstract Response getResponse();

}
