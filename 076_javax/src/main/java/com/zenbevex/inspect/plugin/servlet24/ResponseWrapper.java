package com.zenbevex.inspect.plugin.servlet24;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The web response of a Servlet 2.4 request. Servlet 2.4 cannot read the status back, so the
 * status and its message come from the setStatus/sendError hooks of HttpServletResponse_Inject.
 */
public class ResponseWrapper implements Response {
    private final HttpServletResponse response;

    public ResponseWrapper(HttpServletResponse response) {
        this.response = response;
    }

    @Override
    public int getStatus() throws Exception {
        return 0;
    }

    @Override
    public String getStatusMessage() throws Exception {
        return null;
    }

    @Override
    public void setHeader(String name, String value) {
        response.setHeader(name, value);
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
        response.addCookie(new Cookie(name, value));
    }
}
