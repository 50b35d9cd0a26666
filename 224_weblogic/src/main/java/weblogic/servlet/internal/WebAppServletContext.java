/*
 * Wraps each servlet dispatch as an agent-traced transaction. Before the original execute runs, it
 * attaches the request and response to the current agent action if none is set yet. Afterwards it
 * reports any exception left in the standard error attribute and adds outgoing response headers.
 */
package weblogic.servlet.internal;

import com.zenbevex.agent.plugin.weblogic10.RequestWrapper;
import com.zenbevex.agent.plugin.weblogic10.ResponseWrapper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.NewField;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

@Inspect
public abstract class WebAppServletContext implements ServletContext {
    @NewField
    private static final String EXCEPTION_ATTRIBUTE_NAME = "javax.servlet.error.exception";

    @Trace(dispatcher = true)
    void execute(ServletRequestImpl request, ServletResponseImpl response) {
        // Checking first means only the first call within an action sets the request, and later
        // calls keep it.
        if (!AgentProxy.getAgent().getAction().isWebRequestSet()) {
            HttpServletRequest re = this.getHttpServletRequest(request);
            if (re != null) {
                AgentProxy.getAgent().getAction().setWebRequest(new RequestWrapper(re));
            }

        }


        if (!AgentProxy.getAgent().getAction().isWebResponseSet()) {
            if (request != null) {
                AgentProxy.getAgent().getAction().setWebResponse(new ResponseWrapper(request.getResponse()));
            }
            // Runs even when request is null, as long as no response was set yet.
            AgentProxy.getAgent().getAction().markResponseAtActionActivityEnd();
        }

        Inspecter.callOriginal();

        // report an exception the servlet left in the error attribute
        HttpServletRequest req = this.getHttpServletRequest(request);
        if (req != null) {
            Throwable exception = (Throwable) req
                    .getAttribute(EXCEPTION_ATTRIBUTE_NAME);
            if (exception != null) {
                CalveVo.noticeError(exception);
            }
        }
        AgentProxy.getAgent().getAction().addOutResponseHeaders();
    }

    /**
     * Yields null when the request is not an HttpServletRequest, which skips both request wrapping
     * and the error check.
     */
    private HttpServletRequest getHttpServletRequest(ServletRequestImpl request) {
        if (request instanceof HttpServletRequest) {
            return request;
        }
        return null;
    }
}
