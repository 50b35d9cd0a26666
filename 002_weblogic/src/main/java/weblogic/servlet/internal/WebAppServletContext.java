/*
 * Wraps WebLogic's per-request servlet dispatch to start agent tracking. It creates an action,
 * initializes it with request and response adapters, stores it under the "CalveVo-Action" request
 * attribute that the other hooks read, opens a root tracer, then runs the original dispatch and
 * finishes the tracer on success or on error.
 */
package weblogic.servlet.internal;

import a.a.a.a.a.RequestAdapter;
import a.a.a.a.a.ResponseAdapter;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.ExitTracer;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.http.HttpServletRequest;

@Inspect
public abstract class WebAppServletContext {

    void execute(ServletRequestImpl request, ServletResponseImpl response) throws Throwable {

        HttpServletRequest httpRequest = this.getHttpServletRequest(request);
        ExitTracer tracer = null;

        try {
            Action action = AgentProxy.getAgent().getAction(true);
            action.requestInitialized(new RequestAdapter(httpRequest), new ResponseAdapter(request.getResponse()));

            httpRequest.setAttribute("CalveVo-Action", action);
            tracer = AgentProxy.instrumentation.createDefaultRootTracer();
        } catch (Exception e) {
            // Setup failures are only logged, so the request still runs, untraced when the tracer
            // was not created.
            AgentProxy.getAgent().getLogger().debug(e, "WebLogic: create default root tracer failed", new Object[0]);
        }

        try {
            Inspecter.callOriginal();
            if (tracer != null) {
                // The tracer is finished only after the original dispatch returns normally; the
                // failure path below finishes it with the throwable instead.
                tracer.finish(177, (Object) null);
            }

        } catch (Throwable e) {
            if (tracer != null) {
                tracer.finish(e);
            }
            // The throwable is rethrown unchanged, so tracing never alters the request's own
            // failure.
            throw e;
        }
    }

    private HttpServletRequest getHttpServletRequest(ServletRequestImpl req) {
        // Since req is returned without a cast, ServletRequestImpl is an HttpServletRequest, so
        // this returns req itself, or null when req is null.
        if (req instanceof HttpServletRequest) {
            return  req;
        }
        return null;
    }

}
