/*
 * Marks HttpClient.executeMethod, the overload taking a host configuration and state, as traced so
 * each call shows as its own method.
 */
package org.apache.commons.httpclient;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.ExactClass, originalName = "org.apache.commons.httpclient.HttpClient")
public abstract class HttpClient {
    @Trace
    public abstract int executeMethod(HostConfiguration hostConfiguration, HttpMethod method, HttpState state) throws Exception;
}
