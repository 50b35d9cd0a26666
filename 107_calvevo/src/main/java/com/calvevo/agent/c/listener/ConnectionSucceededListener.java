/*
 * Callback for CONNECTION_SUCCESS events, given the application name and its config.
 */
package com.calvevo.agent.c.listener;

import java.util.Map;

public interface ConnectionSucceededListener {
	
	void onConnectionSucceeded(String appName, Map<String, Object> config);
}
