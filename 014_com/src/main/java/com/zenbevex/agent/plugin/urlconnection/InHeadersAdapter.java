/*
 * Presents a connection's response header fields to the agent as HTTP-typed InHeaders, looking
 * each up by name through getHeaderField; canBack reports true for every instance.
 */
package com.zenbevex.agent.plugin.urlconnection;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.net.HttpURLConnection;

public class InHeadersAdapter implements InHeaders {

  private final HttpURLConnection connection;

  public InHeadersAdapter(HttpURLConnection connection) {
    this.connection = connection;
  }

  public String getHeader(final String name) {
    return connection.getHeaderField(name);
  }

  public HeaderType getHeaderType() {
    return HeaderType.HTTP;
  }

  public boolean canBack() {
    return true;
  }
}
