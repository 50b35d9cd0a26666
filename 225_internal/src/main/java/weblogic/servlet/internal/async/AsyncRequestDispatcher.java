/*
 * Brackets async dispatch with calls to AgentProxy.asyncApi: a started async context is resumed
 * before Inspecter.callOriginal() runs, then suspended again afterwards if the request is still
 * async, before the root tracer is finished.
 */
package weblogic.servlet.internal.async;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.AsyncContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Hook for weblogic: AsyncRequestDispatcher
 * Methods: dispatch(ServletRequest req,ServletResponse resp)
 */
@Inspect
class AsyncRequestDispatcher {

	void dispatch(ServletRequest req, ServletResponse resp) {

	   try {
            // Each phase has its own try, so an error here is logged and dispatch still proceeds.
            if( req.isAsyncStarted() ){
                AsyncContext asyncContext = req.getAsyncContext();
                if (asyncContext != null)  AgentProxy.asyncApi.resumeAsync(asyncContext);
            }
       } catch(Throwable throwable) {
           CalveVo.getAgent().getLogger().debug("",new Object[]{throwable});
       }

        Inspecter.callOriginal();

        try {
            if( req.isAsyncStarted() ){
                AsyncContext asyncContext = req.getAsyncContext();
                if (asyncContext != null) AgentProxy.asyncApi.suspendAsync(asyncContext);
            }
            // Runs whether or not the request stayed async, but is skipped if the suspend step
            // above throws.
            AgentProxy.asyncApi.finishRootTracer();
        } catch (Throwable throwable) {
            CalveVo.getAgent().getLogger().debug("",new Object[]{throwable});
        }
	}

}
