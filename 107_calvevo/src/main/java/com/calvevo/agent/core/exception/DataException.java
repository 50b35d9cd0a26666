/*
 * Checked exception with a message only, extending Exception directly.
 */
package com.calvevo.agent.core.exception;

public class DataException extends Exception
{

  private static final long serialVersionUID = 7901515219526109721L;

  public DataException(String message)
  {
    super(message);
  }

}
