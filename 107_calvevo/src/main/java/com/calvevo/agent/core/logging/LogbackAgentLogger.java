package com.calvevo.agent.core.logging;

import com.calvevo.agent.libs.ch.qos.logback.classic.Level;
import com.calvevo.agent.libs.ch.qos.logback.classic.Logger;
import com.calvevo.agent.libs.org.slf4j.Marker;
import com.calvevo.agent.libs.org.slf4j.helpers.MessageFormatter;

/**
 * {@link AgentLogger} over a relocated logback logger. Messages use {@code {}} placeholders; a
 * Throwable given as last argument also fills its placeholder and is logged with its stack trace.
 */
class LogbackAgentLogger implements AgentLogger {
    private static final String FQCN = LogbackAgentLogger.class.getName();

    private final Logger logger;

    LogbackAgentLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * @param name an agent level name: off, severe/error, warning/warn, info, config, fine/debug,
     *            finer, finest, all (any case)
     * @return its java.util.logging level, INFO when unknown
     */
    static java.util.logging.Level parseLevel(String name) {
        String value = name == null ? "" : name.trim().toLowerCase();
        if ("off".equals(value)) {
            return java.util.logging.Level.OFF;
        } else if ("severe".equals(value) || "error".equals(value)) {
            return java.util.logging.Level.SEVERE;
        } else if ("warning".equals(value) || "warn".equals(value)) {
            return java.util.logging.Level.WARNING;
        } else if ("config".equals(value)) {
            return java.util.logging.Level.CONFIG;
        } else if ("fine".equals(value) || "debug".equals(value)) {
            return java.util.logging.Level.FINE;
        } else if ("finer".equals(value)) {
            return java.util.logging.Level.FINER;
        } else if ("finest".equals(value) || "trace".equals(value)) {
            return java.util.logging.Level.FINEST;
        } else if ("all".equals(value)) {
            return java.util.logging.Level.ALL;
        }
        return java.util.logging.Level.INFO;
    }

    /**
     * @return the logback level that a java.util.logging level maps to
     */
    static Level toLogbackLevel(java.util.logging.Level level) {
        int value = level.intValue();
        if (value == java.util.logging.Level.OFF.intValue()) {
            return Level.OFF;
        } else if (value >= java.util.logging.Level.SEVERE.intValue()) {
            return Level.ERROR;
        } else if (value >= java.util.logging.Level.WARNING.intValue()) {
            return Level.WARN;
        } else if (value >= java.util.logging.Level.CONFIG.intValue()) {
            return Level.INFO;
        } else if (value >= java.util.logging.Level.FINE.intValue()) {
            return Level.DEBUG;
        }
        return Level.TRACE;
    }

    private void write(Level level, Marker marker, Throwable cause, String message, Object[] args) {
        if (level == Level.OFF || !logger.isEnabledFor(level)) {
            return;
        }
        String text = message;
        if (args != null && args.length > 0) {
            text = MessageFormatter.arrayFormat(message, args, null).getMessage();
            if (cause == null && args[args.length - 1] instanceof Throwable) {
                cause = (Throwable) args[args.length - 1];
            }
        }
        logger.log(marker, FQCN, Level.toLocationAwareLoggerInteger(level), text, null, cause);
    }

    @Override
    public void debug(String message, Object... args) {
        write(Level.DEBUG, null, null, message, args);
    }

    @Override
    public void debug(Throwable cause, String message, Object... args) {
        write(Level.DEBUG, null, cause, message, args);
    }

    @Override
    public void info(String message, Object... args) {
        write(Level.INFO, null, null, message, args);
    }

    @Override
    public void warning(String message, Object... args) {
        write(Level.WARN, null, null, message, args);
    }

    @Override
    public void warn(String message, Object... args) {
        write(Level.WARN, null, null, message, args);
    }

    @Override
    public void error(String message, Object... args) {
        write(Level.ERROR, null, null, message, args);
    }

    @Override
    public void severe(String message, Object... args) {
        write(Level.ERROR, null, null, message, args);
    }

    @Override
    public void fine(String message, Object... args) {
        write(Level.DEBUG, LogMarkers.ACCEPT_MARKER, null, message, args);
    }

    @Override
    public void logError(String message, Throwable cause) {
        write(Level.ERROR, null, cause, message, null);
    }

    @Override
    public void logWarning(String message, Throwable cause) {
        write(Level.WARN, null, cause, message, null);
    }

    @Override
    public void logDebug(String message, Throwable cause) {
        write(Level.DEBUG, null, cause, message, null);
    }

    @Override
    public void debugError(String message, Throwable cause) {
        write(Level.DEBUG, null, cause, message, null);
    }

    @Override
    public void logThrowable(String message, Throwable cause) {
        write(Level.WARN, null, cause, message, null);
    }

    @Override
    public void logException(String message, Throwable cause) {
        write(Level.WARN, null, cause, message, null);
    }

    @Override
    public void log(String message, Object[] args) {
        write(Level.DEBUG, null, null, message, args);
    }

    @Override
    public void log(java.util.logging.Level level, String message, Object[] args) {
        write(toLogbackLevel(level), LogMarkers.forLevel(level), null, message, args);
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    @Override
    public boolean isFineEnabled() {
        return logger.isDebugEnabled();
    }

    /**
     * @return whether anything is logged at all (the level is not off)
     */
    @Override
    public boolean isLoggable() {
        return logger.isErrorEnabled();
    }

    @Override
    public AgentLogger getLogger(Class<?> cs) {
        return getLogger(cs.getName());
    }

    @Override
    public AgentLogger getLogger(String name) {
        return new LogbackAgentLogger(logger.getLoggerContext().getLogger(name));
    }
}
