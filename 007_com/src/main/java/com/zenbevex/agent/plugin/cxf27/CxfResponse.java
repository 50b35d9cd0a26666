/*
 * Adapts an outgoing SoapMessage to the agent's Response interface so the agent can write headers
 * into it. Status, content type and header reads are stubs that return 0 or null.
 */
package com.zenbevex.agent.plugin.cxf27;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.cxf.binding.soap.SoapMessage;

public class CxfResponse implements Response {
  private SoapMessage message;
  public CxfResponse(SoapMessage message) {
    this.message = message;
  }
  /**
   * Stores the value as a one-element list, replacing any earlier values for that name. It creates
   * a new TreeMap under the protocol header key when the message has none yet.
   */
  public void setHeader(String name, String value) {
    try {
      List valuess = new ArrayList();
      valuess.add(value);
      if(message.get("org.apache.cxf.message.Message.PROTOCOL_HEADERS") != null){
        TreeMap headers = (TreeMap) message.get("org.apache.cxf.message.Message.PROTOCOL_HEADERS");
        headers.put(name, valuess);
      }
      else{
        TreeMap headers = new TreeMap();
        headers.put(name, valuess);
        message.put("org.apache.cxf.message.Message.PROTOCOL_HEADERS", headers);
      }
    } catch (Throwable e) {
      AgentProxy.getAgent().getLogger().debug(e, "CxfRequestWrapper setHeader() ERROR : {}", e.getMessage());
    }
  }

  @Override
  public HeaderType getHeaderType() {
    return HeaderType.HTTP;
  }

  public int getStatus() throws Exception {
    return 0;
  }

  public String getStatusMessage() throws Exception {
    return null;
  }

  public String getContentType() {
    return null;
  }

  public String getResponseHeader(String key) {
    return null;
  }

}
