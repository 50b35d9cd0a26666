/*
 * Derives names and attributes for the agent from Spring WS SAAJ requests. getOperationName reads
 * the first element in the SOAP body and turns its namespace and local name into
 * service.operation. When the namespace yields no service, it falls back to the connection path.
 * The result feeds setActionName, or buildUri for external metric names. recordSoapAttributes adds
 * the SOAP version, content type and action as custom attributes.
 */
package com.zenbevex.agent.plugin.springws2;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;

import java.net.URI;
import java.util.Iterator;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.SoapVersion;
import org.springframework.ws.soap.saaj.SaajSoapMessage;
import org.springframework.ws.transport.WebServiceConnection;

public class SpringWsUtils
{
  public static void recordSoapAttributes(SoapMessage request) {
    SoapVersion msgVersion = request.getVersion();
    String contentType = msgVersion.getContentType();
    String soapAction = request.getSoapAction();
    AgentProxy.privateApi.addCustomAttribute("SpringWS.SOAP Version", msgVersion.toString());
    AgentProxy.privateApi.addCustomAttribute("SpringWS.Content", contentType);
    AgentProxy.privateApi.addCustomAttribute("SpringWS.SOAP Action", soapAction);
  }

  public static void setActionName(SaajSoapMessage saajMessage) {
    String operation = getOperationName(saajMessage, null);
    if ((operation == null) || ("".equals(operation))) return;

    AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "WebService", new String[] { operation });
  }

  /**
   * Returns null when the envelope or body is missing, when the body has no element child, or when
   * SAAJ throws a SOAPException.
   */
  public static SOAPElement getBodyElement(SaajSoapMessage saajMessage) {
    try
    {
      SOAPEnvelope envelope = saajMessage.getSaajMessage().getSOAPPart().getEnvelope();
      if (envelope == null) {
        return null;
      }

      SOAPBody body = envelope.getBody();
      if (body == null) {
        return null;
      }

      return getFirstChildElement(body);
    } catch (SOAPException e) {
    }
    return null;
  }

  public static SOAPElement getFirstChildElement(SOAPBody body)
  {
    Iterator iterator = body.getChildElements();
    // Skips children that are not SOAPElements and returns the first element, or null if there is
    // none.
    while (iterator.hasNext()) {
      Object child = iterator.next();
      if ((child instanceof SOAPElement)) {
        return (SOAPElement)child;
      }
    }
    return null;
  }

  public static String buildUri(String scheme, String host, int port, String path)
  {
    StringBuilder builder = new StringBuilder();
    if (scheme != null) {
      builder.append(scheme).append("://");
    }
    if (host != null) {
      builder.append(host);
      if (port >= 0) {
        builder.append(":").append(port);
      }
    }
    if (path != null) {
      if (!path.startsWith("/")) {
        builder.append("/");
      }
      builder.append(path);
    }
    return builder.toString();
  }

  public static String getOperationName(SaajSoapMessage request, WebServiceConnection con)
  {
    // Stays empty when the body has no element, which setActionName treats as no name.
    String serviceName = "";
    String operation = "";
    SOAPElement bodyElement = getBodyElement(request);
    if (bodyElement != null) {
      String space = bodyElement.getNamespaceURI();
      AgentProxy.privateApi.addCustomAttribute("SpringWS.Namespace URI", space);
      if (space != null) {
        // Example: namespace a/b/orders/ with local name GetOrder loses its trailing slash, keeps
        // orders and gives orders.GetOrder. A namespace without a slash is kept whole.
        if (space.endsWith("/")) {
          space = space.substring(0, space.length() - 1);
        }
        serviceName = space.substring(space.lastIndexOf("/") + 1);
      }

      if ((serviceName == null) || ("".equals(serviceName))) {
        serviceName = getLastPathSegment(con);
      }
      String action = bodyElement.getLocalName();

      operation = serviceName + "." + action;
    }
    return operation;
  }

  private static String getLastPathSegment(WebServiceConnection con) {
    try {
      // A null connection gives an empty name and a null URI gives null. Any exception is logged
      // and also gives null.
      if (con == null) return "";

      URI uri = con.getUri();
      if (uri == null) return null;

      int index = uri.getPath().lastIndexOf("/");
      return uri.getPath().substring(index + 1);
    }
    catch (Exception e) {
      AgentProxy.getAgent().getLogger().info("Render spring ws request for external occour error: {} ", new Object[] { e.getMessage() }); }
    return null;
  }
}
