/*
 * Joins both connection callbacks so one object can be registered for success and failure
 * together.
 */
package com.calvevo.agent.c.listener;

import java.util.Map;

public interface ConnectionListener extends ConnectionFailedListener,ConnectionSucceededListener  {

	@Override
	void onConnectionSucceeded(String appName, Map<String, Object> config);
	@Override
	void onConnectionFailed(String appName);

}
