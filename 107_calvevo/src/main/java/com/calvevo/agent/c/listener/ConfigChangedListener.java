/*
 * Callback for CONFIG_CHANGED events, given the application name and config map.
 */
package com.calvevo.agent.c.listener;

import java.util.Map;

public interface ConfigChangedListener {
	void onConfigChanged(String appName,Map<String, Object> config);
}
