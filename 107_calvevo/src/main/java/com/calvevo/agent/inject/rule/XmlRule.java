/*
 * Rule built from an XML extension pointcut, or wrapping a descriptor already prepared by
 * WebRuleBuilder.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.extension.xml.XmlExtensionBean;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.descriptor.InjectDescriptor;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.service.AgentServices;

import java.util.List;

public class XmlRule extends Rule {

  public XmlRule(XmlExtensionBean extension, XmlExtensionBean.Instrumentation.Pointcut pointcut, String className,
                  ClassMatcher classMatcher,
                  MethodMatcher methodMatcher,
                  boolean enabled,
                  List<ParameterAttribute> attributes,
                  List<ExtensionParameter> extensionParameters,
                  InjectType injectType) {
    // Priority is fixed at 10. The name-action flag is set whenever the pointcut has any name
    // action, and web-action only when the action type equals "web", a comparison that also
    // handles a null type. The extension's name becomes the extension name.
    super(AgentServices.getConfigService().getAgentConfig().getApplicationName(), classMatcher, methodMatcher, pointcut.getMetricNameFormat(), className,
        pointcut.getNameAction() != null, pointcut.isIgnoreAction(), pointcut.isExcludeFromActionTrace(),
        pointcut.isActionStartPoint(), 10, enabled, "web".equals(pointcut.getActionType()), injectType, extension.getName(),
        attributes, extensionParameters);
  }

  public XmlRule(String name, ClassMatcher classMatcher, MethodMatcher methodMatcher, InjectDescriptor descriptor) {
    super(name, classMatcher, methodMatcher, descriptor);
  }
}
