package com.calvevo.agent.core.logging;

import com.calvevo.agent.libs.ch.qos.logback.classic.pattern.ClassicConverter;
import com.calvevo.agent.libs.ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.regex.Matcher;

/**
 * {@code %ml}: the formatted message with each line break followed by a tab, so that the
 * continuation lines of a multi-line message are told apart from new log lines.
 */
public class MessageLineReplacementConverter extends ClassicConverter {
    private static final String CONTINUATION = Matcher.quoteReplacement(System.getProperty("line.separator", "\n") + "\t");

    @Override
    public String convert(ILoggingEvent event) {
        String message = event.getFormattedMessage();
        if (message == null || (message.indexOf('\n') < 0 && message.indexOf('\r') < 0)) {
            return message;
        }
        return message.replaceAll("\r\n|\r|\n", CONTINUATION);
    }
}
