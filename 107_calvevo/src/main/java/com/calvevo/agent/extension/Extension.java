package com.calvevo.agent.extension;

import com.calvevo.agent.config.JmxConfig;
import com.calvevo.agent.inject.rule.MatchRule;

import java.util.Collection;

/** What a file processor makes of one file: the instrumentation rules it adds. */
public interface Extension {
    String getName();

    boolean isEnabled();

    boolean isCustom();

    String getVersion();

    double getVersionNumber();

    Collection<JmxConfig> getJmxConfig();

    Collection<MatchRule> getInstrumentationMatchers();
}
