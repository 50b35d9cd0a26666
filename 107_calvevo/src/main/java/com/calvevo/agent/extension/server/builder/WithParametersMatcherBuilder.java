/*
 * Chooses a method matcher from the method entry's name and, when configured, its parameter types
 * turned into a descriptor scoped to the target type; the attribute lists are the ones precomputed
 * by the base constructor.
 */
package com.calvevo.agent.extension.server.builder;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.extension.server.MethodParameters;
import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.inject.matcher.methods.MethodDescriptorMatcher;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.methods.NameMethodMatcher;

import java.util.List;

public abstract class WithParametersMatcherBuilder extends WithMethodMatcherBuilder {

  public WithParametersMatcherBuilder(String className, ServerExtensionBean.Method method) {
    super(className, method);
  }

  @Override
  public MethodMatcher methodMatcher() {
    // A non-null but empty parameter list still takes the descriptor path, not the name-only one.
    if (!method.isIgnoreParams() && method.getParameters() != null) {
      String descriptor = MethodParameters.getDescriptor(method.getParameters()).trim();
      return MethodDescriptorMatcher.of(method.getName(), descriptor, type);
    }
    // parameters ignored or not configured: match by method name only
    return new NameMethodMatcher(method.getName());
  }

  @Override
  public final List<ParameterAttribute> parameterAttribute() {
    return reportedParams;
  }

  @Override
  public final List<ExtensionParameter> returnAttribute() {
    return reportedReturn;
  }
}
