package com.calvevo.agent.c.listener;

public final class RedirectionEvents {
	
	/**
	 * The event will notify that the agent has been redirect
	 * to the service successfully.
	 */
	  public static class RedirectionSuccess implements Event {

	        /**
	         * Neither event carries data; the type alone decides which listener runs.
	         */
	        @Override
	        public EventType getType() {
	            return EventType.REDIRECTION_SUCCESS;
	        }
	    }
	  /**
	   * The event will notify that the redirection request failed.
	   */
	  public static class RedirectionFailure implements Event {

	        @Override
	        public EventType getType() {
	            return EventType.REDIRECTION_FAILED;
	        }
	    }
}
