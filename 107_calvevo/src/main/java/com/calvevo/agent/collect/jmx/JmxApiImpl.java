package com.calvevo.agent.collect.jmx;

import com.calvevo.agent.proxy.JmxApi;

/**
 * The agent's JMX calls for the bridge; the bridge's interface declares no call yet.
 */
public class JmxApiImpl implements JmxApi {
}
