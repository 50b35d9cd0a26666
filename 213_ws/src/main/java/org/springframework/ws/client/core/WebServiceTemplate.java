/*
 * Records outbound SOAP calls made through the Spring WS client as external metrics on the current
 * traced method. Both methods act only when the request is a SaajSoapMessage: they build a metric
 * from the operation name and, if the connection has a URI, from its scheme, host and port, then
 * pass it to setMetricNameWithURI. Errors while naming are caught and logged at info level, so the
 * call still proceeds. doSendAndReceive calls Inspecter.callOriginal before naming, while
 * sendRequest names first and calls it afterwards.
 */
package org.springframework.ws.client.core;

import com.zenbevex.agent.plugin.springws2.SpringWsUtils;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;
import java.net.URI;

import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.saaj.SaajSoapMessage;
import org.springframework.ws.transport.WebServiceConnection;

@Inspect
public class WebServiceTemplate {
	@Trace
    protected <T> T doSendAndReceive(MessageContext messageContext, WebServiceConnection connection,
            WebServiceMessageCallback requestCallback, WebServiceMessageExtractor<T> responseExtractor)
            throws IOException {

        // The result is taken before any naming and returned unchanged at the end; if this call
        // throws, no metric is set.
        T callOriginal=(T) Inspecter.callOriginal();
		try {
			if(messageContext.getRequest() instanceof SaajSoapMessage){
				String resPrefix="";
				String metric =SpringWsUtils.getOperationName((SaajSoapMessage)messageContext.getRequest() ,connection);
				
				URI uri = connection.getUri();
				// With no URI the bare operation name stays as the metric.
				if(null!=uri){
					metric = SpringWsUtils.buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), metric);
				}

				// The same string serves as both the URI and the external metric name.
				CalveVo.getAgent().getTracedMethod().setMetricNameWithURI(metric, "External",metric,"SpringWS");
			}
			
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().info("Render spring ws request for external occour error: {} ",e.getMessage());
		}
		
		return callOriginal;
     }

    @Trace(dispatcher = true)
    private void sendRequest(WebServiceConnection connection, WebServiceMessage request)
    		throws IOException {
    	try {
			if(request instanceof SaajSoapMessage){
				String resPrefix="";
				String resPrefix2="";
				String metric =SpringWsUtils.getOperationName((SaajSoapMessage)request,connection);
				
				URI uri = connection.getUri();
				String uriName;
				String externalMetric;
				// Here the URI argument is the full uri.toString(), while the external metric uses
				// the scheme, host and port form; with no URI, both fall back to the operation
				// name.
				if(null!=uri){
					uriName = uri.toString();
					externalMetric = SpringWsUtils.buildUri(uri.getScheme(), uri.getHost(), uri.getPort(), metric);
				} else {
					uriName = metric;
					externalMetric = metric;
				}

				CalveVo.getAgent().getTracedMethod().setMetricNameWithURI(uriName, "External",externalMetric,"SpringWS");
			}
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().info("Render spring ws request for external occour error: {} ",e.getMessage());
		}

		// Runs after naming, and also when naming failed, because the catch above swallows the
		// error.
		Inspecter.callOriginal();
		return;
    }

}
