/*
 * Adapts a WebSphere servlet response to the agent's Response and OutCookies interfaces. Header
 * and cookie writes go straight to the wrapped response. Status, reason phrase and content type
 * are read from the underlying HTTP channel message, which exists only when the response is a
 * WCCResponseImpl; otherwise those getters return 0 or null.
 */
package com.zenbevex.agent.plugin.websphere7;

import com.ibm.websphere.servlet.response.IResponse;
import com.ibm.ws.webcontainer.channel.WCCResponseImpl;
import com.ibm.wsspi.http.channel.HttpConstants;
import com.ibm.wsspi.http.channel.HttpResponseMessage;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

/**
 * 使用于websphere的响应适配器
 *
 */
public class ResponseAdapter implements OutCookies,Response{
    private final IResponse response;

    public ResponseAdapter(IResponse response) {
        this.response = response;
    }

    /**
     * Returns null for any other IResponse implementation, so every caller below checks for null
     * before reading.
     */
    private HttpResponseMessage getHttpResponse() {
        if (response instanceof WCCResponseImpl) {
            return ((WCCResponseImpl) response).getHttpResponse();
        }
        return null;
    }

    public int getStatus() throws Exception {
        HttpResponseMessage message = getHttpResponse();
        // 0 stands for an unknown status when no channel message is available.
        return message == null ? 0 : message.getStatusCodeAsInt();
    }

    public String getStatusMessage() throws Exception {
        HttpResponseMessage message = getHttpResponse();
        return message == null ? null : message.getReasonPhrase();
    }

    public void setHeader(String name, String value) {
        response.setHeader(name, value);
    }

    public String getContentType() {
        HttpResponseMessage message = getHttpResponse();
        // Reads Content-Type from the channel message's headers, not through the servlet response.
        return message == null ? null : message.getHeaderAsString(HttpConstants.HDR_CONTENT_TYPE);
    }
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    public void addCookie(String name, String value) {
        Cookie cookie = new Cookie(name, value);
        // Path "/" makes the browser send the cookie back for every path on the host.
        cookie.setPath("/");
        response.addCookie(cookie);
    }
}
