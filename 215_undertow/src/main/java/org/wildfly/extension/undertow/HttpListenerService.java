/*
 * Intercepts the listener start-up step so that the port of the address being bound is reported to
 * the agent proxy before the regular listening logic runs.
 */
package org.wildfly.extension.undertow;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.xnio.ChannelListener;
import org.xnio.StreamConnection;
import org.xnio.XnioWorker;
import org.xnio.channels.AcceptingChannel;

@Inspect
public class HttpListenerService {

    protected void startListening(XnioWorker worker, final InetSocketAddress socketAddress, ChannelListener<AcceptingChannel<StreamConnection>> acceptListener) throws IOException {
        // Only the port is passed on; the host part of the address, the worker and the accept
        // listener are not used here.
        AgentProxy.publicApi.setAppServerPort(socketAddress.getPort());
        // Continue with the original, instrumented method body
        Inspecter.callOriginal();
    }


}
