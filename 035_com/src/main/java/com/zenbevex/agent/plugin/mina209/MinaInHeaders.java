/*
 * Read-only header view over a message map; values come back as text and the header type is always
 * MESSAGE.
 */
package com.zenbevex.agent.plugin.mina209;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.Map;

public class MinaInHeaders implements InHeaders {

  private final Map<String, Object> headers;

  public MinaInHeaders(Map<String, Object> headers) {
    this.headers = headers;
  }

  public String getHeader(String name) {
    Object object = headers.get(name);
    // An absent key or a stored null gives null; any other value goes through toString, so an
    // Integer 5 reads as "5".
    if(object == null){
      return null;
    }
    return object.toString();
  }

  public HeaderType getHeaderType() {
    return HeaderType.MESSAGE;
  }

  public boolean canBack() {
    return false;
  }
}
