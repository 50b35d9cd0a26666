/*
 * Writable HTTP header view over an Axis2 service context rather than a single message. Headers go
 * into the map under the service context's TRANSPORT_HEADERS property, which is created and stored
 * on first use. Setting the same name again overwrites the earlier value.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis2.context.ServiceContext;

public class ServiceContextOutHeaders implements OutHeaders {
	 
    private final ServiceContext serviceContext;

    public ServiceContextOutHeaders(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    @Override
    public void setHeader(String name, String value) {
    	  Map<String, Object> headers = (Map<String, Object>) serviceContext.getProperty("TRANSPORT_HEADERS");
          // Storing the new map on the context before the put means the first header is kept for
          // later readers of the property.
          if (headers == null) {
              headers = new HashMap<String, Object>();
              serviceContext.setProperty("TRANSPORT_HEADERS", headers);
          }
          headers.put(name, value);
    }
    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }
}
