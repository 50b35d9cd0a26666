/*
 * Adapts one servlet request and its response to the agent's request, response and outgoing-cookie
 * interfaces, so agent code can read the call's method, URI, headers, parameters, cookies and
 * session data, and write cookies and headers back. Most methods pass straight through to the
 * wrapped request or response. The two map builders prefix their keys so session and cookie
 * entries can share one namespace. The object holds both servlet objects for its whole life and
 * keeps no other state.
 */
package com.zenbevex.agent.plugin.jfinal3;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class JFinal3Request extends ExtendedRequest implements OutCookies, Response {
    private final HttpServletRequest request;
    private final HttpServletResponse response;

    /**
     * Both servlet objects are stored as given and used by every later call; the constructor does
     * not check them for null.
     */
    public JFinal3Request(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public String getMethod() {
        return this.request.getMethod();
    }

    public void addCookie(String name, String value) {
        Cookie cookie = new Cookie(name, value);
        // Path "/" makes the browser send the cookie back for every path on the host, not only the
        // current request's directory.
        cookie.setPath("/");
        this.response.addCookie(cookie);
    }

    public void setHeader(String name, String value) {
        this.response.setHeader(name, value);
    }

    public String getRequestURI() {
        return this.request.getRequestURI();
    }

    public String getRemoteUser() {
        return this.request.getRemoteUser();
    }

    public Enumeration<?> getParameterNames() {
        return this.request.getParameterNames();
    }

    public String[] getParameterValues(String paramName) {
        return this.request.getParameterValues(paramName);
    }

    public Object getAttribute(String name) {
        return this.request.getAttribute(name);
    }

    @Override
    public String getCookieValue(String cookieName) {
        // The servlet API returns null rather than an empty array when the request carries no
        // cookies, hence the null check below.
        Cookie[] cookies = this.request.getCookies();
        String cookieValue = null;
        if (null != cookies) {
            for (Cookie cookie : cookies) {
                // The first cookie with a matching name wins; the result stays null when none
                // matches.
                if (cookieName.equals(cookie.getName())) {
                    cookieValue = cookie.getValue();
                    break;
                }
            }
        }
        return cookieValue;
    }

    public String getRemoteHost() {
        return this.request.getRemoteHost();
    }

    public String getSessionId() {
        // This is the session ID the client sent, which may not name a live session.
        return this.request.getRequestedSessionId();
    }

    public Principal getUserPrincipal() {
        return this.request.getUserPrincipal();
    }

    public Map<String, Object> getSessionAttribute() {
        // Passing false looks up an existing session without creating one, so a request with no
        // session yields an empty map.
        HttpSession session = this.request.getSession(false);
        Map map = new HashMap();
        if (session != null) {
            // Only the keys listed by the agent's private API are copied, and attributes with null
            // values are skipped; a key "user" is stored as "http.session.user".
            List<String> sessionKeys = AgentProxy.privateApi.getSessionKeys();
            if (sessionKeys != null) {
                for (String key : sessionKeys) {
                    Object o = session.getAttribute(key);
                    if (o != null) {
                        map.put("http.session." + key, o);
                    }
                }
            }
        }

        return map;
    }

    public Map<String, String> getCookieValues() {
        Map map = new HashMap();
        Cookie[] cookies = this.request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // If two cookies share a name, the later one overwrites the earlier; cookie "id"
                // becomes key "http.cookie.id".
                map.put("http.cookie." + cookie.getName(), cookie.getValue());
            }
        }
        return map;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String s) {
        return this.request.getHeader(s);
    }

    @Override
    public int getStatus() throws Exception {
        return 0;
    }

    @Override
    public String getStatusMessage() throws Exception {
        return "";
    }

    public String getContentType() {
        return response.getContentType();
    }
}
