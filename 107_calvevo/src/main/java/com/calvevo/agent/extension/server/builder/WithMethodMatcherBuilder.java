/*
 * Base for builders that match a method from one ServerExtensionBean.Method entry. The constructor
 * records the target type name, the method entry and an optional return type, then builds the
 * parameter and return attributes to report, each carrying the subclass's methodMatcher().
 */
package com.calvevo.agent.extension.server.builder;

import com.calvevo.agent.Agent;
import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.util.StringUtils;

import java.util.List;

public abstract class WithMethodMatcherBuilder extends AbstractMatcherBuilder {

  /**
   * Class or interface name that subclasses hand to their class matchers.
   */
  protected final String type;
  /**
   * Null unless a subclass passes one; the return-type builders pass the configured return type
   * value.
   */
  protected final String returnType;
  protected final ServerExtensionBean.Method method;
  protected final List<ParameterAttribute> reportedParams;
  protected final List<ExtensionParameter> reportedReturn;

  public WithMethodMatcherBuilder(String type, ServerExtensionBean.Method method) {
    this(type, method, null);
  }

  public WithMethodMatcherBuilder(String type, ServerExtensionBean.Method method, String returnType) {
    this.type = type;
    this.method = method;
    this.returnType = returnType;
    // These run after the three assignments because they call methodMatcher(), which reads type,
    // method and returnType; fields a subclass declares itself are still unset at this point.
    this.reportedParams = this.buildParameter(method);
    this.reportedReturn = this.buildReturnParameter(method);
  }

  private List<ExtensionParameter> buildReturnParameter(ServerExtensionBean.Method methodConfig) {
    List<ExtensionParameter> results = Lists.newArrayList();
    if (methodConfig == null || methodConfig.getReturnType() == null) {
      return results;
    }
    ServerExtensionBean.Method.Type returnConfig = methodConfig.getReturnType();
    if (!StringUtils.isEmpty(returnConfig.getAttributeName())) {//只有在配置了属性名情况下才获取返回值
      try {
        ExtensionParameter returnAttribute = new ExtensionParameter(returnConfig.getAttributeName(),
            returnConfig.getValue(), returnConfig.getInvokeChain(), this.methodMatcher());
        results.add(returnAttribute);
      } catch (Exception e) {
        Agent.logger.error(e.getMessage(), e);
      }
    }
    return results;
  }

  private List<ParameterAttribute> buildParameter(ServerExtensionBean.Method methodConfig) {
    if (methodConfig.getParameters() == null || methodConfig.getParameters().size() == 0) {
      return Lists.newArrayList();
    }
    List<ParameterAttribute> results = Lists.newArrayList();
    // The index passed on is the position in the whole list, so entries [no attribute name,
    // attribute "user"] build a single attribute with index 1.
    for (int i = 0; i < methodConfig.getParameters().size(); i++) {
      ServerExtensionBean.Method.Type paramConfig = methodConfig.getParameters().get(i);

      if (!StringUtils.isEmpty(paramConfig.getAttributeName())) {//只有在配置了属性名情况下才获取参数值
        try {
          ParameterAttribute attribute = new ParameterAttribute(i, paramConfig.getAttributeName(), paramConfig.getValue(),
              paramConfig.getInvokeChain(), this.methodMatcher());
          results.add(attribute);
        } catch (Exception e) {
          Agent.logger.error(e.getMessage(), e);
        }
      }
    }
    return results;
  }
}
