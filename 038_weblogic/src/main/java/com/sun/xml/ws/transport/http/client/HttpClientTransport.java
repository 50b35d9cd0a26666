/*
 * Instruments an HTTP client transport so that, once the original connection is created, the
 * agent's transaction state can write outgoing request headers onto that connection. The nested
 * wrapper adapts the HttpURLConnection to the agent's header-writing interface. Any failure in the
 * agent path is logged at debug level and never reaches the caller.
 */
package com.sun.xml.ws.transport.http.client;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutHeaders;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.net.HttpURLConnection;

@Inspect
public class HttpClientTransport
{
  private HttpURLConnection httpConnection;

  private void createHttpConnection()
  {
    // The original runs first so that httpConnection is already set when the wrapper is built
    // around it.
    Inspecter.callOriginal();
    try
    {
      // Each header the transaction state emits is logged and then set as a request property
      // before the request is sent.
      AgentProxy.getAgent().getAction().getTransactionState().processOutRequestHeaders(new OutboundHeadersWrapper(this.httpConnection));
    }
    catch (Throwable t)
    {
      AgentProxy.getAgent().getLogger().debug("HttpClientTransport createHttpConnection() exception", new Object[0]);
    }
  }

  private static class OutboundHeadersWrapper
    implements OutHeaders
  {
    private final HttpURLConnection connection;

    public OutboundHeadersWrapper(HttpURLConnection connection)
    {
      this.connection = connection;
    }

    public void setHeader(String name, String value) {
      AgentProxy.getAgent().getLogger().debug("HttpClientTransport instrumentation: set {0} => {1}", new Object[] { name, value });

      this.connection.setRequestProperty(name, value);
    }

    public HeaderType getHeaderType()
    {
      return HeaderType.HTTP;
    }
  }
}
