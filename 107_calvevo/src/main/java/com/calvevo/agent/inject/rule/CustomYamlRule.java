/*
 * Rule type for custom YAML instrumentation. It either wraps a descriptor already built by
 * CustomRuleBuilder or builds one itself with InjectType.CustomYaml.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.descriptor.InjectDescriptor;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.service.AgentServices;

public class CustomYamlRule extends Rule {
  /**
   * The rule's name comes from the agent config's application name. The name argument becomes the
   * descriptor's extension name, and description becomes its format.
   */
  public CustomYamlRule(String name, 
                        String metricFormat,
                        String className,
                        ClassMatcher classMatcher,
                        MethodMatcher methodMatcher,
                        boolean ignore,
                        boolean enabled,
                        boolean override,
                        String description) {
    super(AgentServices.getConfigService().getAgentConfig().getApplicationName(), classMatcher, methodMatcher, metricFormat, className, ignore, enabled, override, name, InjectType.CustomYaml, description);
  }

  public CustomYamlRule(String name, ClassMatcher classMatcher, MethodMatcher methodMatcher, InjectDescriptor descriptor) {
    super(name, classMatcher, methodMatcher, descriptor);
  }
}
