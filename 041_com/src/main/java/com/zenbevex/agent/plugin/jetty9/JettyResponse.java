/*
 * Wraps Jetty's server Response for the agent, both to read the status and content type and to
 * write headers and cookies. The status is taken from Jetty unless Jetty reports 0. In that case
 * it falls back to the value ServerHelper.commitResponse recorded when the response was committed.
 */
package com.zenbevex.agent.plugin.jetty9;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

public class JettyResponse implements OutCookies, Response {

    private final org.eclipse.jetty.server.Response response;

    /**
     * 0 means no status has been recorded at commit yet.
     */
    private int statusCode = 0;

    public JettyResponse(org.eclipse.jetty.server.Response response) {
        this.response = response;
    }

    /**
     * Example: Jetty reports 0 and commit recorded 404, so the result is 404. If Jetty reports
     * 200, that value wins over anything recorded.
     */
    @Override
    public int getStatus() throws Exception {
        if (response.getStatus() != 0) {
            return response.getStatus();
        }
        return statusCode;
    }

    public void setStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String getStatusMessage() throws Exception {
        return response.getReason();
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
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    /**
     * The cookie is built from only a name and a value, with no path, domain or max age set.
     */
    @Override
    public void addCookie(String key, String value) {
        response.addCookie(new Cookie(key, value));
    }
}
