/*
 * Callback for APPLICATION_UNREGISTER events, given the disconnected application's name.
 */
package com.calvevo.agent.c.listener;

public interface ApplicationUnregisterListener {

	void onApplicationUnregister(String appName);
}
