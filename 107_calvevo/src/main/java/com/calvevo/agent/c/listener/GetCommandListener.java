/*
 * Callback for GET_COMMAND events, given the command string the event carries.
 */
package com.calvevo.agent.c.listener;

public interface GetCommandListener {
	
	void onGetCommand(String command);
}
