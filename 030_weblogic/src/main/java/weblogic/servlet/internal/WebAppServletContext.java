/*
 * Wraps WebLogic's request execution in a dispatcher trace. Before the server runs the request, it
 * attaches request and response wrappers to the current agent action, each only if not yet set.
 * Afterwards it reports any servlet error exception, suspends tracking when the request went
 * async, and adds outgoing response headers.
 */
package weblogic.servlet.internal;

import com.zenbevex.agent.plugin.weblogic12.RequestWrapper;
import com.zenbevex.agent.plugin.weblogic12.ResponseWrapper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.AsyncContext;
import javax.servlet.http.HttpServletRequest;

@Inspect
public abstract class WebAppServletContext {

    @Trace(dispatcher = true)
    void execute(ServletRequestImpl req, ServletResponseImpl rsp) {

        HttpServletRequest httpServletRequest = getHttpServletRequest(req);

        // A request that is not an HttpServletRequest gets no request wrapper; the response step
        // below still runs.
        if (!AgentProxy.getAgent().getAction().isWebRequestSet() && httpServletRequest != null) {
            AgentProxy.getAgent().getAction().setWebRequest(new RequestWrapper(httpServletRequest));
        }

        if (!AgentProxy.getAgent().getAction().isWebResponseSet()) {
            if (req != null) {
                AgentProxy.getAgent().getAction().setWebResponse(new ResponseWrapper(req.getResponse()));
            }
            // Marked even when req is null and no response was attached.
            AgentProxy.getAgent().getAction().markResponseAtActionActivityEnd();
        }
        Inspecter.callOriginal();

        if (httpServletRequest != null) {
            // A non-null value under the standard servlet error attribute is reported as the
            // request's error.
            Throwable e = (Throwable) httpServletRequest.getAttribute("javax.servlet.error.exception");
            if (e != null) {
                CalveVo.noticeError(e);
            }
        }

        // The async context outlives this call, so tracking is suspended here and later resumed by
        // AsyncRequestDispatcher or ended through the shared listener.
        if (httpServletRequest != null && httpServletRequest.isAsyncStarted()) {
            AsyncContext asyncContext = httpServletRequest.getAsyncContext();
            if (asyncContext != null) {
                AgentProxy.asyncApi.suspendAsync(asyncContext);
            }
        }

        AgentProxy.getAgent().getAction().addOutResponseHeaders();
    }

    private HttpServletRequest getHttpServletRequest(ServletRequestImpl req){
        if (req instanceof HttpServletRequest){
            return (HttpServletRequest)req;
        } else {
            return null;
        }
    }
}
