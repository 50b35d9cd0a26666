package com.zenbevex.agent.plugin.jetty91;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The agent's view of a Jetty 9.1 servlet response; the status sent by HttpTransport is set here
 * when the response itself does not yet report it.
 */
public class ResponseWrapper implements Response {
    private final HttpServletResponse response;
    private int status = 0;

    public ResponseWrapper(HttpServletResponse response) {
        this.response = response;
    }

    @Override
    public int getStatus() throws Exception {
        int current = response.getStatus();
        return current != 0 ? current : status;
    }

    public void setStatus(int status) {
        this.status = status;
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
