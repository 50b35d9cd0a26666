/*
 * Hooks servlet init and service for an agent. init passes the container's server info to the
 * agent. service names the traced method, derives application and action names from the servlet
 * config, and attaches the request and response to the agent's current action. Both methods then
 * call Inspecter.callOriginal(). An Exception thrown by these agent steps is logged at debug level
 * and swallowed, so the original call is still reached.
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

@Inspect(type = MatchType.Interface)
public abstract class Servlet {
	public void init(ServletConfig config){

		try{

			ServletContext servletContext = config.getServletContext();
			// A null context skips only the server-info step; callOriginal below still runs.
			if( servletContext != null){
				//ServletContext.getServerInfo
				AgentProxy.privateApi.setServerInfo( servletContext.getServerInfo() );
			}

		}catch( Exception e ){
			// Not rethrown, so a failure in the agent step cannot stop init from reaching
			// callOriginal.
			AgentProxy.getAgent().getLogger().debug( e,
					"Servlet: Servlet init error: {}", e.getMessage() );
		}
		
		Inspecter.callOriginal();
	}
	@Trace(dispatcher = true)
	public void service(ServletRequest request,ServletResponse response){

		try{
			// The name comes from the runtime class, so a subclass com.x.MyServlet yields the
			// parts Servlet, com.x.MyServlet, service.
			CalveVo.getAgent().getTracedMethod().setMetricName( "Servlet",getClass().getName(),"service");

			ServletConfig servletConfig = this.getServletConfig();
			// getServletConfig is abstract and resolves on the actual servlet; a null config skips
			// both naming calls but not the request setup below.
			if( servletConfig != null){

				ApplicationNaming.nameFromServletConfig( servletConfig );
				ApplicationNaming.nameActionFromServlet( servletConfig, this, request );
			}

			//setup context path
			AgentProxy.getAgent().getAction().setContextPath(((HttpServletRequest)request).getContextPath());
			
			// setWebRequest if not setup
			if( !AgentProxy.getAgent().getAction().isWebRequestSet() ){
				// The casts assume HTTP objects. A plain ServletRequest throws ClassCastException,
				// which ends the setup early and is logged below. Wrappers are set only when
				// absent, so one installed earlier is kept.
				AgentProxy.getAgent().getAction().setWebRequest(
						new RequestWrapper( (HttpServletRequest)request ));
			}
			
			// setWebResponse if not setup
			if( !AgentProxy.getAgent().getAction().isWebResponseSet()){
				AgentProxy.getAgent().getAction().setWebResponse(
						new ResponseWrapper( (HttpServletResponse)response ));	
			}

		}catch( Exception e ){
			AgentProxy.getAgent().getLogger().debug( e,
					"Servlet: Agent process Servlet.service() error: {}", e.getMessage() );
		}
		// This runs outside the try, so exceptions from the servlet's own service code reach the
		// caller.
		Inspecter.callOriginal();
	}

	public abstract ServletConfig getServletConfig();
}
