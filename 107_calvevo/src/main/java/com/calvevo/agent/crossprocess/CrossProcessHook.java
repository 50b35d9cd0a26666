package com.calvevo.agent.crossprocess;

import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.OutHeaders;

/** Writes and reads an action's cross-application headers and message metadata. */
public interface CrossProcessHook {
    String getTransactionId();

    void writeResponseHeaders();

    void processOutRequestHeaders(OutHeaders outboundHeaders);

    void processInResponseHeaders(InHeaders inboundHeaders, TracedMethod tracedMethod, String uri, boolean addRollup,
                                  boolean isSync);

    String getRequestMetadata();

    void processRequestMetadata(String metadata);

    String getResponseMetadata(String protocolId);

    void processResponseMetadata(String metadata);
}
