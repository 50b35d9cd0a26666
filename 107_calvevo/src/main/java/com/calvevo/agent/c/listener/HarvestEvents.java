/*
 * Holds the harvest request event, which carries an application name and data and must supply
 * complete(); the dispatcher calls complete() once every harvest listener has run.
 */
package com.calvevo.agent.c.listener;

import com.calvevo.agent.stats.AgentEvent;

public final class HarvestEvents
{
	
  public static abstract class DoHarvest implements CompletableEvent<AgentEvent> {
	   
      private final String appName;
	    private final AgentEvent data;
	    public DoHarvest(String appName,AgentEvent data) {
	        this.appName = appName;
	        this.data = data;
	    }

	    @Override
	    public EventType getType() {
	        return EventType.DO_HARVEST;
	    }

		public String getAppName() {
			return appName;
		}

		
		public AgentEvent getData() {
			return data;
		}
	 

	    }
}
