/*
 * Instruments Spring WS client calls so each outgoing SAAJ request is recorded as an external call
 * named from its target and SOAP operation. Both traced methods take the operation from
 * SpringWsUtils.getOperationName and build the URL with buildUri. Naming is wrapped in a
 * catch-all, so its errors are only logged and never reach the caller. Messages that are not
 * SaajSoapMessage are left unnamed.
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
public class WebServiceTemplate
{

  @Trace
  protected <T> T doSendAndReceive(MessageContext messageContext, WebServiceConnection connection, WebServiceMessageCallback requestCallback, WebServiceMessageExtractor<T> responseExtractor)
    throws IOException
  {
    // The original send-and-receive runs first. Its exceptions therefore propagate unchanged, and
    // the metric is named only after it returns normally.
    T t = (T) Inspecter.callOriginal();
    try {
      WebServiceMessage request = messageContext.getRequest();
      if ((request instanceof SaajSoapMessage)){
        SaajSoapMessage saajMessage = (SaajSoapMessage) request;
        String operation = SpringWsUtils.getOperationName(saajMessage, connection);String str1 = "";
        URI uri = connection.getUri();
        String metricUrl;
        if (uri != null) {
          String host = uri.getHost();
          int port = uri.getPort();
          String scheme = uri.getScheme();
          metricUrl = SpringWsUtils.buildUri(scheme, host, port, operation);
        } else {
          metricUrl = operation; }
        CalveVo.getAgent().getTracedMethod()
          .setMetricNameWithURI(metricUrl, new String[] { "External", metricUrl, "SpringWS" });
      }
    } catch (Exception e) {
      AgentProxy.getAgent().getLogger().info(
        "Render spring ws request for external occour error: {} ", new Object[] { e.getMessage() });
    }

    return t;
  }

  @Trace(dispatcher=true)
  private void sendRequest(WebServiceConnection connection, WebServiceMessage request) throws IOException {
    try {
      if ((request instanceof SaajSoapMessage)){
        SaajSoapMessage saajMessage = (SaajSoapMessage)request;
        String operation = SpringWsUtils.getOperationName(saajMessage, connection);String str1 = "";String str2 = "";
        URI uri = connection.getUri();
        String metricHost;
        String metricUrl;
        if (uri != null) {
          // Unlike doSendAndReceive, the first argument is the connection's full URI string rather
          // than the rebuilt URL.
          metricHost = uri.toString();
          String host = uri.getHost();
          int port = uri.getPort();
          String scheme = uri.getScheme();
          metricUrl = SpringWsUtils.buildUri(scheme, host, port, operation);
        } else {
          metricHost = operation;
          metricUrl = operation; }
        CalveVo.getAgent().getTracedMethod()
          .setMetricNameWithURI(metricHost, new String[] { "External", metricUrl, "SpringWS" });
      }
    } catch (Exception e) {
      AgentProxy.getAgent().getLogger().info(
        "Render spring ws request for external occour error: {} ", new Object[] { e.getMessage() });
    }

    // Naming happens before the original send, so the metric is already set if sending then fails.
    Inspecter.callOriginal();
  }
}
