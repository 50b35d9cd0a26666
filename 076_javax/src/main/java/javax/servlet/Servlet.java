/*
 * Agent template matched against Servlet implementations. init reports the container's server name
 * and version in the same way as the filter template. service is traced as a dispatcher: it names
 * the traced method Servlet/<class>/service, sets the application and action names through
 * ApplicationNaming, records the context path, and attaches request and response wrappers when
 * none are set yet. Any Exception from these steps is logged at debug, and Inspecter.callOriginal
 * runs in every case.
 */
package javax.servlet;

import com.zenbevex.inspect.plugin.servlet24.ApplicationNaming;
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
public abstract class Servlet
{
	public void init(ServletConfig servletConfig) {
		try
		{
	
			// report the server name and version from the container's server info
	    	ServletContext context = servletConfig.getServletContext(); 
	    	if(context != null)
	    	{
	    		String serverInfo = context.getServerInfo();
	    		if(serverInfo != null && serverInfo.indexOf("/") > 0)
	    		{
	    			String[] infos = serverInfo.split("/");	    	
	    			AgentProxy.publicApi.setFrameworkInfo(infos[0], infos[1]);
	    		}
	    	}
	    }catch(Exception e)
	    {
	    	AgentProxy.getAgent().getLogger().debug(e, "Servlet: Servlet init error: {}", e.getMessage());	
	    }

		Inspecter.callOriginal();
	}
	
	/**
	 * Declared so that service can read the instrumented servlet's own config.
	 */
	public abstract ServletConfig getServletConfig();
	
	@Trace(dispatcher = true)
	public void service(ServletRequest request, ServletResponse response)
	{	
		try
		{
		
			CalveVo.getAgent().getTracedMethod().setMetricName(new String[]{"Servlet", this.getClass().getName(), "service"});

			ServletConfig servletConfig = getServletConfig();
			// Naming runs before the HTTP casts below. It therefore still happens for a non-HTTP
			// request, even though the later cast throws and is logged.
			if (servletConfig != null) {
	        	ApplicationNaming.nameFromServletConfig(servletConfig);
	        	ApplicationNaming.nameActionFromServlet(servletConfig, this, request);
			}
				
			AgentProxy.getAgent().getAction().setContextPath(((HttpServletRequest)request).getContextPath());
				
			if(!AgentProxy.getAgent().getAction().isWebRequestSet())
			{		
		    	AgentProxy.getAgent().getAction().setWebRequest(new RequestWrapper((HttpServletRequest)request));	
			}
				
			if(!AgentProxy.getAgent().getAction().isWebResponseSet())
			{
				AgentProxy.getAgent().getAction().setWebResponse(new ResponseWrapper((HttpServletResponse)response));
			}
					
		}catch(Exception e)
		{
			AgentProxy.getAgent().getLogger().debug(e, "Servlet: Agent process Servlet.service() error: {}", e.getMessage());
		}
		
		Inspecter.callOriginal();
	}
	
	
}
