package com.calvevo.agent.proxy.external;

import com.calvevo.api.agent.OutHeaders;
import com.calvevo.api.agent.datastore.RPCParameters;

/** A Dubbo call: host, port, service path and method, with the headers sent along. */
public class DubboParameters extends RPCParameters {
    private final OutHeaders outboundHeaders;

    public DubboParameters(String library, String host, int port, String path, String methodName, OutHeaders outboundHeaders) {
        super(library, "dubbo", host, port, path, methodName);
        this.outboundHeaders = outboundHeaders;
    }

    public String getUri() {
        return "dubbo://" + getHost() + ":" + getPort() + "/" + getPath();
    }

    public OutHeaders getOutboundHeaders() {
        return outboundHeaders;
    }
}
