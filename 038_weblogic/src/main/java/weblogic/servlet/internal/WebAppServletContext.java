/*
 * Traces each servlet request dispatch in a web application. Before the original execute runs, it
 * registers request and response wrappers with the agent's current action unless ones are already
 * set. Afterwards it reports any exception stored in the standard servlet error attribute and then
 * finalizes the response headers and the sent state. Exceptions in either agent step are
 * swallowed, so the request itself is unaffected.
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
public abstract class WebAppServletContext
  implements ServletContext
{

  @NewField
  private static final String EXCEPTION_ATTRIBUTE_NAME = "javax.servlet.error.exception";

  @Trace(dispatcher=true)
  void execute(ServletRequestImpl servletRequest, ServletResponseImpl servletResponse)
  {
    try {
      if (!AgentProxy.getAgent().getAction().isWebRequestSet())
      {
        HttpServletRequest httpServletRequest = getHttpServletRequest(servletRequest);
        if (httpServletRequest != null) {
          AgentProxy.getAgent().getAction().setWebRequest(new RequestWrapper(httpServletRequest));
        }
      }

      // The response is taken from the request object, so a null request also skips the response
      // wrapper.
      if ((!AgentProxy.getAgent().getAction().isWebResponseSet()) && (servletRequest != null))
        AgentProxy.getAgent().getAction().setWebResponse(new ResponseWrapper(servletRequest.getResponse()));
    }
    catch (Exception e)
    {
    }

    Inspecter.callOriginal();

    try
    {
      HttpServletRequest httpServletRequest = getHttpServletRequest(servletRequest);
      if (httpServletRequest != null) {
        Throwable exception = (Throwable)httpServletRequest.getAttribute("javax.servlet.error.exception");
        if (exception != null) {
          CalveVo.noticeError(exception);
        }
      }
      // These two calls run after every dispatch, whether or not an error attribute was found.
      CalveVo.getAgent().getAction().addOutResponseHeaders();
      CalveVo.getAgent().getAction().markResponseSent();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Returns null for a null argument, because instanceof is false for null, and callers use that
   * null to skip request work.
   */
  private HttpServletRequest getHttpServletRequest(ServletRequestImpl servletRequest) {
    if ((servletRequest instanceof HttpServletRequest)) {
      return servletRequest;
    }
    return null;
  }
}
