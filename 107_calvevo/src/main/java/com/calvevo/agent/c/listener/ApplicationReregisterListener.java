/*
 * Callback for APPLICATION_REREGISTER events, given the re-registering application names.
 */
package com.calvevo.agent.c.listener;

import java.util.List;

public interface ApplicationReregisterListener {

	void onApplicationReregister(List<String> appNames);
}
