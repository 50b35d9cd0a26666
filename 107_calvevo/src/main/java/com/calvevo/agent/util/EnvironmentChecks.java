package com.calvevo.agent.util;

/**
 * Facts about the JVM the agent runs in.
 */
public final class EnvironmentChecks {

    private EnvironmentChecks() {
    }

    /** Whether this is an IBM JVM (J9). */
    public static boolean isIbmJvm() {
        return System.getProperty("java.vendor", "").contains("IBM")
                || System.getProperty("java.vm.name", "").contains("IBM");
    }
}
