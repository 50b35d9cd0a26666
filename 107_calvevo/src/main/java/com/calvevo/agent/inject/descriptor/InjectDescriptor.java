package com.calvevo.agent.inject.descriptor;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.rule.ActionConfig;

import java.util.List;

/** What a rule does to the methods it matches: their tracer's name, what it captures, how it treats the action. */
public interface InjectDescriptor {
    /** The tracer's metric name, or null for the default one ({@code <prefix>/<class>/<method>}). */
    String getMetricName(String pointcutName, String originClassName);

    /** The metric name format (a task action name when no class name is given). */
    String getTransactionName();

    String getClassName();

    String getActionName();

    String getMetricPrefix();

    String getNamingFormat();

    boolean isFullName();

    /** The action of a call of the method is ignored. */
    boolean isIgnoreTrace();

    /** The method is left out of the action's trace. */
    boolean isIgnoreActionTrace();

    boolean isNameAction();

    boolean isActionStartPoint();

    boolean isWebAction();

    boolean isCustom();

    boolean isEnabled();

    int getPriority();

    InjectType getInjectType();

    String getExtensionName();

    String getFormat();

    String getDescription();

    List<ParameterAttribute> getParameterAttributes();

    List<ExtensionParameter> getExtensionParameters();

    ActionConfig getActionConfig();
}
