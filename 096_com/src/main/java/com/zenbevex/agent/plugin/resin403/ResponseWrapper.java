package com.zenbevex.agent.plugin.resin403;

import com.caucho.server.http.CauchoResponse;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

/**
 * Every call goes straight to the Resin response. A null response makes each method except
 * getStatusMessage and getHeaderType throw NullPointerException.
 */
public class ResponseWrapper implements OutCookies, Response {

    private final CauchoResponse response;

    /**
     * <p>
     * Constructor for ResponseWrapper.
     * </p>
     * 
     * @param response
     *            the response
     */
    public ResponseWrapper(CauchoResponse response) {
        this.response = response;
    }

    /** {@inheritDoc} */
    @Override
    public int getStatus() throws Exception {
        return response.getStatus();
    }

    @Override
    public String getStatusMessage() throws Exception {
        // Always null, because the status message is never read from the response.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void setHeader(String key, String value) {
        response.setHeader(key, value);
    }

    /** {@inheritDoc} */
    @Override
    public String getContentType() {
        return response.getContentType();
    }

    /** {@inheritDoc} */
    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    /**
     * <p>
     * Adds a cookie whose path is set to the root.
     * </p>
     *
     * @param name
     *            a {@link java.lang.String} object.
     * @param value
     *            a {@link java.lang.String} object.
     */
    public void addCookie(String name, String value) {
        final Cookie cookie = new Cookie(name, value);

        // The root path makes the browser send the cookie for every path on the host.
        cookie.setPath("/");
        response.addCookie(cookie);
    }

}
