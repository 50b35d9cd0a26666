package com.calvevo.agent.extension;

import java.util.Collection;
import java.util.List;

/** A source of custom instrumentation files: those of an application with one of the suffixes, or null. */
public interface ExtensionCollector {
    Collection<ExternalFile> collect(String appName, List<String> suffixes);
}
