/*
 * Unchecked Error for agent failures, built from a message, a cause, or both, so callers are not
 * forced to catch it.
 */
package com.calvevo.agent.core.exception;

public class AgentError extends Error
{
  private static final long serialVersionUID = 6485810275463530363L;

  public AgentError(String message, Throwable cause)
  {
    super(message, cause);
  }

  public AgentError(String message)
  {
    super(message);
  }

  public AgentError(Throwable cause)
  {
    super(cause);
  }
}
