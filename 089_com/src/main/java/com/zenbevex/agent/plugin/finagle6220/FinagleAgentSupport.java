/*
 * Static helpers that pass the Finagle server's listening port and name to the agent. An address
 * that is not an InetSocketAddress only logs a debug message and leaves the port unrecorded.
 */
package com.zenbevex.agent.plugin.finagle6220;

import com.calvevo.agent.proxy.AgentProxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public abstract class FinagleAgentSupport {
  public static void recordServerPort(SocketAddress socketAddress) {
    if (socketAddress instanceof InetSocketAddress) {
      int port = ((InetSocketAddress) socketAddress).getPort();
      AgentProxy.privateApi.setAppServerPort(port);
    } else {
      AgentProxy.getAgent().getLogger().debug("Unable to get Netty port number");
    }
  }

  public static void recordServerName(String name) {
    AgentProxy.privateApi.setServerInfo("Finagle", name);
  }
}
