/*
 * Callback for DO_HARVEST events, given the application name and harvested data.
 */
package com.calvevo.agent.c.listener;

import com.calvevo.agent.stats.AgentEvent;

public interface HarvestListener {

	void harvest(String appName, AgentEvent data);
}
