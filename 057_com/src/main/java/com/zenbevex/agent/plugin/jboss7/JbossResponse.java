package com.zenbevex.agent.plugin.jboss7;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import javax.servlet.http.Cookie;

/**
 * Adapts the container's connector Response to the agent's Response and OutCookies views.
 */
public class JbossResponse implements OutCookies, Response {

    private final org.apache.catalina.connector.Response response;


    public JbossResponse(org.apache.catalina.connector.Response response) {
        this.response = response;
    }



    /**
     * <p>
     * The status of this response.
     * </p>
     *
     * @return the HTTP status code.
     * @throws java.lang.Exception if any.
     */
    @Override
    public int getStatus() throws Exception {
        return response.getStatus();


    }

    /**
     * <p>
     * The HTTP status message of this response.
     * </p>
     *
     * @return the HTTP status message.
     * @throws java.lang.Exception if any.
     */
    @Override
    public String getStatusMessage() throws Exception {


        return response.getMessage();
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
    public String  getResponseHeader(String key) {
        return response.getHeader(key);
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }


    @Override
    public void addCookie(String key, String value) {


        // No path is set, so the client applies its default cookie path.
        response.addCookie(new Cookie(key,value));
    }

    @Override
    public void addCookie(String key, String value, String path) {


        // The Cookie constructor rejects invalid names, and that exception is not caught here.
        Cookie cookie = new Cookie(key,value);
        cookie.setPath(path);

        response.addCookie(cookie);
    }


}
