/*
 * Hooks the container's concrete request class at two points in a request's life. startAsync
 * attaches the single shared ResinAsyncListener to each new async context, so completion and error
 * events reach the agent. finishRequest hands the agent a ResinWebRequest over the underlying HTTP
 * request before the container's own finish code runs.
 */
package com.caucho.server.http;

import com.zenbevex.agent.plugin.resin4.ResinAsyncListener;
import com.zenbevex.agent.plugin.resin4.ResinWebRequest;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import javax.servlet.AsyncContext;
import javax.servlet.AsyncListener;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

@Inspect(type = MatchType.ExactClass, originalName = "com.caucho.server.http.HttpServletRequestImpl")
public class HttpServletRequestImpl_Inject {

    /**
     * finishRequest wraps this object; ResinRequestListener.buildRequest reads a field of the same
     * name from the same class by reflection.
     */
    private AbstractHttpRequest _request = (AbstractHttpRequest) Inspecter.callOriginal();


    /**
     *  Registers the shared async listener on the newly started async context.
     */
    public AsyncContext startAsync(ServletRequest servletRequest, ServletResponse servletResponse) {
        // The context is created first, so the listener goes onto the same context the caller gets
        // back.
        AsyncContext asyncContext = (AsyncContext) Inspecter.callOriginal();

        AsyncListener listener = ResinAsyncListener.getListener();
        asyncContext.addListener(listener);
        CalveVo.getAgent().getLogger().debug("Add async listener: {0}", new Object[]{listener.getClass()});

        return asyncContext;
    }

    protected void finishRequest() throws IOException {
        // Set before the original finish code runs, so the agent holds the request while finishing
        // takes place.
        CalveVo.getAgent().getAction().setWebRequest(new ResinWebRequest(_request));
        Inspecter.callOriginal();
    }
}
