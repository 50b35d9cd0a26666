package com.calvevo.agent.extension.exception;

/**
 * Checked exception for failures while loading an extension; it does not extend
 * ExtensionException, so catch blocks for one miss the other.
 */
public class ExtensionLoadException extends Exception {
  private static final long serialVersionUID = 8308599094191068541L;

  /**
   * Constructor.
   *  @param message - brief description
   * @param cause   - root cause
   */
  public ExtensionLoadException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Constructor.
   * @param message - brief description
   */
  public ExtensionLoadException(String message) {
    super(message);
  }
}
