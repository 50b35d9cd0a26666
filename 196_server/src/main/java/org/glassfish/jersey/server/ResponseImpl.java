package org.glassfish.jersey.server;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import java.util.List;

/**
 * The agent's view of a Jersey 2 ContainerResponse: status, content type and the response headers
 * that cross-process tracing writes.
 */
public class ResponseImpl implements Response {
    private final ContainerResponse response;

    public ResponseImpl(final ContainerResponse response) {
        this.response = response;
    }

    @Override
    public int getStatus() throws Exception {
        return response.getStatus();
    }

    @Override
    public String getStatusMessage() throws Exception {
        final javax.ws.rs.core.Response.StatusType statusInfo = response.getStatusInfo();
        return statusInfo == null ? null : statusInfo.getReasonPhrase();
    }

    @Override
    public String getContentType() {
        final List<String> contentTypes = response.getStringHeaders().get("Content-Type");
        return contentTypes == null || contentTypes.isEmpty() ? null : contentTypes.get(0);
    }

    @Override
    public void setHeader(final String name, final String value) {
        response.getHeaders().putSingle(name, value);
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void addCookie(final String name, final String value) {
        response.getHeaders().add("Set-Cookie", name + "=" + value);
    }
}
