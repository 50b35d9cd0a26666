/*
 * Hooks the bind methods of com.caucho.network.listen.TcpPort so that, just before binding, the
 * port of an HTTP listener is reported to the agent through setAppServerPort, after which
 * Inspecter.callOriginal() runs.
 */
package com.caucho.network.listen;

import com.caucho.vfs.QServerSocket;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(originalName="com.caucho.network.listen.TcpPort", type=MatchType.ExactClass)
public class TcpPort_Inspect {
    private int _port;
    private Protocol _protocol;

    public void bind() throws Exception {
        try {
            // Reports only when the port is positive and the protocol name starts with "http"; for
            // example 8080 with "http" or "https" passes, while port 0 is skipped.
            if (_port > 0 && _protocol != null && _protocol.getProtocolName().startsWith("http")) {
                AgentProxy.publicApi.setAppServerPort(_port);
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "Failed to get Resin port", new Object[0]);
        }
        // Runs outside the try, so an Exception while reporting the port never stops the bind
        // itself.
        Inspecter.callOriginal();
    }

    public void bind(QServerSocket ss) throws Exception {
        try {
            if (_port > 0 && _protocol != null && _protocol.getProtocolName().startsWith("http")) {
                AgentProxy.publicApi.setAppServerPort(_port);
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "Failed to get Resin port", new Object[0]);
        }

        Inspecter.callOriginal();
    }
}
