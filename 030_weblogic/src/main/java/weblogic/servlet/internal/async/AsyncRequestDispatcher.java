/*
 * Intercepts WebLogic's async dispatch so agent tracking of the request resumes before the
 * dispatched work runs and is suspended again if that work started async once more; the root
 * tracer is finished in every case.
 */
package weblogic.servlet.internal.async;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.AsyncContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

@Inspect
class AsyncRequestDispatcher {

    void dispatch(ServletRequest req, ServletResponse resp) {
        AsyncContext asyncContext = req.getAsyncContext();
        if (asyncContext != null) {
            AgentProxy.asyncApi.resumeAsync(asyncContext);
        }

        Inspecter.callOriginal();

        // Checked again after the dispatch because the dispatched code may have started a new
        // async cycle.
        if (req.isAsyncStarted()) {
            AsyncContext asyncContext1 = req.getAsyncContext();
            if (asyncContext1 != null) {
                AgentProxy.asyncApi.suspendAsync(asyncContext1);
            }
        }

        AgentProxy.asyncApi.finishRootTracer();
    }

}
