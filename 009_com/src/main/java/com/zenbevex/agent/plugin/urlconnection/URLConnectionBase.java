/*
 * Mirrors java.net.URLConnection so that subclasses can read its protected connected flag before
 * injecting request headers.
 */
package com.zenbevex.agent.plugin.urlconnection;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(originalName = "java.net.URLConnection", type = MatchType.ExactClass)
public abstract class URLConnectionBase {


    protected boolean connected = Inspecter.callOriginal();
}
