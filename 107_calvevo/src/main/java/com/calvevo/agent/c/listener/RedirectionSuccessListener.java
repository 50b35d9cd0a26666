/*
 * Callback for REDIRECTION_SUCCESS events; the event carries no data.
 */
package com.calvevo.agent.c.listener;

public interface RedirectionSuccessListener {
	void onRedirectionSucceeded();
}
