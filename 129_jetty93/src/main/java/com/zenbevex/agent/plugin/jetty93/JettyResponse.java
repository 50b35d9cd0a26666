/*
 * Adapts an HttpServletResponse to the agent's Response interface, passing status, header and
 * content type calls through to the wrapped response.
 */
package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import javax.servlet.http.HttpServletResponse;

public class JettyResponse implements Response
{
  private final HttpServletResponse response;

  public JettyResponse(HttpServletResponse response)
  {
    this.response = response;
  }

  public int getStatus() throws Exception
  {
    return this.response.getStatus();
  }

  public String getStatusMessage() throws Exception
  {
    // HttpServletResponse has no getter for the reason phrase, so null is always returned.
    return null;
  }

  public void setHeader(String name, String value)
  {
    // Replaces any existing value of this header rather than adding another one.
    this.response.setHeader(name, value);
  }

  public String getContentType()
  {
    return this.response.getContentType();
  }

  public HeaderType getHeaderType()
  {
    return HeaderType.HTTP;
  }
}
