/*
 * Returns the request metadata a caller attached to a WebLogic inbound request, or null when no
 * context among 29 to 31 holds the "####" marker or the lookup throws; failures are logged at
 * debug level.
 */
package com.zenbevex.agent.plugin.weblogic.ejb;

import com.calvevo.api.agent.CalveVo;

import java.io.IOException;

import weblogic.rmi.spi.InboundRequest;

public class RequestMetadataReader {

    public static String read(InboundRequest inboundRequest) throws IOException {
        try {
            // request metadata is carried in one of the service contexts 29..31, marked by a "####" prefix
            for (int i = 29; i <= 31; i++) {
                Object contextData = inboundRequest.getContext(i);
                if (contextData != null) {
                    String str = contextData.toString();
                    if (str.indexOf("####") != -1) {
                        // Drops the four marker characters, so "####abc" yields "abc".
                        return str.substring(4);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug("inboundRequest read object is error:{}", new Object[]{e});
            return null;
        }
    }
}
