/*
 * Checked exception for initialization failures, holding a message and no cause.
 */
package com.calvevo.agent.core.exception;

public class InitException extends Exception
{

  private static final long serialVersionUID = -8793462988306441919L;

  public InitException(String message)
  {
    super(message);
  }
}
