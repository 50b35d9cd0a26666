/*
 * Checked agent exception with a message and an optional cause; AgentConfigException extends it
 * using only the message form.
 */
package com.calvevo.agent.core.exception;

public class AgentException extends Exception
{

  private static final long serialVersionUID = 2152047474983639450L;

  public AgentException(String message)
  {
    super(message);
  }

  public AgentException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
