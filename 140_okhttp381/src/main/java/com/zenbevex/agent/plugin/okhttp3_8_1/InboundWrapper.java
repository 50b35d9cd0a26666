/*
 * Adapts an OkHttp Response to the agent's InHeaders interface, so each header lookup reads
 * straight from the response and the header type is always HTTP.
 */
package com.zenbevex.agent.plugin.okhttp3_8_1;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import okhttp3.Response;

public class InboundWrapper implements InHeaders {
    final private Response response;
   
    public InboundWrapper(Response response) {
        this.response = response;
    }
   
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }
   
    public String getHeader(String name) {
        return response.header(name);
    }

    public boolean canBack() {
        return true;
    }

}
