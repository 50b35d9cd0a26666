package com.calvevo.api.agent;

/**
 * The agent's log, for instrumentation code. Messages take {@code {}} placeholders for the arguments.
 */
public interface Logger {
    void debug(String message, Object... args);

    void debug(Throwable throwable, String message, Object... args);

    void info(String message, Object... args);

    void warning(String message, Object... args);
}
