/*
 * Agent template for ServletRequestListener implementations that wraps both callbacks. When the
 * listener's own code throws a RuntimeException, it finishes the agent's current action before
 * rethrowing the same exception to the container. When this happens at request start, the action
 * is also marked as ignored first.
 */
package javax.servlet;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface,originalName = "javax.servlet.ServletRequestListener")
public abstract class ServletRequestListener_Inject
{
	public void requestInitialized(ServletRequestEvent sre)
	{
		
		try
		{
			// Only a RuntimeException is caught here; errors pass through without any cleanup.
			Inspecter.callOriginal();
			
		}catch(RuntimeException e){
			
			try
			{
				CalveVo.getAgent().getLogger().debug(e, "Servlet: ServletRequestListener.requestInitialized error. The current action will be ignored.");

				// getAction(false) may return null, and in that case there is no action to close.
				Action currentAction = AgentProxy.getAgent().getAction(false);
		    	if(currentAction != null)
		    	{
		    		// ignore the current action and finish it
		    		currentAction.ignore();
		    		
		    		currentAction.requestDestroyed();
		    	}
				
			}catch(Throwable t){
				
				// A failure during cleanup is logged and dropped, so the container receives e
				// rather than the cleanup error.
				CalveVo.getAgent().getLogger().debug("", new Object[]{t});
			}
			
			throw e;
		}
	}
	
	public void requestDestroyed(ServletRequestEvent sre)
	{
   
    	try{
    		 Inspecter.callOriginal();
    	}catch(RuntimeException e){
			
			try
			{
				AgentProxy.getAgent().getLogger().debug(e, "Servlet: ServletRequestListener.requestDestroyed error.");

				Action currentAction = AgentProxy.getAgent().getAction(false);
		    		
		    	if(currentAction != null)
		    	{
		    		// Unlike requestInitialized, the action is not marked as ignored before it is
		    		// finished.
		    		currentAction.requestDestroyed();
		    	}
						
			}catch(Throwable t){
				
				CalveVo.getAgent().getLogger().debug("", new Object[]{t});
			}
			
			throw e;
		}	
	}
}
