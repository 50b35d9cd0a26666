package com.calvevo.agent.c.listener;

/**
 * Each constant maps to one event class that the dispatcher casts to, so a new event class must
 * return its own constant from getType.
 */
public enum EventType {
    /**
     * Fired when redirection was successful and agent can start collecting
     * data.
     * 
     * Type: {@link RedirectionEvents.RedirectionSuccess}
     */
	REDIRECTION_SUCCESS,

    /**
     * Fired when redirection failed.
     * 
     * Type: {@link RedirectionEvents.RedirectionFailure}
     */
    REDIRECTION_FAILED,

    /**
     * Agent has been connected successfully.
     *
     * Type: {@link ConnectionEvents.ConnectionSucceeded}
     */
    CONNECTION_SUCCESS,

    /**
     * Agent has been disconnected.
     *
     * Type: {@link ConnectionEvents.ConnectionFailed}
     */
    CONNECTION_FAILED,

    /**
     * An application was unregistered from the server.
     * Type: {@link ApplicationEvents.Unregister}
     */
    APPLICATION_UNREGISTER,
    /**
     * Applications are registering again.
     * Type: {@link ApplicationEvents.Reregister}
     */
    APPLICATION_REREGISTER,

   
    /**
     * The event will request to transmit the data to the server.
     *
     * Type: {@link HarvestEvents.DoHarvest}
     */
    DO_HARVEST,
    /**
     * Fired when a command is ready to be dealt with.
     *
     * Type: {@link GetCommandEvents.GetCommand}
     */
    GET_COMMAND,
    /**
     * Fired when a profile is finished.
     *
     * Type: {@link ProfileEvents.ProfileFinish}
     */
    PROFILE_FINISH,
    /**
     * Fired when config is changed.
     *
     * Type: {@link ConfigEvents.ConfigChanged}
     */
    CONFIG_CHANGED;
    
    
}
