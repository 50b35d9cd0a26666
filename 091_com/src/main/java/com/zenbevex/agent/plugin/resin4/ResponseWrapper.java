/*
 * Adapts a CauchoResponse to the agent's Response and OutCookies interfaces, delegating status,
 * content type, header and cookie writes to it; the wrapped response must be non-null because no
 * method checks it.
 */
package com.zenbevex.agent.plugin.resin4;

import com.caucho.server.http.CauchoResponse;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

public class ResponseWrapper implements OutCookies,Response {

    private final CauchoResponse response;

    public ResponseWrapper(CauchoResponse response) {
        this.response = response;
    }

    @Override
    public int getStatus() throws Exception{
        return response.getStatus();
    }

    /**
     * The status message is not available from the Resin response.
     *
     * @return always null
     */
    public String getStatusMessage() throws Exception{
        return null;
    }

    @Override
    public void setHeader(String key, String value) {
        response.setHeader(key, value);
    }

    public String getContentType() {
        return response.getContentType();
    }
    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void addCookie(String k, String v) {
        // Each cookie added here gets path /, so the browser sends it for every path on the host
        // rather than only under the current request path.
        Cookie cookie = new Cookie(k, v);
        cookie.setPath("/");
        response.addCookie(cookie);
    }
}
