package com.calvevo.agent.extension.yaml;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.JmxConfig;
import com.calvevo.agent.extension.ExtensionResult;
import com.calvevo.agent.inject.pointcut.PointcutParser;
import com.calvevo.agent.inject.rule.MatchRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A YAML extension: {@code name}, {@code version}, {@code enabled} (true by default) and
 * {@code instrumentation: pointcuts:} (signatures {@code class.method(descriptor)} or maps), whose
 * tracers are named {@code Custom/<class>/<method>} unless a pointcut names them.
 */
public class YamlExtension extends ExtensionResult {
    private final Map<?, ?> content;

    public YamlExtension(ClassLoader classLoader, Map<?, ?> content, boolean custom) {
        super(classLoader, String.valueOf(content.get("name")), custom);
        this.content = content;
    }

    @Override
    public boolean isEnabled() {
        return !"false".equals(String.valueOf(content.get("enabled")));
    }

    @Override
    public String getVersion() {
        return content.get("version") == null ? null : String.valueOf(content.get("version"));
    }

    @Override
    public double getVersionNumber() {
        try {
            return getVersion() == null ? 0 : Double.parseDouble(getVersion());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public Collection<JmxConfig> getJmxConfig() {
        return Collections.emptyList();
    }

    @Override
    public Collection<MatchRule> getInstrumentationMatchers() {
        Object instrumentation = content.get("instrumentation");
        if (!(instrumentation instanceof Map)) {
            return Collections.emptyList();
        }
        try {
            return new ArrayList<MatchRule>(new PointcutParser(getClassLoader(), "Custom", getName())
                    .parsePointcuts(((Map<?, ?>) instrumentation).get("pointcuts")));
        } catch (Exception e) {
            Agent.logger.info("YAML extension {}: pointcuts not read: {}", getName(), e);
            return Collections.emptyList();
        }
    }
}
