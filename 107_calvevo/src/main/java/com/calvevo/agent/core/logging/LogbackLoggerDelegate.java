package com.calvevo.agent.core.logging;

import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.libs.ch.qos.logback.classic.Logger;
import com.calvevo.agent.libs.ch.qos.logback.classic.LoggerContext;
import com.calvevo.agent.libs.ch.qos.logback.classic.spi.ILoggingEvent;
import com.calvevo.agent.libs.ch.qos.logback.core.ConsoleAppender;
import com.calvevo.agent.libs.ch.qos.logback.core.FileAppender;
import com.calvevo.agent.libs.ch.qos.logback.core.OutputStreamAppender;
import com.calvevo.agent.libs.ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import com.calvevo.agent.libs.ch.qos.logback.core.rolling.RollingFileAppender;
import com.calvevo.agent.libs.ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import com.calvevo.agent.libs.ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import com.calvevo.agent.libs.ch.qos.logback.core.util.FileSize;

import java.io.File;

/**
 * {@link LoggerDelegate} on a private relocated logback context: stdout at INFO until
 * {@link #configure(AgentConfig)} switches to the configured log file and level.
 */
class LogbackLoggerDelegate implements LoggerDelegate {
    private static final String PATTERN_HEAD = "%d{yyyy-MM-dd HH:mm:ss.SSS} [%pid %i] ";
    private static final String PATTERN_TAIL = "%-5level %ml%n";

    private final LoggerContext context = new LoggerContext();
    private final Logger rootLogger;
    private final AgentLogger agentLogger;
    private final String identify;
    private final String pattern;
    private volatile File logFile;

    LogbackLoggerDelegate(String name, String identify) {
        this.identify = identify == null ? "" : identify;
        this.pattern = PATTERN_HEAD + (this.identify.isEmpty() ? "" : escape(this.identify) + " ") + PATTERN_TAIL;
        context.setName(name);
        context.start();
        rootLogger = context.getLogger(Logger.ROOT_LOGGER_NAME);
        LevelFilter filter = LevelFilter.getInstance();
        filter.setContext(context);
        filter.start();
        agentLogger = new LogbackAgentLogger(context.getLogger(name));
        reset();
    }

    /** Escapes the characters that a logback pattern reads. */
    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("(", "\\(").replace(")", "\\)");
    }

    @Override
    public AgentLogger getAgentLogger() {
        return agentLogger;
    }

    @Override
    public String getLogIdentifier() {
        return identify;
    }

    @Override
    public synchronized void configure(AgentConfig config) {
        File file = config.isStdoutLog() ? null : LogFileLocator.resolveLogFile(config);
        if (file != null) {
            agentLogger.info("Calvevo agent log file: {}", file.getAbsolutePath());
            // the old appenders go first: logback refuses two appenders on one file
            rootLogger.detachAndStopAllAppenders();
            OutputStreamAppender<ILoggingEvent> appender = createFileAppender(file, config);
            if (appender.isStarted()) {
                switchTo(appender, file);
            } else {
                appender.stop();
                reset();
                agentLogger.warning("Unable to write the log file {}, logging to stdout", file.getAbsolutePath());
            }
        } else {
            switchTo(createConsoleAppender(), null);
        }
        setLevel(config.isDebugMode() ? java.util.logging.Level.FINEST
                : LogbackAgentLogger.parseLevel(config.getAgentLogLevel()));
    }

    /** Back to the start state: stdout at INFO. */
    @Override
    public synchronized void reset() {
        switchTo(createConsoleAppender(), null);
        setLevel(java.util.logging.Level.INFO);
    }

    @Override
    public void setLogLevel(String level) {
        setLevel(LogbackAgentLogger.parseLevel(level));
    }

    /**
     * @return the folder of the log file, null while logging to stdout
     */
    @Override
    public String getLogDirectory() {
        File file = logFile;
        return file == null ? null : file.getAbsoluteFile().getParent();
    }

    private void setLevel(java.util.logging.Level level) {
        rootLogger.setLevel(LogbackAgentLogger.toLogbackLevel(level));
        LevelFilter.getInstance().setLevel(level);
    }

    private void switchTo(OutputStreamAppender<ILoggingEvent> appender, File file) {
        rootLogger.detachAndStopAllAppenders();
        rootLogger.addAppender(appender);
        logFile = file;
    }

    private OutputStreamAppender<ILoggingEvent> createConsoleAppender() {
        ConsoleAppender<ILoggingEvent> appender = new ConsoleAppender<ILoggingEvent>();
        appender.setTarget("System.out");
        return start(appender, "Console");
    }

    /** Daily rolling, or rolling by size (MB), or one growing file when the size is not positive. */
    private OutputStreamAppender<ILoggingEvent> createFileAppender(File file, AgentConfig config) {
        String path = file.getAbsolutePath();
        int count = Math.max(1, config.getAgentLogFileCount());
        int size = config.getAgentLogFileSize();
        if (!config.isDailyLog() && size <= 0) {
            FileAppender<ILoggingEvent> appender = new FileAppender<ILoggingEvent>();
            appender.setFile(path);
            return start(appender, "File");
        }
        RollingFileAppender<ILoggingEvent> appender = new RollingFileAppender<ILoggingEvent>();
        appender.setContext(context);
        appender.setFile(path);
        if (config.isDailyLog()) {
            TimeBasedRollingPolicy<ILoggingEvent> policy = new TimeBasedRollingPolicy<ILoggingEvent>();
            policy.setContext(context);
            policy.setParent(appender);
            policy.setFileNamePattern(path + ".%d{yyyy-MM-dd}");
            policy.setMaxHistory(count);
            policy.start();
            appender.setRollingPolicy(policy);
        } else {
            FixedWindowRollingPolicy policy = new FixedWindowRollingPolicy();
            policy.setContext(context);
            policy.setParent(appender);
            policy.setFileNamePattern(path + ".%i");
            policy.setMinIndex(1);
            policy.setMaxIndex(count);
            policy.start();
            SizeBasedTriggeringPolicy<ILoggingEvent> trigger = new SizeBasedTriggeringPolicy<ILoggingEvent>();
            trigger.setContext(context);
            trigger.setMaxFileSize(new FileSize(size * FileSize.MB_COEFFICIENT));
            trigger.start();
            appender.setRollingPolicy(policy);
            appender.setTriggeringPolicy(trigger);
        }
        return start(appender, "File");
    }

    @SuppressWarnings("unchecked")
    private OutputStreamAppender<ILoggingEvent> start(OutputStreamAppender<ILoggingEvent> appender, String name) {
        AgentPatternLayoutEncoder encoder = new AgentPatternLayoutEncoder(pattern);
        encoder.setContext(context);
        encoder.start();
        appender.setContext(context);
        appender.setName(name);
        appender.setEncoder(encoder);
        appender.addFilter(LevelFilter.getInstance());
        appender.start();
        return appender;
    }
}
