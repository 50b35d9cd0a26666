/*
 * Transformation failure extending AgentBaseException, carrying a message but no cause.
 */
package com.calvevo.agent.core.exception;

public class TransformException extends AgentBaseException {

  private static final long serialVersionUID = -6876385842601935066L;

  public TransformException(String message)
  {
    super(message);
  }
}
