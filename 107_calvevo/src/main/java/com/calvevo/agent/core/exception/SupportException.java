/*
 * Checked exception with a message and an optional Throwable cause, extending Exception directly.
 */
package com.calvevo.agent.core.exception;

public class SupportException extends Exception
{
  private static final long serialVersionUID = 1L;

  public SupportException(String message)
  {
    super(message);
  }

  public SupportException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
