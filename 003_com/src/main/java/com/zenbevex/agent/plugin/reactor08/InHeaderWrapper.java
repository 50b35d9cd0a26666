/*
 * Presents a plain map of response headers to the agent's transaction state as HTTP inbound
 * headers. The map is kept by reference, not copied, and each lookup is a direct get on it.
 * canBack always reports true.
 */
package com.zenbevex.agent.plugin.reactor08;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.Map;

public class InHeaderWrapper implements InHeaders {

    private Map<String,String> headers;

    public InHeaderWrapper(Map<String, String> response) {
        headers = response;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public String getHeader(String name) {
        return headers.get(name);
    }

    @Override
    public boolean canBack() {
        return true;
    }
}
