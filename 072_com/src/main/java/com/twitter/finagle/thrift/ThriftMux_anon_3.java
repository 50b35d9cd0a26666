/*
 * Intercepts the ThriftMux server's anonymous request handler so that each incoming request runs
 * as a traced dispatcher web action marked ThriftSide=server. That mark later lets recordRpc name
 * the action and the codec hook read inbound metadata.
 */
package com.twitter.finagle.thrift;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.twitter.finagle.Service;
import com.twitter.util.Future;

@Inspect(originalName = "com.twitter.finagle.ThriftMux$Server$$anon$3")
public class ThriftMux_anon_3 {

    @Trace(dispatcher = true, actionType = "web")
    public Future<byte[]> apply(byte[] request, Service<byte[], byte[]> svc) {
        // The tag is set before callOriginal so that hooks reached inside the original apply see
        // the server side. This line sits outside the try.
        AgentProxy.getAgent().getAction().getAgentAttributes().put("ThriftSide", "server");
        Future<byte[]> fu = (Future<byte[]>)Inspecter.callOriginal();

        try {
            // Once the original returns, the action is converted to a web action and response
            // metadata under the key finagle is requested. Errors here are only logged, so the
            // Future is still returned.
            AgentProxy.getAgent().getAction().convertToWebAction();
            AgentProxy.getAgent().getAction().getTransactionState().getResponseMetadata("finagle");
        } catch (Exception ex) {
            AgentProxy.getAgent().getLogger().debug(ex, "Finagle: ThriftMux_anon_3 apply error: {}", ex.getMessage());
        }
        return fu;
    }
}
