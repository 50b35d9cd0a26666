/*
 * Derives a SOAP operation name from a SAAJ request and records SOAP details as custom attributes
 * on the current transaction. getOperationName walks message, envelope and body to the first body
 * element through getFirstBodyElement and getFirstChildElement, then joins the last namespace
 * segment with that element's local name. When the namespace gives no segment, it falls back to
 * the last path segment of the connection URI. setActionName and the client interceptors build on
 * that name, and buildUri turns it plus an endpoint into one escaped string.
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
import javax.xml.soap.SOAPPart;

import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.SoapVersion;
import org.springframework.ws.soap.saaj.SaajSoapMessage;
import org.springframework.ws.transport.WebServiceConnection;

public class SpringWsHelper {
    /**
     * The message must be non-null; the version supplies both the version text and its content
     * type.
     */
    public static void addSoapAttributes(final SoapMessage message) {
        SoapVersion version = message.getVersion();
        String contentType = version.getContentType();
        String soapAction = message.getSoapAction();

        AgentProxy.privateApi.addCustomAttribute("SpringWS.SOAP Version", version.toString());
        AgentProxy.privateApi.addCustomAttribute("SpringWS.Content", contentType);
        AgentProxy.privateApi.addCustomAttribute("SpringWS.SOAP Action", soapAction);
    }

    /**
     * Names the current action after the SOAP operation of the request.
     */
    public static void setActionName(SaajSoapMessage message) {
        String operateName = SpringWsHelper.getOperationName(message, null);
        // An empty name means the body had no element, and the current action name is then left
        // untouched.
        if (null == operateName|| operateName.length() == 0) {
            return;
        }
        // For example an operation name of "orders.GetOrder" is set under the "WebService"
        // category.
        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "WebService",
                operateName);
    }


    /**
     * Any missing step or a SOAPException yields null, so callers need only a null check.
     */
    public static SOAPElement getFirstBodyElement(SaajSoapMessage message) {
        try {
            SOAPPart soapPart = message.getSaajMessage().getSOAPPart();
            SOAPEnvelope envelope = soapPart.getEnvelope();
            if (envelope == null) {
                return null;
            }
            SOAPBody soapBody = envelope.getBody();
            if (soapBody == null) {
                return null;
            }
            SOAPElement soapElement = getFirstChildElement(soapBody);
            if (soapElement == null) {
                return null;
            }
            return soapElement;
        } catch (SOAPException ignored) {
            return null;
        }
    }

    /**
     * Text and other non-element children are skipped, so this returns the first SOAPElement in
     * document order, or null when there is none.
     */
    public static SOAPElement getFirstChildElement(SOAPBody node) {
        Iterator i = node.getChildElements();
        while (i.hasNext()) {
            Object o = i.next();
            if (o instanceof SOAPElement) {
                return (SOAPElement) o;
            }
        }
        return null;

    }

    /**
     * Null parts are skipped, and a negative port is omitted, as is URI.getPort's -1 when no port
     * is given. For example "http", "h", 8080, "orders.GetOrder" gives
     * "http:%2F%2Fh:8080%2Forders.GetOrder".
     */
    public static String buildUri(String scheme, String host, int port, String path) {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme).append(":%2F%2F");
        }
        if (host != null) {
            sb.append(host);
            if (port >= 0) {
                sb.append(":").append(port);
            }
        }
        if (path != null) {
            // This escaped separator keeps host and path apart when the path lacks a leading
            // slash.
            if (!path.startsWith("/")) {
                sb.append("%2F");
            }
            sb.append(path.replaceAll("/", "%2F"));
        }
        return sb.toString();
    }

    /**
     * The result has the form "prefix.localName", and it is empty when the body has no element.
     * The namespace URI is recorded as an attribute even when null.
     */
    public static String getOperationName(SaajSoapMessage saajSoapMessage, WebServiceConnection connection) {
        String operationName = "";
        String name = "";
        SOAPElement soapElement = getFirstBodyElement(saajSoapMessage);
        if (soapElement != null) {
            String uri = soapElement.getNamespaceURI();
            AgentProxy.privateApi.addCustomAttribute("SpringWS.Namespace URI", uri);
            if (uri != null) {
                // Trimming the trailing slash makes "ns/orders/" and "ns/orders" both yield
                // "orders". A namespace with no slash is used whole.
                if (uri.endsWith("/")) {
                    uri = uri.substring(0, uri.length() - 1);
                }
                operationName = uri.substring(uri.lastIndexOf("/") + 1);
            }
            // The path fallback returns "" for a null connection, so the result can start with a
            // bare ".".
            if (operationName == null || "".equals(operationName)) {
                operationName = getLastPathSegment(connection);
            }
            String partName = soapElement.getLocalName();
            name = operationName + "." + partName;
        }
        return name;
    }

    /**
     * For example the path "/svc/orders" gives "orders". A null connection returns "", while a
     * null URI, or an exception (which is logged), returns null.
     */
    private static String getLastPathSegment(WebServiceConnection connection) {
        try {
            if (connection == null) {
                return "";
            }

            URI uri = connection.getUri();
            if (uri == null) {
                return null;
            }
            String path = uri.getPath();
            int index = path.lastIndexOf("/");

            return uri.getPath().substring(index + 1);
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().info("Render spring ws request for external occour error: {} ", e.getMessage());
            return null;
        }
    }
}
