package com.calvevo.agent.proxy;

import com.calvevo.agent.proxy.zormbie.Zombie;

/**
 * The bridge between woven code and the agent. Each holder is a no-op object until the agent, at
 * start, sets its real implementation.
 */
public final class AgentProxy {
    public static volatile Agent agent = Zombie.of(Agent.class);
    public static volatile PrivateApi privateApi = Zombie.of(PrivateApi.class);
    public static volatile PublicApi publicApi = Zombie.of(PublicApi.class);
    public static volatile AsyncApi asyncApi = Zombie.of(AsyncApi.class);
    public static volatile Instrumentation instrumentation = Zombie.of(Instrumentation.class);
    public static volatile JmxApi jmxApi = Zombie.of(JmxApi.class);
    public static volatile CollectionFactory collectionFactory = Zombie.of(CollectionFactory.class);
    /** Who is calling the public API on this thread (a {@link com.calvevo.api.agent.weaver.internal.PluginType}). */
    public static final ThreadLocal<Object> currentApiSource = new ThreadLocal<Object>();

    private AgentProxy() {
    }

    public static Agent getAgent() {
        return agent;
    }
}
