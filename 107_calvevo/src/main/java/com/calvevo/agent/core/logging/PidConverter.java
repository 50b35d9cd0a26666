package com.calvevo.agent.core.logging;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.ch.qos.logback.classic.pattern.ClassicConverter;
import com.calvevo.agent.libs.ch.qos.logback.classic.spi.ILoggingEvent;

import java.lang.management.ManagementFactory;

/**
 * {@code %pid}: the process id, {@code Agent.pid} once set, else read from the runtime MXBean.
 */
public class PidConverter extends ClassicConverter {
    private static volatile String jvmPid;

    @Override
    public String convert(ILoggingEvent event) {
        int pid = Agent.pid;
        return pid > 0 ? String.valueOf(pid) : getJvmPid();
    }

    private static String getJvmPid() {
        if (jvmPid == null) {
            String name = ManagementFactory.getRuntimeMXBean().getName();
            int at = name == null ? -1 : name.indexOf('@');
            jvmPid = at > 0 ? name.substring(0, at) : "?";
        }
        return jvmPid;
    }
}
