package com.calvevo.agent.core.context;

/** The agent's context that token caches are made with ({@link ContextInfo} is one). */
public interface AgentContext {
}
