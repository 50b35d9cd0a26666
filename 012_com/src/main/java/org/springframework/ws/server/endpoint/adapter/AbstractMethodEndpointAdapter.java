/*
 * Hooks endpoint invocation, matched by base class. The Java method behind each endpoint is
 * instrumented under SpringWS, and the action name and SOAP attributes are set before the original
 * invokeInternal runs.
 */
package org.springframework.ws.server.endpoint.adapter;

import com.zenbevex.agent.plugin.springws2.SpringWsUtils;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.lang.reflect.Method;

import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.endpoint.MethodEndpoint;
import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.saaj.SaajSoapMessage;

@Inspect(type=MatchType.BaseClass)
public class AbstractMethodEndpointAdapter
{
  protected void invokeInternal(MessageContext messageContext, MethodEndpoint methodEndpoint)
    throws Exception
  {
    Method method = methodEndpoint.getMethod();
    try {
      // Runs on every invocation. An instrumentation failure is logged at debug level and does not
      // stop the call.
      AgentProxy.instrumentation.instrument(method, "SpringWS");
    } catch (Exception e) {
      CalveVo.getAgent().getLogger().debug("Spring ws Instrumentation Error: {}", new Object[] { e });
    }

    try {
      // Repeats the naming done in MessageDispatcher.receive for the endpoint call. Only SAAJ
      // requests are handled, and errors are logged with their message.
      WebServiceMessage request = messageContext.getRequest();
      if ((request instanceof SaajSoapMessage)) {
        SaajSoapMessage saajMessage = (SaajSoapMessage)request;
        SpringWsUtils.setActionName(saajMessage);
        SpringWsUtils.recordSoapAttributes((SoapMessage)request);
      }
    } catch (Exception e) {
      AgentProxy.getAgent().getLogger().info("Render spring ws SaajSoapMessage for action name occour error: {} ", new Object[] { e.getMessage() }); }
    Inspecter.callOriginal();
  }
}
