/*
 * Template for Jetty's Server whose method bodies run around Inspecter.callOriginal(), the call
 * into the original method. doStart registers a JettySampler at a one-minute interval before the
 * original start runs. handle and handleAsync wrap the original call in ServerHelper.preHandle and
 * postHandle when no agent action is started yet.
 */
package org.eclipse.jetty.server;

import com.zenbevex.agent.plugin.jetty93.ServerHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.util.thread.ThreadPool;

@Inspect
public abstract class Server
{
  protected void doStart()
  {
    AgentProxy.privateApi.addSampler(new JettySampler(this), 1, TimeUnit.MINUTES);
    Inspecter.callOriginal();
  }

  public void handle(HttpChannel connection)
  {
    Request request = connection.getRequest();
    boolean started = AgentProxy.getAgent().getAction().isStarted();
    boolean initialized = ServerHelper.isInitialized();

    // handle tracks the request only while no action is started and ServerHelper.detect has not
    // yet set its flag.
    boolean update = (request != null) && (!started) && (!initialized);

    if (update) {
      ServerHelper.preHandle(request, request.getResponse());
    }
    try
    {
      Inspecter.callOriginal();
    } finally {
      // The update value is computed once before the call, so postHandle runs exactly when
      // preHandle ran, even if the flags change during handling.
      if (update) {
        ServerHelper.postHandle(request);
      }
    }
  }

  public void handleAsync(HttpChannel connection)
  {
    Request request = connection.getRequest();

    boolean started = AgentProxy.getAgent().getAction().isStarted();

    // Unlike handle, this path does not check the detection flag.
    if ((request != null) && (!started)) {
      ServerHelper.preHandle(request, request.getResponse());
    }
    try
    {
      Inspecter.callOriginal();
    } finally {
      if ((request != null) && (!started))
        ServerHelper.postHandle(request);
    }
  }

  public static String getVersion()
  {
    return (String)Inspecter.callOriginal();
  }

  public abstract ThreadPool getThreadPool();

  public abstract Connector[] getConnectors();
}
