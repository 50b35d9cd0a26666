/*
 * Logging interface extending the platform Logger with level-named methods that take a format and
 * arguments, methods that take a message and a Throwable, level checks, and factories for named
 * loggers.
 */
package com.calvevo.agent.core.logging;

import com.calvevo.api.agent.Logger;

import java.util.logging.Level;

/**
 * agent日志接口
 * 
 *
 */
public abstract interface AgentLogger extends Logger
{
  @Override
  public abstract void debug(String message, Object... args);

  public abstract void logError(String message, Throwable cause);

  @Override
  public abstract void info(String message, Object... args);

  public abstract void logWarning(String message, Throwable cause);

  @Override
  public abstract void warning(String message, Object... args);

  public abstract void logDebug(String message, Throwable cause);

  public abstract void error(String message, Object... args);

  public abstract void warn(String message, Object... args);

  public abstract boolean isLoggable();

  public abstract AgentLogger getLogger(Class<?> cs);

  public abstract AgentLogger getLogger(String name);

  /**
   * Takes a java.util.logging Level, so callers can choose the level at run time instead of
   * calling a fixed level method.
   */
  public abstract void log(Level level, String message, Object[] args);

  public abstract boolean isDebugEnabled();

  public abstract boolean isFineEnabled();

  public abstract void fine(String message, Object... args);

  public abstract void severe(String message, Object... args);

  public abstract void logThrowable(String message, Throwable cause);

  public abstract void logException(String message, Throwable cause);

  public abstract void debugError(String message, Throwable cause);

  /** Logs at debug level. */
  public abstract void log(String message, Object[] args);
}
