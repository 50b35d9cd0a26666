/*
 * Turns a ServerExtensionBean into a ServerRule. The constructor marks the descriptor as a web
 * action, takes the id from the bean's options and copies method-level options. Fluent setters
 * then adjust the descriptor, and buildRule passes the id on as the rule's server name. The bean
 * and its options must be non-null, since both are read unconditionally.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.util.StringUtils;

import java.util.List;

public class ServerRuleBuilder extends AbstractRuleBuilder {
  /**
   * The options id, handed to ServerRule as its server name; an empty id means no events are
   * recorded.
   */
  private String id;
  
  public ServerRuleBuilder(String name, ClassMatcher classMatcher, MethodMatcher methodMatcher, ServerExtensionBean bean) {
    super(name, classMatcher, methodMatcher);

    ruleBuilder.setWebAction(true);
    id = readId(bean);
    applyMethodOptions(bean);
  }

  private void applyMethodOptions(ServerExtensionBean bean) {
    String methodAnnotation = bean.getMethodAnnotation();
    // With neither methods nor an annotation, the descriptor keeps its defaults.
    if(bean.getMethods() == null && methodAnnotation == null) {
      return ;
    }
    // An empty methods list falls through to the annotation branch.
    if(bean.getMethods() != null && bean.getMethods().size() > 0) {
        // Only the first method entry is read; any others in the list are ignored here.
        ServerExtensionBean.Method method = (ServerExtensionBean.Method) bean.getMethods().get(0);
        ruleBuilder.setIgnoreAction(bean.getOptions().isIgnoreAction())
                .setNameAction(bean.getOptions().isNamingAction())
                .setActionStartPoint(bean.getOptions().isActionStartPoint());

        // The three flags are already copied at this point. Capture settings are added only if at
        // least one of them is present.
        if (method.getCaptureThis() == null && StringUtils.isEmpty(method.getCaptureCls()) && StringUtils.isEmpty(method.getCaptureSls()) && StringUtils.isEmpty(method.getCaptureMethod())) {
            return;
        }
        ActionConfig.Builder builder = new ActionConfig.Builder()
                .setCaptureCls(method.getCaptureCls())
                .setCaptureSls(method.getCaptureSls())
                .setCaptureMethod(method.getCaptureMethod());
        ServerExtensionBean.Method.ThisObjectItem thisObjectItem = method.getCaptureThis();
        // The this-object chain is optional and may be the only capture setting given.
        if (thisObjectItem != null) {
            builder.addThisChain(thisObjectItem.getInvokeChain(), thisObjectItem.getAttributeName());
        }
        ruleBuilder.setActionConfig(builder.build());
    } else {
       // Annotation-based beans get the same three flags but never an action config.
       if (!StringUtils.isEmpty(methodAnnotation)) {
           ruleBuilder.setIgnoreAction(bean.getOptions().isIgnoreAction())
                   .setNameAction(bean.getOptions().isNamingAction())
                   .setActionStartPoint(bean.getOptions().isActionStartPoint());
       }
    }


  }
  
  private String readId(ServerExtensionBean bean) {
    return bean.getOptions().getId();
  }
  
  /**
   * Sets the descriptor name; the rule name stays the bean's app name.
   */
  public ServerRuleBuilder withPointcutName(String name) {
    ruleBuilder.setName(name);
    return this;
  }
  
  public ServerRuleBuilder withPriority(int priority) {
    ruleBuilder.setPriority(priority);
    
    return this;
  }
  
  public ServerRuleBuilder withEnabled(boolean enabled) {
    ruleBuilder.setEnabled(enabled);
    
    return this;
  }
  
  public ServerRuleBuilder withInjectType(InjectType injectType) {
    ruleBuilder.setInjectType(injectType);
    
    return this;
  }
  
  public ServerRuleBuilder withRules(List<ParameterAttribute> rules) {
    ruleBuilder.setParameterAttributes(rules);
    
    return this;
  }
  
  public ServerRuleBuilder withActionRules(List<ExtensionParameter> actionRules) {
    ruleBuilder.setExtensionParameters(actionRules);
    
    return this;
  }
  
  /**
   * Unlike the web and custom builders, this writes the descriptor's description field, not its
   * extension name.
   */
  public ServerRuleBuilder withDescription(String description) {
    ruleBuilder.setDescription(description);
    
    return this;
  }
  
  public ServerRule buildRule() {
    return new ServerRule(name, classMatcher, methodMatcher, ruleBuilder.build(), id);
  }
  
  public ServerRuleBuilder withFlag(boolean flag){
	  ruleBuilder.setActionStartPoint(flag);
	  return this;
  }

  public ServerRuleBuilder metricPrefix(String prefix) {
    ruleBuilder.setMetricPrefix(prefix);
    return this;
  }

  /**
   * parameterAttributes, returnAttributes, priority, actionStartPoint and injectType forward to
   * the with-methods, so mixing both styles on one field keeps the last call.
   */
  public ServerRuleBuilder parameterAttributes(List<ParameterAttribute> attributes) {
    return withRules(attributes);
  }

  public ServerRuleBuilder returnAttributes(List<ExtensionParameter> attributes) {
    return withActionRules(attributes);
  }

  public ServerRuleBuilder custom(boolean custom) {
    ruleBuilder.setCustom(custom);
    return this;
  }

  public ServerRuleBuilder priority(int priority) {
    return withPriority(priority);
  }

  public ServerRuleBuilder actionStartPoint(boolean startPoint) {
    return withFlag(startPoint);
  }

  public ServerRuleBuilder injectType(InjectType injectType) {
    return withInjectType(injectType);
  }

  public ServerRuleBuilder namingFormat(String namingFormat) {
    ruleBuilder.setNamingFormat(namingFormat);
    return this;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Rule build() {
    return buildRule();
  }
}
