package com.calvevo.agent.c.listener;

/**
 * Generic interface for a handler of an event.
 * 
 * @param <E>
 *            The event.
 */
public interface EventListener<E> {

  /**
   * Handles the event.
   * 
   * @param event
   *            The event to handle.
   */
  void handle(E event);
}
