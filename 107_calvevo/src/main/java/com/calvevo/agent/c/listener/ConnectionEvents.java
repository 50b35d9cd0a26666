package com.calvevo.agent.c.listener;

import java.util.Map;

public final class ConnectionEvents
{
    /**
     * The event will notify that the agent has been connected
     * to the server correctly.
     */
    public static class ConnectionSucceeded implements Event {
    	
    	/**
    	 * Both values go to ConnectionSucceededListener unchanged. EventDataService keys its
    	 * per-application producer by this app name.
    	 */
    	private final String appName;
    	private final Map<String,Object> config;

        public ConnectionSucceeded(String appName, Map<String,Object> config) {
        	this.appName = appName;
            this.config = config;
        }

        @Override
        public EventType getType() {
            return EventType.CONNECTION_SUCCESS;
        }

        public String getAppName() {
        	return this.appName;
        }
        
        public Map<String,Object> getConfig() {
        	return this.config;
        }
        
    }
    
    /**
     * The event will notify that the agent has been disconnected
     * from the server.
     */
    public static class ConnectionFailed implements Event {
    	
    	/**
    	 * Only the app name is carried, so failure listeners receive nothing else.
    	 */
    	private final String appName;
    	
    	public ConnectionFailed(String appName) {
    		this.appName = appName;
    	}

        @Override
        public EventType getType() {
            return EventType.CONNECTION_FAILED;
        }
        
        public String getAppName() {
        	return this.appName;
        }
    }
}
