package com.calvevo.agent.core.context;

/** The agent's context, handed to the token cache (which keeps it for no use of its own). */
public class AgentContext {
}
