/*
 * Lets the agent read a Grizzly server response's status, message, content type and headers, and
 * write headers and cookies, through its Response and OutCookies interfaces. Each call goes
 * straight to the wrapped response.
 */
package com.zenbevex.agent.plugin.glassfish4;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import org.glassfish.grizzly.http.Cookie;

public class ResponseAdapter implements OutCookies,Response {

    private final org.glassfish.grizzly.http.server.Response response;
    public ResponseAdapter(org.glassfish.grizzly.http.server.Response response) {
        this.response = response;
    }

    public int getStatus() throws Exception {
        // Only getStatus checks for null and returns 0; the other methods use the response
        // directly.
        if (response != null) {
            return response.getStatus();
        }
        return 0;
    }

    public String getStatusMessage() throws Exception {

        return response.getDetailMessage();
    }

    public String getContentType() {

        return response.getContentType();
    }

    public String getResponseHeader(String key) {

        return response.getHeader(key);
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    public void setHeader(String name, String value) {
        response.setHeader(name, value);
    }

    public void addCookie(String name, String value) {
        // No path is set here, unlike the three-argument overload.
        response.addCookie(new Cookie(name, value));
    }

    public void addCookie(String key, String value, String path) {
        Cookie cookie = new Cookie(key,value);
        // Sets the path before addCookie, so the cookie is scoped to it when it is added.
        cookie.setPath(path);
        response.addCookie(cookie);
    }
}
