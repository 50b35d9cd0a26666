package com.calvevo.agent.c.listener;

/**
 * Simple interface for sending event objects to the {@link EventDispatcher}.
 */
public interface Event {

  /**
   * Returns the type of the event.
   * 
   * @return The event type.
   */
  EventType getType();

}
