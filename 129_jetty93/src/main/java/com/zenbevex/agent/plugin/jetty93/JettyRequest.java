/*
 * Adapts an HttpServletRequest to the agent's ExtendedRequest. Each getter delegates straight to
 * the wrapped request, except getCookieValue, which searches the cookie array, and getHeaderType,
 * which is fixed to HTTP.
 */
package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;

import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class JettyRequest extends ExtendedRequest
{
  private final HttpServletRequest request;

  public JettyRequest(HttpServletRequest request)
  {
    this.request = request;
  }

  public String getRequestURI()
  {
    return this.request.getRequestURI();
  }

  public String getHeader(String name)
  {
    return this.request.getHeader(name);
  }

  public String getRemoteUser()
  {
    return this.request.getRemoteUser();
  }

  public Enumeration getParameterNames()
  {
      return this.request.getParameterNames();
  }

  public String[] getParameterValues(String name)
  {
      return this.request.getParameterValues(name);
  }

  public Object getAttribute(String name)
  {
      return this.request.getAttribute(name);
  }

  public String getCookieValue(String name)
  {
    // getCookies returns null when the request carries no cookies, hence the null check that falls
    // through to return null.
    Cookie[] cookies = this.request.getCookies();
    if (cookies != null) {
      // The first matching name wins: with cookies a=1, b=2, a=3 and name "a", the result is "1".
      // If no name matches, null is returned.
      for (Cookie cookie : cookies) {
        if (name.equals(cookie.getName())) {
          return cookie.getValue();
        }

      }
    }

    return null;
  }

  public HeaderType getHeaderType()
  {
    return HeaderType.HTTP;
  }

  public String getMethod()
  {
    return this.request.getMethod();
  }

  @Override
  public String getRemoteAddr() {
    return this.request.getRemoteAddr();
  }
}
