package com.calvevo.agent.c.listener;

/**
 * Indicate that some part of the system needs to be notified once an event
 * handler finishes running.
 */
public  interface CompletableEvent<T> extends Event {

  /**
   * Tells listeners that the response is now completed.
   * 
   */
  public void complete();
}
