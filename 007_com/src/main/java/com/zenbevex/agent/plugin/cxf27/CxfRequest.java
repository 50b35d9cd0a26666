/*
 * Adapts a CXF Message to the agent's Request interface so the agent can read incoming headers.
 * Only getHeader consults the message, reading the protocol header map stored under
 * CxfHelper.PROTOCOL_HEADERS. The header type is fixed at HTTP, and every other accessor returns
 * null, false, or an empty array or map.
 */
package com.zenbevex.agent.plugin.cxf27;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Request;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.cxf.message.Message;

public class CxfRequest implements Request {
  private Message message;

  public CxfRequest(Message message) {
    this.message = message;
  }

  @Override
  public HeaderType getHeaderType() {
    return HeaderType.HTTP;
  }

  /**
   * Returns only the first entry of the named header's value list, so a header sent twice as a and
   * b yields a. A missing map or name gives null, and any failure, such as an empty list, is
   * logged and also gives null.
   */
  public String getHeader(String name) {
    try {
      Object obj = message.get(CxfHelper.PROTOCOL_HEADERS);
      if (obj == null) {
        return null;
      }
      Map headers = (Map) obj;
      List<String> value = (List<String>) headers.get(name);
      if (value == null) {
        return null;
      }
      return value.get(0).toString();
    } catch (Throwable e) {
      AgentProxy.getAgent().getLogger().debug(e, "CxfResponseWrapper getHeader() ERROR : {}", e.getMessage());
      return null;
    }
  }

  @Override
  public String getRequestURI() {
    return null;
  }

  @Override
  public String getRequestURL() {
    return null;
  }

  @Override
  public String getRemoteUser() {
    return null;
  }

  @Override
  public Enumeration<?> getParameterNames() {
    return null;
  }

  @Override
  public String[] getParameterValues(String arg0) {
    return new String[0];
  }

  @Override
  public Object getAttribute(String arg0) {
    return null;
  }

  @Override
  public String getCookieValue(String arg0) {
    return null;
  }

  @Override
  public String getRemoteAddr() {
    return null;
  }

  @Override
  public String getRemoteHost() {
    return null;
  }

  @Override
  public String getSessionId() {
    return null;
  }

  @Override
  public Principal getUserPrincipal() {
    return null;
  }

  @Override
  public Object getSessionAttribute(String arg0) {
    return null;
  }

  @Override
  public boolean canBack() {
    return false;
  }

  @Override
  public String getQueryString() {
    return null;
  }

  @Override
  public Map<String, String> getCookieMap() {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, String[]> getParameterMap() {
    return Collections.emptyMap();
  }
}
