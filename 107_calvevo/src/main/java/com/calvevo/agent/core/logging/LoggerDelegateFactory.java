package com.calvevo.agent.core.logging;

/**
 * Makes the agent's {@link LoggerDelegate}.
 */
public final class LoggerDelegateFactory {
    private LoggerDelegateFactory() {
    }

    /**
     * @param name the logger name
     * @param identify the log identifier (system property calvevo.logger_identify), may be empty
     * @return a delegate that logs to stdout at INFO until it is configured
     */
    public static LoggerDelegate create(String name, String identify) {
        return new LogbackLoggerDelegate(name, identify);
    }
}
