package com.calvevo.agent.c.listener;

import java.util.List;

/**
 * Groups the application registration events; each one carries the app names that its listener
 * receives.
 */
public final class ApplicationEvents {
	
	/**
	 * The event will notify that the application was disconnected
	 */
	public static class Unregister implements Event {
		private final String appName;

		public Unregister(String appName) {
			this.appName = appName;
		}

		@Override
		public EventType getType() {
			return EventType.APPLICATION_UNREGISTER;
		}
		public String getAppName(){
			return appName;
		}

	}
	
	/**
	 * The event will notify that the applications is registering again
	 */
	public static class Reregister implements Event {
		
		/**
		 * Stored as given, so listeners receive the same list instance that the poster passed in.
		 */
		private final List<String> appNames;
		
		public Reregister(List<String> appNames) {
			this.appNames = appNames;
		}
		
		@Override
		public EventType getType() {
			return EventType.APPLICATION_REREGISTER;
		}
		
		public List<String> getAppNames() {
			return this.appNames;
		}
		
	}
	
}
