/*
 * Static helpers shared by the CXF hooks read well-known keys from a SoapMessage to name the
 * current action, report its fault and attach SOAP details to a traced method. Each helper catches
 * every Throwable and only logs it at debug level, so a failure inside a helper never reaches the
 * message processing that called it. WEB_SERVICE is the category passed with every action name,
 * and PROTOCOL_HEADERS is the message key that the request and response adapters use for the
 * header map.
 */
package com.zenbevex.agent.plugin.cxf27;

import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.TracedMethod;

import java.net.URI;

import javax.xml.namespace.QName;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.SoapVersion;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Exchange;
import org.apache.cxf.service.model.MessageInfo;

public class CxfHelper {
  public static final String WEB_SERVICE = "WebService";
  public static final String PROTOCOL_HEADERS = "org.apache.cxf.message.Message.PROTOCOL_HEADERS";

  /**
   * Takes the message's Exception content and reports it as an error; content that is not a Fault
   * makes the cast throw, which ends in the debug log.
   */
  public static void noticeFault(SoapMessage message) {
    try {
      Exception e = message.getContent(Exception.class);
      CalveVo.noticeError((Fault) e);
    } catch (Throwable e) {
      CalveVo.getAgent().getLogger().debug("CXF: handleFault error: {}", new Object[] {e});
    }
  }

  /**
   * Builds the name from the local parts of the WSDL service and operation QNames: service
   * {urn:x}HelloService with operation sayHi gives HelloService.sayHi, and with no operation just
   * HelloService. With no service name, nothing is set.
   */
  public static void nameAction(SoapMessage message) {
    try {
      QName serviceNameQName = (QName) message.get("javax.xml.ws.wsdl.service");
      if (null != serviceNameQName) {
        String actionName = serviceNameQName.getLocalPart();
        QName operation = (QName) message.get("javax.xml.ws.wsdl.operation");
        if (operation != null) {
          actionName = actionName + "." + operation.getLocalPart();
        }
        CalveVo.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, WEB_SERVICE, new String[] {actionName});
      }
    } catch (Throwable t) {
      CalveVo.getAgent().getLogger().debug("Named CXF Action error: {}", new Object[] {t});
    }
  }

  public static void addAttributes(TracedMethod tracedMethod, SoapMessage message) {
    try {
      // With no traced method there is nothing to attach to, so nothing is read from the message.
      if (tracedMethod == null)
        return;
      SoapVersion soapVersion = message.getVersion();
      Exchange e = message.getExchange();

      if (null != message.get("org.apache.cxf.service.model.MessageInfo")) {
        tracedMethod.addParameters("CXF.soap.Type", ((MessageInfo) message.get("org.apache.cxf.service.model.MessageInfo")).getType().name());
        tracedMethod.addParameters("CXF.soap.Message Name",
            ((MessageInfo) message.get("org.apache.cxf.service.model.MessageInfo")).getName().getLocalPart());
      }
      if (null != message.get("javax.xml.ws.wsdl.description")) {
        URI address = (URI) message.get("javax.xml.ws.wsdl.description");
        tracedMethod.addParameters("CXF.soap.WSDL", address.getPath() + "?" + address.getQuery());
      }
      // Appending an empty string turns an absent value into the text null instead of throwing.
      tracedMethod.addParameters("CXF.soap.Content", message.get("Content-Type") + "");
      tracedMethod.addParameters("CXF.soap.SOAP Version", soapVersion.getVersion() + "");
      tracedMethod.addParameters("CXF.soap.Encoding", message.get("org.apache.cxf.message.Message.ENCODING") + "");
      tracedMethod.addParameters("CXF.soap.Synchronous?", e.isSynchronous() + "");
      tracedMethod.addParameters("CXF.soap.Type", e.isOneWay() ? "one-way" : "request-respond");
    } catch (Throwable t) {
      CalveVo.getAgent().getLogger().debug("Add CXF custom attributes error: {}", new Object[] {t});
    }
  }
}
