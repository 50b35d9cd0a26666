/*
 * Adapts a servlet response to the agent's Response and OutCookies views, forwarding headers,
 * content type and new cookies to the wrapped response. Its status comes from the wrapped
 * response, with a fallback to a value supplied through setStatus.
 */
package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Wrapper to extract values from instrumented HttpServletResponses.
 */
public class JettyResponse implements OutCookies,Response {
    private final HttpServletResponse response;
    /**
     * Fallback status, filled in by the transport send hook; it stays 0 until that hook sets it.
     */
    private int status = 0;

    public JettyResponse(HttpServletResponse response) {
        this.response = response;
    }

    /**
     * A nonzero status on the wrapped response wins, otherwise the stored fallback is returned, so
     * when neither is set the result is 0.
     */
    @Override
    public int getStatus() throws Exception {
        if (response.getStatus() != 0) {
            return response.getStatus();
        } else {
            return status;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getStatusMessage() throws Exception {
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
    public HeaderType getHeaderType(){
        return HeaderType.HTTP;
    }

    @Override
    public void addCookie(String name, String value) {
        response.addCookie(new Cookie(name, value));
    }
}
