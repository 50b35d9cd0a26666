/*
 * Checked exception for extension failures, carrying a message, a cause, or both.
 */
package com.calvevo.agent.extension.exception;

public class ExtensionException extends Exception {

  private static final long serialVersionUID = 1L;

  public ExtensionException(String message) {
    super(message);
  }

  public ExtensionException(String message, Throwable t) {
    super(message, t);
  }

  public ExtensionException(Throwable t) {
    super(t);
  }
}
