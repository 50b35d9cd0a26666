package com.calvevo.agent.inject.descriptor;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.rule.ActionConfig;

import java.util.Collections;
import java.util.List;

/** Collects what a rule builder is told and makes the rule's descriptor of it. */
public final class DescriptorBuilder {
    private String metricNameFormat;
    private String name;
    private String actionName;
    private String metricPrefix;
    private String namingFormat;
    private boolean fullName;
    private boolean nameAction;
    private boolean ignoreAction;
    private boolean excludeFromActionTrace;
    private boolean actionStartPoint;
    private boolean webAction;
    private boolean custom;
    private boolean enabled = true;
    private int priority;
    private InjectType injectType;
    private String extensionName;
    private String format;
    private String description;
    private List<ParameterAttribute> parameterAttributes = Collections.emptyList();
    private List<ExtensionParameter> extensionParameters = Collections.emptyList();
    private ActionConfig actionConfig;

    private DescriptorBuilder() {
    }

    public static DescriptorBuilder newBuilder() {
        return new DescriptorBuilder();
    }

    public DescriptorBuilder setMetricNameFormat(String metricNameFormat) { this.metricNameFormat = metricNameFormat; return this; }
    public DescriptorBuilder setName(String name) { this.name = name; return this; }
    public DescriptorBuilder setActionName(String actionName) { this.actionName = actionName; return this; }
    public DescriptorBuilder setMetricPrefix(String metricPrefix) { this.metricPrefix = metricPrefix; return this; }
    public DescriptorBuilder setNamingFormat(String namingFormat) { this.namingFormat = namingFormat; return this; }
    public DescriptorBuilder setFullName(boolean fullName) { this.fullName = fullName; return this; }
    public DescriptorBuilder setNameAction(boolean nameAction) { this.nameAction = nameAction; return this; }
    public DescriptorBuilder setIgnoreAction(boolean ignoreAction) { this.ignoreAction = ignoreAction; return this; }
    public DescriptorBuilder setExcludeFromActionTrace(boolean exclude) { this.excludeFromActionTrace = exclude; return this; }
    public DescriptorBuilder setActionStartPoint(boolean actionStartPoint) { this.actionStartPoint = actionStartPoint; return this; }
    public DescriptorBuilder setWebAction(boolean webAction) { this.webAction = webAction; return this; }
    public DescriptorBuilder setCustom(boolean custom) { this.custom = custom; return this; }
    public DescriptorBuilder setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    public DescriptorBuilder setPriority(int priority) { this.priority = priority; return this; }
    public DescriptorBuilder setInjectType(InjectType injectType) { this.injectType = injectType; return this; }
    public DescriptorBuilder setExtensionName(String extensionName) { this.extensionName = extensionName; return this; }
    public DescriptorBuilder setFormat(String format) { this.format = format; return this; }
    public DescriptorBuilder setDescription(String description) { this.description = description; return this; }
    public DescriptorBuilder setActionConfig(ActionConfig actionConfig) { this.actionConfig = actionConfig; return this; }

    public DescriptorBuilder setParameterAttributes(List<ParameterAttribute> attributes) {
        this.parameterAttributes = attributes == null ? Collections.<ParameterAttribute>emptyList() : attributes;
        return this;
    }

    public DescriptorBuilder setExtensionParameters(List<ExtensionParameter> parameters) {
        this.extensionParameters = parameters == null ? Collections.<ExtensionParameter>emptyList() : parameters;
        return this;
    }

    public InjectDescriptor build() {
        return new Descriptor(this);
    }

    private static final class Descriptor implements InjectDescriptor {
        private final DescriptorBuilder b;

        Descriptor(DescriptorBuilder builder) {
            b = new DescriptorBuilder();
            b.metricNameFormat = builder.metricNameFormat;
            b.name = builder.name;
            b.actionName = builder.actionName;
            b.metricPrefix = builder.metricPrefix;
            b.namingFormat = builder.namingFormat;
            b.fullName = builder.fullName;
            b.nameAction = builder.nameAction;
            b.ignoreAction = builder.ignoreAction;
            b.excludeFromActionTrace = builder.excludeFromActionTrace;
            b.actionStartPoint = builder.actionStartPoint;
            b.webAction = builder.webAction;
            b.custom = builder.custom;
            b.enabled = builder.enabled;
            b.priority = builder.priority;
            b.injectType = builder.injectType;
            b.extensionName = builder.extensionName;
            b.format = builder.format;
            b.description = builder.description;
            b.parameterAttributes = builder.parameterAttributes;
            b.extensionParameters = builder.extensionParameters;
            b.actionConfig = builder.actionConfig;
        }

        public String getMetricName(String pointcutName, String originClassName) {
            return b.metricNameFormat;
        }

        public String getTransactionName() { return b.metricNameFormat; }
        public String getClassName() { return b.name; }
        public String getActionName() { return b.actionName; }
        public String getMetricPrefix() { return b.metricPrefix; }
        public String getNamingFormat() { return b.namingFormat; }
        public boolean isFullName() { return b.fullName; }
        public boolean isIgnoreTrace() { return b.ignoreAction; }
        public boolean isIgnoreActionTrace() { return b.excludeFromActionTrace; }
        public boolean isNameAction() { return b.nameAction; }
        public boolean isActionStartPoint() { return b.actionStartPoint; }
        public boolean isWebAction() { return b.webAction; }
        public boolean isCustom() { return b.custom; }
        public boolean isEnabled() { return b.enabled; }
        public int getPriority() { return b.priority; }
        public InjectType getInjectType() { return b.injectType; }
        public String getExtensionName() { return b.extensionName; }
        public String getFormat() { return b.format; }
        public String getDescription() { return b.description; }
        public List<ParameterAttribute> getParameterAttributes() { return b.parameterAttributes; }
        public List<ExtensionParameter> getExtensionParameters() { return b.extensionParameters; }
        public ActionConfig getActionConfig() { return b.actionConfig; }
    }
}
