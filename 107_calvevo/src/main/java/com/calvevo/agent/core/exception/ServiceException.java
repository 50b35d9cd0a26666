/*
 * Checked exception for service failures, created from a message with no cause.
 */
package com.calvevo.agent.core.exception;

public class ServiceException extends Exception
{

  private static final long serialVersionUID = 8391541783636377551L;

  public ServiceException(String message)
  {
    super(message);
  }
}
