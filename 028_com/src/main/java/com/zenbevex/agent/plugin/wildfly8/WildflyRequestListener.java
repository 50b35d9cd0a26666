/*
 * Tells the agent when each HTTP request starts and ends, and keeps async requests on one tracked
 * action across container dispatches. When a request ends, any error exception the container
 * attached is reported first; if async processing has started, the async context is suspended
 * before the agent closes the request. When a request starts as a dispatch of an already started
 * async context, that context is resumed and no new request is opened. Otherwise the request is
 * wrapped and its Undertow response is looked up for the agent. Both callbacks carry CatchAndLog.
 */
package com.zenbevex.agent.plugin.wildfly8;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.weaver.CatchAndLog;

import io.undertow.server.HttpServerExchange;
import io.undertow.servlet.handlers.ServletRequestContext;
import io.undertow.servlet.spec.AsyncContextImpl;
import io.undertow.servlet.spec.HttpServletRequestImpl;
import io.undertow.servlet.spec.HttpServletResponseImpl;

import javax.servlet.AsyncContext;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class WildflyRequestListener implements ServletRequestListener
{

    @CatchAndLog
    public void requestDestroyed(ServletRequestEvent sre)
    {
        /* 捕获当前request中的异常 */
        Throwable attribute = (Throwable) sre.getServletRequest().getAttribute("javax.servlet.error.exception");
        // The error check runs before the HttpServletRequest check, so an exception is reported
        // even for a non-HTTP request that returns early below.
        if (attribute != null)
        {
            CalveVo.noticeError(attribute);
        }
        HttpServletRequest request = this.requestOf(sre);
        if (request == null)
        {
            return;
        }
        /* 挂起异步 */
        if (request.isAsyncStarted())
        {
            AsyncContext asyncContext = request.getAsyncContext();
            if (asyncContext != null)
            {
                // Suspension happens before the agent's requestDestroyed call, so the async
                // context is handed off while the request is still open.
                AgentProxy.asyncApi.suspendAsync(asyncContext);
            }
        }
        AgentProxy.getAgent().getAction().requestDestroyed();
    }

    @CatchAndLog
    public void requestInitialized(ServletRequestEvent sre)
    {
        HttpServletRequest request = this.requestOf(sre);
        if (request == null)
        {
            return;
        }
        /* 恢复异步 */
        if (request instanceof HttpServletRequestImpl)
        {
            AsyncContextImpl contextInternal = ((HttpServletRequestImpl) request).getAsyncContextInternal();
            // The instanceof test also rejects a null internal context, since instanceof is false
            // for null.
            if (contextInternal instanceof AsyncContextImpl
                    && ((AsyncContextImpl) contextInternal).isDispatched())
            {
                AgentProxy.asyncApi.resumeAsync(contextInternal);
                // Returning here skips requestInitialized, so a redispatched async request does
                // not start a second request in the agent.
                return;
            }
        }
        // getResponse can return null, and that null is passed to the agent as is.
        AgentProxy.getAgent().getAction().requestInitialized(this.wrap(request), this.getResponse(request));
    }

    private HttpServletRequest requestOf(ServletRequestEvent event)
    {
        if (event.getServletRequest() instanceof HttpServletRequest)
        {
            return (HttpServletRequest) event.getServletRequest();
        }
        return null;
    }

    private WildflyRequest wrap(HttpServletRequest request)
    {
        return new WildflyRequest(request);
    }

    private WildflyResponse getResponse(HttpServletRequest request)
    {
        // Null comes back for any non-Undertow request, an exchange without a
        // ServletRequestContext, or a response that is not HttpServletResponseImpl.
        if (request instanceof HttpServletRequestImpl)
        {
            HttpServerExchange exchange = ((HttpServletRequestImpl) request).getExchange();
            ServletRequestContext attachment = exchange.getAttachment(ServletRequestContext.ATTACHMENT_KEY);
            if (attachment != null)
            {
                ServletResponse servletResponse = attachment.getServletResponse();
                if (servletResponse instanceof HttpServletResponseImpl)
                {
                    return new WildflyResponse((HttpServletResponseImpl) servletResponse);
                }
            }
        }
        return null;
    }
}
