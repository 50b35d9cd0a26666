package com.caucho.network.listen;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

/**
 * inspect SocketLinkListener to record the application server port
 */
@Inspect(originalName = "com.caucho.network.listen.SocketLinkListener", type = MatchType.ExactClass)
public class SocketLinkListener_Inject {
    private int _port;
    private Protocol _protocol;

    /**
     * record the port info
     */
    public void bind() throws Exception {
        try {
            // Resin port on which current link listener is bound
            if (_port > 0 && _protocol != null && _protocol.getProtocolName().startsWith("http")) {
                AgentProxy.publicApi.setAppServerPort(_port);
            }
        } catch (Exception exp) {
            CalveVo.getAgent().getLogger().debug(exp, "Failed to get Resin port");
        }
        // The original bind always runs, even when recording the port fails, so the agent never
        // blocks the listener.
        Inspecter.callOriginal();
    }

}
