package com.calvevo.agent.inject.descriptor;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.rule.ActionConfig;

import java.util.List;

/** A descriptor that answers as another one, except where a subclass says otherwise. */
public abstract class DelegatingInjectDescriptor implements InjectDescriptor {
    private final InjectDescriptor delegate;

    protected DelegatingInjectDescriptor(InjectDescriptor delegate) {
        this.delegate = delegate;
    }

    public String getMetricName(String pointcutName, String originClassName) { return delegate.getMetricName(pointcutName, originClassName); }
    public String getTransactionName() { return delegate.getTransactionName(); }
    public String getClassName() { return delegate.getClassName(); }
    public String getActionName() { return delegate.getActionName(); }
    public String getMetricPrefix() { return delegate.getMetricPrefix(); }
    public String getNamingFormat() { return delegate.getNamingFormat(); }
    public boolean isFullName() { return delegate.isFullName(); }
    public boolean isIgnoreTrace() { return delegate.isIgnoreTrace(); }
    public boolean isIgnoreActionTrace() { return delegate.isIgnoreActionTrace(); }
    public boolean isNameAction() { return delegate.isNameAction(); }
    public boolean isActionStartPoint() { return delegate.isActionStartPoint(); }
    public boolean isWebAction() { return delegate.isWebAction(); }
    public boolean isCustom() { return delegate.isCustom(); }
    public boolean isEnabled() { return delegate.isEnabled(); }
    public int getPriority() { return delegate.getPriority(); }
    public InjectType getInjectType() { return delegate.getInjectType(); }
    public String getExtensionName() { return delegate.getExtensionName(); }
    public String getFormat() { return delegate.getFormat(); }
    public String getDescription() { return delegate.getDescription(); }
    public List<ParameterAttribute> getParameterAttributes() { return delegate.getParameterAttributes(); }
    public List<ExtensionParameter> getExtensionParameters() { return delegate.getExtensionParameters(); }
    public ActionConfig getActionConfig() { return delegate.getActionConfig(); }
}
