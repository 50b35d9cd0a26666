/*
 * Receive-side failure extending AgentBaseException, so it shares that base with send and
 * transform failures.
 */
package com.calvevo.agent.core.exception;

public class ReceiveException extends AgentBaseException {

  private static final long serialVersionUID = 7001395828662633469L;

  public ReceiveException(String message)
  {
    super(message);
  }
}
