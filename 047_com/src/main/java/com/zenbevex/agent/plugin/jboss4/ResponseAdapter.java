/*
 * Exposes a Catalina connector Response to the agent as both Response and OutCookies, passing
 * status, message, header and content type calls straight through.
 */
package com.zenbevex.agent.plugin.jboss4;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

public class ResponseAdapter implements OutCookies, Response {

    private final org.apache.catalina.connector.Response response;

    public ResponseAdapter(org.apache.catalina.connector.Response response) {
        this.response = response;
    }

    public int getStatus() throws Exception {
        return response.getStatus();
    }

    public String getStatusMessage() throws Exception {
        return response.getMessage();
    }

    public void setHeader(String name, String value) {
        response.setHeader(name, value);
    }

    public String getContentType() {
        return response.getContentType();
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    public void addCookie(String key, String value) {
        // The servlet Cookie constructor throws IllegalArgumentException for a name it rejects, so
        // a bad key fails here.
        response.addCookie(new Cookie(key, value));
    }
}
