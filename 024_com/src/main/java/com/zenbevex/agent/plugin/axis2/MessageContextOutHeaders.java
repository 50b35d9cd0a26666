/*
 * Writable HTTP header view of an Axis2 message context for the agent. Each header is put into the
 * map under the HTTP_HEADERS property, and that map is created and stored on the context on first
 * use. Setting the same name again overwrites the earlier value.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis2.context.MessageContext;

public class MessageContextOutHeaders implements OutHeaders {
	 
    private final MessageContext context;

    public MessageContextOutHeaders(MessageContext context) {
        this.context = context;
    }

    @Override
    public void setHeader(String name, String value) {
    	 Map<String, Object> headers = (Map<String, Object>) context.getProperty("HTTP_HEADERS");
         if (headers == null) {
             headers = new HashMap<String, Object>();
             context.setProperty("HTTP_HEADERS", headers);
         }
         headers.put(name, value);
    }
    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }
}
