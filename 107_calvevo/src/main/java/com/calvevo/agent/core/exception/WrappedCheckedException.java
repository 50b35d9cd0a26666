/*
 * Wraps another exception as its cause; the message comes from the wrapped exception's toString.
 */
package com.calvevo.agent.core.exception;

public class WrappedCheckedException extends Exception
{

  private static final long serialVersionUID = 2277591207140681026L;

  public WrappedCheckedException(Exception wrapped)
  {
    super(wrapped);
  }
}
