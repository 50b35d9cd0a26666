/*
 * Callback for CONNECTION_FAILED events, given the affected application's name.
 */
package com.calvevo.agent.c.listener;

public interface ConnectionFailedListener {
	
	void onConnectionFailed(String appName);
}
