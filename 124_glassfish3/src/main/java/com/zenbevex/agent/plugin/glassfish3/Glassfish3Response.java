/*
 * Adapts a Catalina response from the GlassFish container to the agent's Response interface.
 * Status and headers go through the servlet view of the response, while the status message and
 * content type come from the Catalina object itself. When the connector response type is present,
 * header writes also reach its Coyote layers.
 */
package com.zenbevex.agent.plugin.glassfish3;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import javax.servlet.http.HttpServletResponse;

public class Glassfish3Response implements Response {
    /**
     * Null when getResponse() is not an HttpServletResponse, so getStatus and setHeader need an
     * HTTP servlet response.
     */
    private final HttpServletResponse servletResponse;
    private final org.apache.catalina.Response catalinaResponse;

    public Glassfish3Response(org.apache.catalina.Response response) {
        this.catalinaResponse = response;
        if (response.getResponse() instanceof HttpServletResponse) {
            servletResponse = (HttpServletResponse) response.getResponse();
        } else {
            servletResponse = null;
        }
    }

    public int getStatus() throws Exception {
        return servletResponse.getStatus();
    }

    public String getStatusMessage() throws Exception {
        return catalinaResponse.getDetailMessage();
    }

    public void setHeader(String name, String value) {
        servletResponse.setHeader(name, value);
        // The same header is copied onto the connector and both of its Coyote layers. Any failure
        // there is ignored, so the header already set on the servlet response stays in place.
        if (catalinaResponse instanceof org.apache.catalina.connector.Response) {
            try {
                org.apache.catalina.connector.Response connector = (org.apache.catalina.connector.Response) catalinaResponse;
                connector.getCoyoteResponse().getResponse().setHeader(name, value);
                connector.getCoyoteResponse().setHeader(name, value);
                connector.setHeader(name, value);
            } catch (Exception e) {
                // setting the header on the connector layers is best effort
            }
        }
    }

    public String getContentType() {
        return catalinaResponse.getContentType();
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }
}
