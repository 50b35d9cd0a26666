/*
 * Bridge interface behind AgentLoggerHolder, which forwards logger, identifier, configure, reset,
 * level and directory calls to one implementation.
 */
package com.calvevo.agent.core.logging;

import com.calvevo.agent.config.AgentConfig;

/**
 * 
 * 日志桥梁
 * 
 *
 */
public interface LoggerDelegate
{
    public abstract AgentLogger getAgentLogger();

    public abstract String getLogIdentifier();

    public abstract void configure(AgentConfig config);

    public abstract void reset();

    public abstract void setLogLevel(String level);

    public abstract String getLogDirectory();
}
