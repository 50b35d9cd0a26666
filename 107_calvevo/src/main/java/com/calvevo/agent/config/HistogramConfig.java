package com.calvevo.agent.config;

/**
 * Settings of the class histogram ({@code heap.*}): {@code jmap -histo} run on each harvest.
 */
public interface HistogramConfig {

    boolean isEnabled();

    /** The most classes one histogram keeps. */
    int getClassesPerHistogram();

    /** The folder of the {@code jmap} tool, ending with a file separator. */
    String getJmapPath();

    /** Where the {@code jmap} command is: the folder that ClassHistogramSupport lists and runs it from. */
    default String getCommand() {
        return getJmapPath();
    }

    /** The most entries one histogram reports. */
    default int getMaxEntries() {
        return getClassesPerHistogram();
    }
}
