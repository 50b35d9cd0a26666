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

  public CustomRuleBuilder withIgnoreAction(boolean ignore) {
    ruleBuilder.setExcludeFromActionTrace(ignore);
    
    return this;
  }
  
  public CustomRuleBuilder withMetricName(String name) {
    ruleBuilder.setMetricNameFormat(name);
    
    return this;
  }
  
  public CustomRuleBuilder withStartPoint(boolean point) {
    ruleBuilder.setIgnoreAction(point);
    
    return this;
  }
  
  public CustomRuleBuilder withDescription(String description) {
    ruleBuilder.setExtensionName(description);
    
    return this;
  }

  public CustomRuleBuilder withFlag(boolean flag){
	  ruleBuilder.setActionStartPoint(flag);
	  return this;
  }

  public CustomRuleBuilder withFormat(String type) {
	  ruleBuilder.setFormat(type);
	  return this;
  }
  
  
  public CustomYamlRule buildRule() {
    return new CustomYamlRule(name, classMatcher, methodMatcher, ruleBuilder.build());
  }

  @Override
  public Rule build() {
    return buildRule();
  }
}
