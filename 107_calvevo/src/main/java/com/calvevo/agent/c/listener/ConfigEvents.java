/*
 * Holds the event posted when an application's configuration changes; the dispatcher hands its app
 * name and config map to each registered ConfigChangedListener.
 */
package com.calvevo.agent.c.listener;

import java.util.Map;

public final class ConfigEvents {

	public static class ConfigChanged implements Event {
		private final String appName;
		private final Map<String, Object> config;

		public ConfigChanged(String appName, Map<String, Object> config) {
			this.appName = appName;
			this.config = config;
		}

		@Override
		public EventType getType() {
			return EventType.CONFIG_CHANGED;
		}

		public String getAppName() {
			return appName;
		}

		public Map<String, Object> getConfig() {
			return config;
		}
	}

}
