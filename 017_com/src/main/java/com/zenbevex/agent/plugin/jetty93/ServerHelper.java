/*
 * Static bridge between the instrumented Jetty server and the agent. preHandle starts an agent
 * action with the wrapped request and response, and postHandle ends it. Any Throwable from either
 * is caught and logged at debug level, so agent failures never reach request handling. A
 * process-wide flag records whether a ContextHandler was detected.
 */
package com.zenbevex.agent.plugin.jetty93;

import com.calvevo.agent.proxy.AgentProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServerHelper
{
  private static final AtomicBoolean initialized = new AtomicBoolean(false);

  public static boolean isInitialized() {
    return initialized.get();
  }

  public static void detect()
  {
    // getAndSet means only the first caller, across all threads, logs the detection.
    boolean update = initialized.getAndSet(true);
    if (!update)
      AgentProxy.getAgent().getLogger().debug("Detected Jetty ContextHandler", new Object[0]);
  }

  public static void preHandle(HttpServletRequest request, HttpServletResponse response)
  {
    try {
      AgentProxy.getAgent().getAction(true).requestInitialized(new JettyRequest(request), new JettyResponse(response));
    }
    catch (Throwable t) {
      AgentProxy.getAgent().getLogger().debug(t, "com.zenbevex.agent.plugin.jetty93.ServerHelper method preHandle error: {}", new Object[] { t.getMessage() });
    }
  }

  public static void postHandle(HttpServletRequest request)
  {
    try
    {
      AgentProxy.getAgent().getAction().requestDestroyed();
    }
    catch (Throwable t) {
      AgentProxy.getAgent().getLogger().debug(t, "com.zenbevex.agent.plugin.jetty93.ServerHelper method postHandle error: {}", new Object[] { t.getMessage() });
    }
  }
}
