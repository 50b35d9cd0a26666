/*
 * Write-side header view that puts values straight into the map given to the constructor.
 */
package com.zenbevex.agent.plugin.mina209;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

import java.util.Map;

public class MinaOutHeaders implements OutHeaders {

    private final Map<String, Object> headers;

    public MinaOutHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }


    public void setHeader(String name, String value) {
        // A later write under the same name replaces the earlier value.
        headers.put(name, value);
    }

    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }
}
