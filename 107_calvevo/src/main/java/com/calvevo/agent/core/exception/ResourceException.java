/*
 * Checked exception with a message and an optional Throwable cause, extending Exception directly
 * rather than AgentException.
 */
package com.calvevo.agent.core.exception;

public class ResourceException extends Exception
{

  private static final long serialVersionUID = 2152047474983639450L;

  public ResourceException(String message)
  {
    super(message);
  }

  public ResourceException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
