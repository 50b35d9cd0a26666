package com.calvevo.agent.proxy;

/** The agent's JMX calls, set by the agent at start. */
public interface JmxApi {
}
