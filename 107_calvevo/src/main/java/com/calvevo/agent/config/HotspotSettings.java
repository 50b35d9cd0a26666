package com.calvevo.agent.config;

import java.util.Set;

/**
 * Settings of hotspot sampling ({@code hotspot.*}).
 */
public interface HotspotSettings {

    boolean isEnabled();

    /** Class name prefixes whose frames are left out of the samples. */
    Set<String> getFilters();

    long getReportPeriodMillis();

    int getSampleInterval();

    int getActionInterval();

    int getMaxMethods();
}
