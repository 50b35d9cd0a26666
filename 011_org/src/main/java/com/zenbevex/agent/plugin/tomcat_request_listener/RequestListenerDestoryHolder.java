package com.zenbevex.agent.plugin.tomcat_request_listener;

/**
 * Has no initial value: get() returns null until this thread sets it.
 */
public final class RequestListenerDestoryHolder
{
  // Set once the request init event has fired; cleared when the destroy event fires.
  public static final ThreadLocal<Boolean> requestDestroyedNeeded = new ThreadLocal() {
  };
}
