/*
 * Names the traced action when a servlet context starts or stops, using SERVLET_NAME priority and
 * the listener's runtime class, then calls Inspecter.callOriginal(). Any Throwable from naming is
 * logged and not rethrown.
 */
package javax.servlet;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface)
public class ServletContextListener {
	@Trace(dispatcher = true)
	public void contextInitialized( ServletContextEvent sce){
		
		try{
			// For a listener com.x.AppListener, the parts are Initializer/ServletContextListener,
			// com.x.AppListener and contextInitialized.
			AgentProxy.getAgent().getAction().
					setActionName( ActionNamePriority.SERVLET_NAME, false, "Initializer/ServletContextListener",
					getClass().getName(),"contextInitialized");

		}catch(Throwable e ){
			CalveVo.getAgent().getLogger().debug("ServletContextListener.contextInitialized error",e);
		}

		Inspecter.callOriginal();
	}
	@Trace(dispatcher = true)
	public void contextDestroyed( ServletContextEvent sce){
		
		try{
			AgentProxy.getAgent().getAction().
					setActionName( ActionNamePriority.SERVLET_NAME, false, "Initializer/ServletContextListener",
					getClass().getName(),"contextDestroyed");

		}catch(Throwable e ){
			CalveVo.getAgent().getLogger().debug("ServletContextListener.contextDestroyed error",e);
		}
		
		// This runs outside the try, so a failure in the listener's own code propagates to the
		// container.
		Inspecter.callOriginal();
	}
}
