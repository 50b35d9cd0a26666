/*
 * Joins both redirection callbacks so one object can be registered for success and failure
 * together.
 */
package com.calvevo.agent.c.listener;

public interface RedirectionListener extends RedirectionSuccessListener,RedirectionFailureListener {
	@Override
	void onRedirectionSucceeded();
	@Override
	void onRedirectionFailed();
}
