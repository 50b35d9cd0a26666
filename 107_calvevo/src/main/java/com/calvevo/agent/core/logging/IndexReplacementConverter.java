package com.calvevo.agent.core.logging;

import com.calvevo.agent.libs.ch.qos.logback.classic.pattern.ClassicConverter;
import com.calvevo.agent.libs.ch.qos.logback.classic.spi.ILoggingEvent;

/**
 * {@code %i}: the id of the thread that logs (the appenders are synchronous).
 */
public class IndexReplacementConverter extends ClassicConverter {
    @Override
    public String convert(ILoggingEvent event) {
        return String.valueOf(Thread.currentThread().getId());
    }
}
