/*
 * Wraps servlet execution for one request. It obtains an agent action, initializes it with request
 * and response adapters, stores it as a request attribute and creates a root tracer before the
 * original execute runs. The tracer is finished after a normal return, or with the thrown error,
 * which is then rethrown unchanged. Setup failures are logged and leave tracer null, so the
 * request still runs untraced.
 */
package weblogic.servlet.internal;

import com.zenbevex.agent.plugin.weblogic10.RequestAdapter;
import com.zenbevex.agent.plugin.weblogic10.ResponseAdapter;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.ExitTracer;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.http.HttpServletRequest;

@Inspect
public abstract class WebAppServletContext {
    void execute(ServletRequestImpl req, ServletResponseImpl rsp) throws Throwable {
        HttpServletRequest httpServletRequest = getHttpServletRequest(req);
        ExitTracer tracer = null;
        try {
            Action action = AgentProxy.getAgent().getAction(true);
            action.requestInitialized(new RequestAdapter(httpServletRequest), new ResponseAdapter(req.getResponse()));
            httpServletRequest.setAttribute("CalveVo-Action", action);
            tracer = AgentProxy.instrumentation.createDefaultRootTracer();
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "WebLogic: create default root tracer failed");
        }
        try {
            Inspecter.callOriginal();
            if (tracer != null) {
                // 177 is the JVM RETURN opcode
                tracer.finish(177, null);
            }
        } catch (Throwable e) {
            if (tracer != null) {
                tracer.finish(e);
            }
            throw e;
        }

    }

    /**
     * Returns the request itself when it is an HttpServletRequest, and null otherwise.
     */
    private HttpServletRequest getHttpServletRequest (ServletRequestImpl req) {
        if (req instanceof HttpServletRequest) {
            return (HttpServletRequest) req;
        }
        return null;
    }
}
