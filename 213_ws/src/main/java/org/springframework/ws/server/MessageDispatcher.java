/*
 * Hooks the server-side Spring WS dispatcher, marked to match MessageDispatcher as a base class.
 * Endpoint exceptions are passed to the agent's reportException after the original handling runs.
 * For an incoming SaajSoapMessage, the action name and SOAP attributes are set before dispatch
 * continues.
 */
package org.springframework.ws.server;

import com.zenbevex.agent.plugin.springws2.SpringWsUtils;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.saaj.SaajSoapMessage;

@Inspect(type = MatchType.BaseClass)
public class MessageDispatcher {
	 protected void processEndpointException(MessageContext messageContext, Object endpoint,
             Exception ex) {
     Inspecter.callOriginal();
 	 try {
		  	// Any Throwable from reporting is logged at debug level, so the endpoint exception
		  	// handling is not disturbed.
		  	AgentProxy.privateApi.reportException(ex);
	  	} catch (Throwable exception) {
				CalveVo.getAgent().getLogger().debug("reportException error", exception);
		  }

	 }
	 
	 @Trace
	 public void receive(MessageContext messageContext){
		try {
			WebServiceMessage request =  messageContext.getRequest();
			if(request instanceof SaajSoapMessage){
				// Set before callOriginal, so the names are in place even if dispatch throws.
				SpringWsUtils.setActionName((SaajSoapMessage)request);
				SpringWsUtils.recordSoapAttributes((SoapMessage)request);
				
			}
			
		} catch (Throwable e) {
			// Agent errors are caught here so the request is still dispatched below.
			CalveVo.getAgent().getLogger().debug("MessageDispatcher.receive error", e);
		}
		
		Inspecter.callOriginal();
		
	 }
}
