/*
 * Intercepts the request's startAsync so that each context it returns gets a newly made listener
 * and is passed to a suspend call before being handed back. Both the asyncContext field and
 * getResponse are declared but not used here.
 */
package org.apache.catalina.connector;

import com.zenbevex.agent.plugin.tomcat7.AsyncListenerFactory;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.AsyncContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.core.AsyncContextImpl;

@Inspect
public abstract class Request implements HttpServletRequest {

    /**
     * Volatile, so a write from one thread is seen by reads on other threads.
     */
    protected volatile AsyncContextImpl asyncContext;

    public AsyncContext startAsync(ServletRequest request, ServletResponse response) {

        // Runs the original startAsync, then attaches the agent's listener to the returned context.
        AsyncContext context = (AsyncContext) Inspecter.callOriginal();

        context.addListener(AsyncListenerFactory.createListener());
        // Runs after addListener, so the context it receives already carries the listener.
        AgentProxy.asyncApi.suspendAsync(context);
        CalveVo.getAgent().getLogger().debug("Added async listener");

        return context;
    }


    public abstract org.apache.catalina.connector.Response getResponse();
}
