/*
 * Matches a configured class by name, either exactly or together with its subclasses, and inherits
 * method matching by name and parameter descriptor plus the recorded parameter and return
 * attributes.
 */
package com.calvevo.agent.extension.server.builder;

import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.inject.matcher.classes.SubclassMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.classes.ExactClassMatcher;

public class ClassWithParametersMatcherBuilder extends WithParametersMatcherBuilder {
  private final String className;
  private final ServerExtensionBean.Method method;
  /**
   * Assigned after the base constructor runs, so it is still unset while the base builds its
   * attribute lists; only classMatcher reads it.
   */
  private final boolean includeSubClass;

  public ClassWithParametersMatcherBuilder(String className, ServerExtensionBean.Method method) {
    this(className, method, false);
  }

  public ClassWithParametersMatcherBuilder(String className, ServerExtensionBean.Method method, boolean includeSubClass) {
    super(className, method);
    this.className = className;
    this.method = method;
    this.includeSubClass = includeSubClass;
  }

  @Override
  public ClassMatcher classMatcher() {
    if (includeSubClass) {
      return new SubclassMatcher(className, false);
    } else {
      return new ExactClassMatcher(className);
    }
  }
}
