package app;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.ConsoleAppender;

import com.calvevo.agent.proxy.ExitTracer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** logback with the %A and %R conversion words: a line logged inside an action, and an error. */
public class LogbackApp {
    public static void main(String[] args) throws Exception {
        Actions.listen();
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(context);
        encoder.setPattern("pattern A=%A R=%R: %m%n");
        encoder.start();
        ConsoleAppender<ILoggingEvent> appender = new ConsoleAppender<ILoggingEvent>();
        appender.setContext(context);
        appender.setEncoder(encoder);
        appender.start();
        ch.qos.logback.classic.Logger root = context.getLogger(Logger.ROOT_LOGGER_NAME);
        root.detachAndStopAllAppenders();
        root.addAppender(appender);
        Logger logger = LoggerFactory.getLogger(LogbackApp.class);
        logger.info("outside");
        ExitTracer action = Actions.start("Logging");
        System.out.println("ids " + Actions.ids());
        logger.info("inside");
        logger.error("failed", new IllegalStateException("broken"));
        Actions.end(action);
        Actions.print(1);
    }
}
