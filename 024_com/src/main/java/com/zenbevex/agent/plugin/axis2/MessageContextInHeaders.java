/*
 * Read-only HTTP header view of an Axis2 message context for the agent. Lookups go to the map
 * stored under the TRANSPORT_HEADERS property. A missing map or missing name yields null, and any
 * other value is returned through toString.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.Map;

import org.apache.axis2.context.MessageContext;

public class MessageContextInHeaders implements InHeaders
{
    private MessageContext context;
    
    public MessageContextInHeaders(MessageContext context) {
        this.context=context;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String name) {
        Map<String, Object> metaHeaders = (Map<String, Object>) this.context.getProperty("TRANSPORT_HEADERS");
        if (metaHeaders != null) {
            Object headerObject = metaHeaders.get(name);
            if (headerObject != null) {
                return headerObject.toString();
            }
        }
        return null;
    }

    public boolean canBack() {
        return true;
    }
}
