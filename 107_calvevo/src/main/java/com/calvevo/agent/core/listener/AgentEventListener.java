/*
 * Callback interface notified with the previous configuration as a string and the modified
 * AgentConfig object.
 */
package com.calvevo.agent.core.listener;

import com.calvevo.agent.config.AgentConfig;

public abstract interface AgentEventListener
{
    /**
     * 
     * 配置发生变更的通知
     */
    public abstract void configChanged(String preConfig, AgentConfig modifiedConfig);
}
