/*
 * Exposes the container's response to the agent through the Response interface, passing status,
 * content type and header writes to the wrapped AbstractHttpResponse.
 */
package com.zenbevex.agent.plugin.resin3;

import com.caucho.server.connection.AbstractHttpResponse;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

public class HttpResponseAdapter implements Response {

    private final AbstractHttpResponse response;

    public HttpResponseAdapter(AbstractHttpResponse response) {
        this.response = response;
    }

    @Override
    public int getStatus() throws Exception {
        return response.getStatusCode();
    }

    @Override
    public String getStatusMessage() throws Exception {
        // The wrapped response has no status-message accessor, so callers always receive null
        // here.
        return null;    // No such method
    }

    @Override
    public void setHeader(String headName, String headerValue) {
        response.setHeader(headName, headerValue);
    }

    @Override
    public String getContentType() {
        return this.response.getContentType();
    }

    @Override
    public HeaderType getHeaderType() {
        // Fixed to HTTP, matching HttpRequestAdapter.
        return HeaderType.HTTP;
    }
}
