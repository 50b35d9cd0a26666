/*
 * Wraps a servlet response for the agent, passing headers, content type and new cookies through to
 * the container. The status comes from the container, falling back to the value stored by
 * setStatus when the container reports 0.
 */
package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class JettyResponse implements OutCookies, Response
{
  private final HttpServletResponse response;
  /**
   * Used only as the fallback that getStatus reads while the wrapped response reports 0.
   */
  private int status;

  public JettyResponse(HttpServletResponse response)
  {
    this.response = response;
  }

  public int getStatus()
    throws Exception
  {
    return this.response.getStatus() != 0 ? this.response.getStatus() : this.status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getStatusMessage()
    throws Exception
  {
    return null;
  }

  public void setHeader(String name, String value) {
    this.response.setHeader(name, value);
  }

  public String getContentType() {
    return this.response.getContentType();
  }

  public HeaderType getHeaderType()
  {
    return HeaderType.HTTP;
  }

  public void addCookie(String name, String value)
  {
    Cookie cookie = new Cookie(name, value);
    // A path of "/" sends the cookie with requests for every path on the host.
    cookie.setPath("/");
    this.response.addCookie(cookie);
  }
}
