/*
 * Static entry points for the three rule builders. A server rule is named after the bean's app
 * name and reads its options from the bean. Web and custom rules take the application name from
 * the agent config.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;

public class RuleFactory {
  public static ServerRuleBuilder createServerRule(ServerExtensionBean bean, ClassMatcher classMatcher, MethodMatcher methodMatcher) {
    ServerRuleBuilder builder = new ServerRuleBuilder(bean.getAppName(), classMatcher, methodMatcher, bean);
    return builder;
  }
  
  public static WebRuleBuilder createWebRule(ClassMatcher classMatcher, MethodMatcher methodMatcher) {
    return new WebRuleBuilder(classMatcher, methodMatcher);
  }
  
  public static CustomRuleBuilder createCustomRule(ClassMatcher classMatcher, MethodMatcher methodMatcher) {
    return new CustomRuleBuilder(classMatcher, methodMatcher);
  }
}
