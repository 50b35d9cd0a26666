package com.calvevo.agent.config;

import java.util.Set;

/**
 * Settings of browser (RUM) script injection ({@code rum.*}).
 */
public interface RumConfig {

    boolean isEnabled();

    /** The share of pages that get the script, 0 to 1. */
    double getSampleRatio();

    Set<String> getDisabledPages();
}
