package com.calvevo.agent.system;

/**
 * The processors of the machine the JVM runs on.
 */
public final class ProcessorInfo {

    private ProcessorInfo() {
    }

    /** The processors available to the JVM. */
    public static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
