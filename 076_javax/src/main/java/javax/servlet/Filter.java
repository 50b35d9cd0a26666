/*
 * Agent template matched against Filter implementations. Its doFilter is traced as a dispatcher:
 * it names the traced method Filter/<class>/doFilter and attaches request and response wrappers to
 * the current action unless they are already set. Its init reports the container's server name and
 * version. Agent errors in either method are caught, logged at debug, and never keep the
 * Inspecter.callOriginal call at the end from running.
 */
package javax.servlet;

import com.zenbevex.inspect.plugin.servlet24.RequestWrapper;
import com.zenbevex.inspect.plugin.servlet24.ResponseWrapper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Inspect(type = MatchType.Interface,businessCode = true)
public abstract class Filter
{
	@Trace(dispatcher = true)
	public void doFilter(ServletRequest serReq, ServletResponse servRes, FilterChain filterChain)
	{
		
		try
		{
			CalveVo.getAgent().getTracedMethod().setMetricName(new String[]{"Filter", this.getClass().getName(), "doFilter"});

			// Checking first keeps the wrappers already attached to the action by an earlier
			// filter or servlet.
			if(!AgentProxy.getAgent().getAction().isWebRequestSet())
			{
				// A non-HTTP request fails this cast; the catch logs the error and the call below
				// still runs.
				AgentProxy.getAgent().getAction().setWebRequest(new RequestWrapper((HttpServletRequest)serReq));	
			}

			if(!AgentProxy.getAgent().getAction().isWebResponseSet())
			{
				AgentProxy.getAgent().getAction().setWebResponse(new ResponseWrapper((HttpServletResponse)servRes));
			}
			
		}catch(Exception e)
		{
			AgentProxy.getAgent().getLogger().debug(e, "Servlet: Agent process Filter.doFilter() error: {}", e.getMessage());
		}
		
		Inspecter.callOriginal();
	}

	public void init(FilterConfig config) 
	{
		try
		{
			// report the server name and version from the container's server info
		    if (config != null ){
		    	ServletContext context = config.getServletContext(); 
		    	if(context != null)
		    	{
		    		String serverInfo = context.getServerInfo();
		    		// Server info such as Server/1.2 gives the name Server and the version 1.2.
		    		// With no slash, or a slash at index 0, nothing is reported.
		    		if(serverInfo != null && serverInfo.indexOf("/") > 0)
		    		{
		    			String[] infos = serverInfo.split("/");			
		    			AgentProxy.publicApi.setFrameworkInfo(infos[0], infos[1]);

		    		}
		    	}
		    }

		}catch(Exception e)
		{
			AgentProxy.getAgent().getLogger().debug(e, "Servlet: Filter init error: {}", e.getMessage());	
		}
		Inspecter.callOriginal();
	}
	
}
