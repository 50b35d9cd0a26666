/*
 * Checked exception holding a message; getMessage returns the inherited message as is.
 */
package com.calvevo.agent.core.exception;

public class MessageException extends Exception
{

  private static final long serialVersionUID = -4991393025198578276L;

  public MessageException(String message)
  {
    super(message);
  }

  public String getMessage()
  {
    return super.getMessage();
  }
}
