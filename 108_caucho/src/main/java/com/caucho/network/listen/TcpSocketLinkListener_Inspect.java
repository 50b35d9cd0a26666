/*
 * Intercepts the listener's bind so that an HTTP-family listener's port is reported to the agent
 * before the real bind runs.
 */
package com.caucho.network.listen;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(originalName = "com.caucho.network.listen.TcpSocketLinkListener", type = MatchType.ExactClass)
public class TcpSocketLinkListener_Inspect {
    /**
     * listening port
     */
    private int _port;
    /**
     * protocol served on the port
     */
    private Protocol _protocol;

    public void bind() throws Exception {
        try {
            // Only a positive port with a protocol whose name starts with "http" is reported; an
            // "https" listener on 8443 qualifies, and one with no protocol is skipped.
            if (_port > 0 && (_protocol != null) && _protocol.getProtocolName().startsWith("http")) {
                AgentProxy.publicApi.setAppServerPort(_port);
            }
        } catch (Exception e) {
            // A failure while reporting is only logged, so the original bind below still runs.
            CalveVo.getAgent().getLogger().debug(e, "Failed to get Resin port");
        }
        Inspecter.callOriginal();
    }
}
