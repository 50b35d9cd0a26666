/*
 * Lets the agent's transaction state write outbound HTTP headers onto a connection as request
 * properties; the HttpURLConnection hooks create one only while the connection is not yet open.
 */
package com.zenbevex.agent.plugin.urlconnection;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.net.HttpURLConnection;

public class OutHeadersAdapter implements OutHeaders {

   private final HttpURLConnection connection;

    public OutHeadersAdapter(final HttpURLConnection connection) {
 
        this.connection = connection;
    }

    public void setHeader(final String name, final String value) {
        try {
            connection.setRequestProperty(name, value);
        } catch (IllegalStateException e) {
            // setRequestProperty throws IllegalStateException once the connection is open, so a
            // late header is dropped and logged at debug level instead of failing the caller's
            // request.
            AgentProxy.getAgent().getLogger().debug("Failed to set request property. Cause: {0}. (an IllegalStateException can be expected for certain usages of HttpURLConnection).", new Object[]{e.getMessage()});
        }
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }
}
