/*
 * Builds an XmlRule for web instrumentation in fluent style. The constructor takes the application
 * name from the agent config together with class and method matchers. Each with-method copies one
 * setting onto the inherited ruleBuilder and returns this for chaining. buildRule, or build, then
 * wraps ruleBuilder's result with the inherited name and matchers, so settings must be applied
 * before building.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.service.AgentServices;

import java.util.List;

public class WebRuleBuilder extends AbstractRuleBuilder {

  public WebRuleBuilder(ClassMatcher classMatcher, MethodMatcher methodMatcher) {
    // The application name is read from the global agent services at construction, so the config
    // service must be reachable whenever a builder is created.
    super(AgentServices.getConfigService().getAgentConfig().getApplicationName(), classMatcher, methodMatcher);
  }

  /**
   * The tag becomes the name on the inner ruleBuilder only; buildRule passes the inherited name
   * field to XmlRule separately.
   */
  public WebRuleBuilder withTag(String tag) {
    ruleBuilder.setName(tag);
    
    return this;
  }
  
  public WebRuleBuilder withIgnoreAction(boolean ignoreAction) {
    ruleBuilder.setIgnoreAction(ignoreAction);
    
    return this;
  }
  
  public WebRuleBuilder withExcludeFromTrace(boolean exclude) {
    ruleBuilder.setExcludeFromActionTrace(exclude);
    
    return this;
  }
  
  public WebRuleBuilder withNamingAction(boolean namingAction) {
    ruleBuilder.setNameAction(namingAction);
    
    return this;
  }
  
  public WebRuleBuilder withMetricFormat(String format) {
    ruleBuilder.setMetricNameFormat(format);
    
    return this;
  }
  
  public WebRuleBuilder withStartPoint(boolean startPoint) {
    ruleBuilder.setActionStartPoint(startPoint);
    
    return this;
  }
  
  public WebRuleBuilder withEnabled(boolean enabled) {
    ruleBuilder.setEnabled(enabled);
    
    return this;
  }
  
  public WebRuleBuilder withOverride(boolean override) {
    // The override flag is stored as the web-action setting.
    ruleBuilder.setWebAction(override);
    
    return this;
  }
  
  public WebRuleBuilder withInjectType(InjectType type) {
    ruleBuilder.setInjectType(type);
    
    return this;
  }
  
  public WebRuleBuilder withPriority(int priority) {
    ruleBuilder.setPriority(priority);
    
    return this;
  }

  public WebRuleBuilder withRules(List<ParameterAttribute> rules) {
    ruleBuilder.setParameterAttributes(rules);

    return this;
  }
  
  public WebRuleBuilder withActionRules(List<ExtensionParameter> actionRules) {
    ruleBuilder.setExtensionParameters(actionRules);

    return this;
  }
  
  public WebRuleBuilder withDescription(String description) {
    ruleBuilder.setExtensionName(description);
    
    return this;
  }
  
  /**
   * Calls ruleBuilder.build() on each call, so settings applied so far are included.
   */
  public XmlRule buildRule() {
    return new XmlRule(name, classMatcher, methodMatcher, ruleBuilder.build());
  }

  /**
   * Delegates so callers that hold the base type get the same XmlRule.
   */
  @Override
  public Rule build() {
    return buildRule();
  }
}
