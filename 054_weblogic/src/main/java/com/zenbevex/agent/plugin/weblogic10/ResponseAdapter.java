/*
 * Adapts a WebLogic ServletResponseImpl to the agent's Response and OutCookies interfaces by
 * forwarding status, content type, header writes and cookie additions to the wrapped response,
 * with the header type fixed at HTTP and no status message.
 */
package com.zenbevex.agent.plugin.weblogic10;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

import weblogic.servlet.internal.ServletResponseImpl;

public class ResponseAdapter implements OutCookies,Response {
    private final ServletResponseImpl response;

    public ResponseAdapter(ServletResponseImpl response) {
        this.response = response;
    }

    @Override
    public int getStatus() throws Exception {
        return response.getStatus();
    }

    @Override
    public String getStatusMessage() throws Exception {
        return null;
    }

    @Override
    public void setHeader(String name, String value) {
        response.setHeader(name,value);
    }

    @Override
    public String getContentType() {
        return response.getContentType();
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void addCookie(String name, String value) {
        // Only the name and value are set on the new Cookie, so path, domain and age stay at their
        // defaults.
        response.addCookie(new Cookie(name,value));
    }
}
