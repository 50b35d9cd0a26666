/*
 * Header sink that ignores every header it is given and reports a null header type.
 */
package com.zenbevex.agent.plugin.thrift08;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;

public class NoOpOutHeaders implements OutHeaders {

    @Override
    public HeaderType getHeaderType() {
        return null;
    }

    @Override
    public void setHeader(String key, String value) {

    }
}
