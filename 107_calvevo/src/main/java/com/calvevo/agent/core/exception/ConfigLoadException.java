/*
 * Checked exception for configuration loading failures, carrying only a message and no cause.
 */
package com.calvevo.agent.core.exception;

public class ConfigLoadException extends Exception
{

  private static final long serialVersionUID = 7083837395917957355L;

  public ConfigLoadException(String message)
  {
    super(message);
  }
}
