/*
 * Exposes one transaction-data string as an inbound HTTP-type header set, returning it only for
 * the exact name X-Calvevo-Data. TProtocolUtil.skip builds one from reply data.
 */
package com.zenbevex.agent.plugin.thrift08;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

public class ThriftInHeaders implements InHeaders {
    private final String txData;

    public ThriftInHeaders(String txData) {
        this.txData = txData;
    }

    @Override
    public String getHeader(String name) {
        if ("X-Calvevo-Data".equals(name)) {
            return this.txData;
        }

        return null;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public boolean canBack() {
        return true;
    }
}
