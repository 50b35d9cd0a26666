/*
 * Checked exception for protocol-level failures, carrying only a message.
 */
package com.calvevo.agent.core.exception;

public class ProtocolException extends Exception
{

  private static final long serialVersionUID = 1L;

  public ProtocolException(String message)
  {
    super(message);
  }
}
