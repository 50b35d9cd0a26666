/*
 * Adapts a Catalina response to the agent's Response interface, so the agent can read status,
 * detail message and content type and can add headers. The constructor caches the servlet view of
 * the wrapped response once. getStatus and setHeader go through that cached view, so they rely on
 * the wrapped response being an HttpServletResponse.
 */
package com.zenbevex.agent.plugin.glassfish3;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import javax.servlet.http.HttpServletResponse;

public class GlassfishResponse implements Response {
    private final org.apache.catalina.Response catalinaResponse;
    private final HttpServletResponse httpResponse;

    public GlassfishResponse(org.apache.catalina.Response catalinaResponse) {
        this.catalinaResponse = catalinaResponse;
        if (catalinaResponse.getResponse() instanceof HttpServletResponse) {
            this.httpResponse = (HttpServletResponse) catalinaResponse.getResponse();
        } else {
            this.httpResponse = null;
        }
    }

    @Override
    public int getStatus() throws Exception {
        return httpResponse.getStatus();
    }

    @Override
    public String getStatusMessage() throws Exception {
        return catalinaResponse.getDetailMessage();
    }

    @Override
    public void setHeader(String name, String value) {
        httpResponse.setHeader(name, value);
        // When the wrapped object is the connector response, the header is also written to its
        // Coyote response and to the connector itself. Any exception there is ignored, and the
        // servlet-level header stays set.
        if (catalinaResponse instanceof org.apache.catalina.connector.Response) {
            try {
                org.apache.catalina.connector.Response glassfishResponse = ((org.apache.catalina.connector.Response) catalinaResponse);
                glassfishResponse.getCoyoteResponse().setHeader(name, value);
                glassfishResponse.getCoyoteResponse().getMimeHeaders();
                glassfishResponse.setHeader(name, value);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public String getContentType() {
        return catalinaResponse.getContentType();
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }
}
