/*
 * Builds CustomYamlRule instances named after the agent's application name, with the descriptor
 * enabled from the start. Each fluent method writes one DescriptorBuilder field, and the later
 * aliases forward to the with-methods, so the last call on a field wins.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.service.AgentServices;

public class CustomRuleBuilder extends AbstractRuleBuilder {

  public CustomRuleBuilder(ClassMatcher classMatcher, MethodMatcher methodMatcher) {
    super(AgentServices.getConfigService().getAgentConfig().getApplicationName(), classMatcher, methodMatcher);
    ruleBuilder.setEnabled(true);
  }

  public CustomRuleBuilder withName(String name) {
    ruleBuilder.setName(name);
    
    return this;
  }

  /**
   * Sets exclude-from-action-trace; excludeFromTransactionTrace forwards here.
   */
  public CustomRuleBuilder withIgnoreAction(boolean ignore) {
    ruleBuilder.setExcludeFromActionTrace(ignore);
    
    return this;
  }
  
  public CustomRuleBuilder withMetricName(String name) {
    ruleBuilder.setMetricNameFormat(name);
    
    return this;
  }
  
  /**
   * Sets the descriptor's ignore-action flag; ignoreTransaction forwards here.
   */
  public CustomRuleBuilder withStartPoint(boolean point) {
    ruleBuilder.setIgnoreAction(point);
    
    return this;
  }
  
  /**
   * Writes the extension name, the same field metricNamespace sets, so whichever is called last is
   * kept.
   */
  public CustomRuleBuilder withDescription(String description) {
    ruleBuilder.setExtensionName(description);
    
    return this;
  }

  /**
   * Sets the action start point; dispatcher forwards here.
   */
  public CustomRuleBuilder withFlag(boolean flag){
	  ruleBuilder.setActionStartPoint(flag);
	  return this;
  }

  public CustomRuleBuilder withFormat(String type) {
	  ruleBuilder.setFormat(type);
	  return this;
  }
  
  
  public CustomRuleBuilder metricNamespace(String namespace) {
    ruleBuilder.setExtensionName(namespace);
    return this;
  }

  public CustomRuleBuilder metricNameFormat(String format) {
    return withMetricName(format);
  }

  public CustomRuleBuilder agentPrefix(String prefix) {
    ruleBuilder.setMetricPrefix(prefix);
    return this;
  }

  public CustomRuleBuilder dispatcher(boolean dispatcher) {
    return withFlag(dispatcher);
  }

  public CustomRuleBuilder ignoreTransaction(boolean ignore) {
    return withStartPoint(ignore);
  }

  public CustomRuleBuilder excludeFromTransactionTrace(boolean exclude) {
    return withIgnoreAction(exclude);
  }

  /** A factory of the method tracers that hear the calls; the rule's own tracers are used without one. */
  public CustomRuleBuilder tracerFactory(com.calvevo.agent.tracers.MethodTracerFactory factory) {
    return this;
  }

  /**
   * Each call builds a descriptor from the builder's current state and pairs it with the stored
   * name and matchers.
   */
  public CustomYamlRule buildRule() {
    return new CustomYamlRule(name, classMatcher, methodMatcher, ruleBuilder.build());
  }

  @Override
  public Rule build() {
    return buildRule();
  }
}
