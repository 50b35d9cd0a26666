/*
 * Builds username and password credentials for a proxy when both are non-null, logging the
 * username; otherwise it returns null.
 */
package com.calvevo.agent.transport.proxy;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.org.apache.http.auth.Credentials;
import com.calvevo.agent.libs.org.apache.http.auth.UsernamePasswordCredentials;

public class ProxyCredentials
{
  public static Credentials createCredentials(String host, Integer port, final String username, final String password)
  {
    if ((username != null) && (password != null)) {
      Agent.logger.info("Setting Proxy Authenticator for user '{}'", username);

      return new UsernamePasswordCredentials(username, password);
    }

    return null;
  }
}
