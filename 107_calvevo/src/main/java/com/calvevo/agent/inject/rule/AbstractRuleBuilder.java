/*
 * Base for the fluent rule builders. It keeps the rule name and the class and method matchers, and
 * gives each builder instance its own fresh DescriptorBuilder. Subclasses fill that builder
 * through their with-methods before build turns it into a Rule.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.inject.descriptor.DescriptorBuilder;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;

public abstract class AbstractRuleBuilder {
  protected final String name;
  protected final ClassMatcher classMatcher;
  protected final MethodMatcher methodMatcher;
  protected final DescriptorBuilder ruleBuilder;
  
  public AbstractRuleBuilder(String name, ClassMatcher classMatcher, MethodMatcher methodMatcher) {
    super();
    
    this.name = name;
    this.classMatcher = classMatcher;
    this.methodMatcher = methodMatcher;
    this.ruleBuilder = DescriptorBuilder.newBuilder();
  }

  public abstract <T extends Rule> T build();
}
