/*
 * Callback for REDIRECTION_FAILED events; the event carries no data.
 */
package com.calvevo.agent.c.listener;

public interface RedirectionFailureListener {
	void onRedirectionFailed();
}
