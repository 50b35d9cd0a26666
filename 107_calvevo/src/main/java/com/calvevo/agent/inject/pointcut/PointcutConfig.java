/*
 * Holds per-pointcut settings: an enabled flag, a read-only view of the extra properties, and the
 * metric name factory resolved at construction from the loosely typed metric_name_format value.
 */
package com.calvevo.agent.inject.pointcut;

import com.calvevo.agent.core.metric.SimpleMetricNameFormat;

import java.util.Collections;
import java.util.Map;

/**
 * <p>
 * Configuration information for point cuts.
 *
 */
public class PointcutConfig {
    private final Map<?, ?> properties;
    private final MetricNameFactory metricNameFormat;
    private final boolean enabled;

    public PointcutConfig(String name, boolean enabled, Object metricNameFormat, Map<?, ?> properties) {
        // An unmodifiable view, so callers of getProperties cannot change it, though changes made
        // through the original map still show.
        this.properties = Collections.unmodifiableMap(properties);
        this.enabled = enabled;

        // A string becomes a fixed name; null falls back to a TaskAction name built from the
        // pointcut name, prefixed only when enabled is true; a ready factory is used as is; any
        // other type is rejected.
        if (metricNameFormat instanceof String) {
            this.metricNameFormat = new FixedMetricNameFactory(new SimpleMetricNameFormat(metricNameFormat.toString()));
        } else if (null == metricNameFormat) {
            this.metricNameFormat = new PointcutParser.TaskActionMetricNameFactory(name, enabled);
        } else if (metricNameFormat instanceof MetricNameFactory) {
            this.metricNameFormat = (MetricNameFactory)metricNameFormat;
        } else {
            throw new RuntimeException("Unsupported metric_name_format value");
        }
    }

    public Map<?, ?> getProperties() {
        return properties;
    }

    public MetricNameFactory getMetricNameFormat() {
        return metricNameFormat;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
