/*
 * Callback for PROFILE_FINISH events, given the finish time the event carries.
 */
package com.calvevo.agent.c.listener;

public interface ProfileFinishListener {
	void onProfileFinish(long finishTime);
}
