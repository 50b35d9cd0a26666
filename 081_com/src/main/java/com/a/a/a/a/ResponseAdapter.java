/*
 * Wraps a CauchoResponse as the agent's Response and OutCookies, forwarding status, content type,
 * header reads and writes, and added cookies straight to it. Unlike the request adapters it has no
 * null checks, so it must be built with a non-null response.
 */
package com.a.a.a.a;

import com.caucho.server.http.CauchoResponse;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

public class ResponseAdapter implements OutCookies, Response {
    
    private final CauchoResponse response;

    public ResponseAdapter(CauchoResponse response) {
        this.response = response;
    }

    @Override
    public int getStatus() throws Exception {
        return response.getStatus();
    }

    @Override
    public String getStatusMessage() throws Exception {
        // Always null; the status text is not read from the wrapped response.
        return null;
    }

    @Override
    public void setHeader(String key, String value) {
        response.setHeader(key, value);
    }

    @Override
    public String getContentType() {
        return response.getContentType();
    }

    @Override
    public String getResponseHeader(String key) {
        return response.getHeader(key);
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void addCookie(String key, String value) {
        // No path is set on this cookie; the three-argument overload below sets one.
        Cookie cookie = new Cookie(key, value);
        response.addCookie(cookie);
    }

    @Override
    public void addCookie(String key, String value, String path) {
        Cookie cookie = new Cookie(key, value);
        cookie.setPath(path);
        response.addCookie(cookie);
    }
}
