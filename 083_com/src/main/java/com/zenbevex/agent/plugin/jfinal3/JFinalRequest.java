/*
 * Adapts a servlet request and response pair to the agent's ExtendedRequest, OutCookies and
 * Response types. Agent code can then read the method, URI, parameters, headers, cookies,
 * principal and chosen session attributes, and can add cookies and headers to the response. Most
 * methods forward straight to the wrapped servlet objects, while the cookie and session maps are
 * built fresh as HashMaps with prefixed keys.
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

public class JFinalRequest extends ExtendedRequest implements OutCookies,Response {

    private final HttpServletRequest request;

    private final HttpServletResponse response;
    public JFinalRequest(HttpServletRequest request,HttpServletResponse response){
        this.request=request;
        this.response=response;
    }
    @Override
    public  String getMethod(){
        return request.getMethod();
    }
    @Override
    public void addCookie(String key, String value) {
        Cookie cookie=new Cookie(key,value);
        response.addCookie(cookie);
    }
    @Override
    public void setHeader(String key, String value) {
        response.setHeader(key,value);
    }
    @Override
    public String getRequestURI() {
        return request.getRequestURI();
    }
    @Override
    public String getRemoteUser(){
        return request.getRemoteUser();
    }
    @Override
    public Enumeration<?> getParameterNames() {
        return request.getParameterNames();
    }

    @Override
    public String[] getParameterValues(String s) {
        return request.getParameterValues(s);
    }
    @Override
    public Object getAttribute(String s) {
        return request.getAttribute(s);
    }

    @Override
    public String getCookieValue(String key) {

        // Returns the value of the first cookie whose name equals key, or null when the request
        // has no cookies or none match; key.equals means a null key throws.
        Cookie[] cookies=request.getCookies();
        if(cookies!=null){

            for (Cookie cookie: cookies) {
                if(key.equals(cookie.getName())){
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public String getRemoteHost() {
        return request.getRemoteHost();
    }
    @Override
    public String getSessionId() {
        // Gives the id the client sent rather than one from a live session, so it may name an
        // expired or invalid session.
        return request.getRequestedSessionId();
    }

    @Override
    public Principal getUserPrincipal() {
        return request.getUserPrincipal();
    }

    @Override
    public Map<String, Object> getSessionAttribute(){
        // getSession(false) never creates a session; with no session or a null key list the map
        // stays empty. Only listed keys with non-null values are copied, e.g. key user becomes
        // http.session.user.
        HttpSession session=request.getSession(false);
        Map<String,Object> v=new HashMap<String, Object>();
        if(null!=session){
            List<String> session_keys = AgentProxy.privateApi.getSessionKeys();
            if (session_keys != null) {
                for (String sk : session_keys) {
                    Object o= session.getAttribute(sk);
                    if (null != o) {
                        v.put("http.session." + sk, o);
                    }
                }
            }
        }
        return v;
    }

    @Override
    public Map<String, String> getCookieValues() {
        Map<String,String>  cookieValues=new HashMap<String,String>();
        Cookie[] cookies=request.getCookies();
        if(cookies!=null){

            for (Cookie cookie: cookies) {
                // Each cookie goes in as http.cookie.<name>; when two cookies share a name, the
                // later one overwrites the earlier.
                cookieValues.put("http.cookie." + cookie.getName(), cookie.getValue());
            }
        }
        return cookieValues;
    }
    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String name) {
        return request.getHeader(name);
    }

    @Override
    public int getStatus() throws Exception {
        return  0;
    }

    @Override
    public String getStatusMessage() throws Exception {
        return "";
    }

    @Override
    public String getContentType() {
        return response.getContentType();
    }
}
