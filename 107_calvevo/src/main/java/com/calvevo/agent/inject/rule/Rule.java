/*
 * Base rule that pairs a class matcher and a method matcher with an InjectDescriptor saying how
 * matched methods are instrumented. Constructors either take a ready descriptor or build one from
 * flags through DescriptorBuilder. getDescriptor wraps that descriptor to derive metric and action
 * names. Equality rests only on the two matchers, which is how RuleTransformer picks the rules a
 * class matched.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.descriptor.DelegatingInjectDescriptor;
import com.calvevo.agent.inject.descriptor.DescriptorBuilder;
import com.calvevo.agent.inject.descriptor.InjectDescriptor;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.util.StringUtils;

import java.util.List;

public abstract class Rule implements MatchRule {

  /**
   * Identifies the rule, for example as the key ServerRule records events under. It takes no part
   * in equals or hashCode.
   */
  protected final String name;
  
  protected final ClassMatcher classMatcher;
  protected final MethodMatcher methodMatcher;
  protected final InjectDescriptor descriptor;
  
  /**
   * Used by XmlRule. When metricNameFormat is set, pickClassName drops the class name.
   */
  protected Rule(String name, ClassMatcher classMatcher, MethodMatcher methodMatcher, String metricNameFormat, String className,
      boolean nameAction, boolean ignoreAction, boolean excludeFromActionTrace, boolean actionStarter, int priority,
      boolean enabled, boolean webAction, InjectType injectType, String pointcutName,
      List<ParameterAttribute> attributes, List<ExtensionParameter> extensionParameters) {
    super();
    
    this.name = name;
    this.classMatcher = classMatcher;
    this.methodMatcher = methodMatcher;
    descriptor = DescriptorBuilder.newBuilder()
                  .setMetricNameFormat(metricNameFormat)
                  .setName(pickClassName(metricNameFormat, className))
                  .setNameAction(nameAction)
                  .setIgnoreAction(ignoreAction)
                  .setExcludeFromActionTrace(excludeFromActionTrace)
                  .setActionStartPoint(actionStarter)
                  .setPriority(priority)
                  .setEnabled(enabled)
                  .setWebAction(webAction)
                  .setInjectType(injectType)
                  .setExtensionName(pointcutName)
                  .setParameterAttributes(attributes)
                  .setExtensionParameters(extensionParameters)
                  .build();
  }
  
  /**
   * Here pointcutName becomes the descriptor name and signature becomes its extension name; no
   * metric name format is set.
   */
  protected Rule(String name, ClassMatcher classMatcher, MethodMatcher methodMatcher, String pointcutName,
      int priority, boolean enabled, boolean nameAction, InjectType injectType, String signature,
      List<ParameterAttribute> attributes, List<ExtensionParameter> extensionParameters) {
    super();
    
    this.name = name;
    this.classMatcher = classMatcher;
    this.methodMatcher = methodMatcher;
    descriptor = DescriptorBuilder.newBuilder()
                  .setName(pointcutName)
                  .setPriority(priority)
                  .setEnabled(enabled)
                  .setWebAction(nameAction)
                  .setInjectType(injectType)
                  .setExtensionName(signature)
                  .setParameterAttributes(attributes)
                  .setExtensionParameters(extensionParameters)
                  .build();
  }
  
  /**
   * Used by CustomYamlRule. The descriptor it builds is always enabled, whatever flags are passed.
   */
  protected Rule(String name, ClassMatcher classMatcher, MethodMatcher methodMatcher,
      String metricNameFormat, String className, boolean actionTrace, boolean enabled,
      boolean override, String pointcutName, InjectType injectType, String classFile) {
    super();
    
    this.name = name;
    this.classMatcher = classMatcher;
    this.methodMatcher = methodMatcher;
    descriptor = DescriptorBuilder.newBuilder()
                  .setMetricNameFormat(metricNameFormat)
                  .setName(pickClassName(metricNameFormat, className))
                  .setActionStartPoint(actionTrace)
                  .setExcludeFromActionTrace(enabled)
                  .setIgnoreAction(override)
                  .setExtensionName(pointcutName)
                  .setInjectType(injectType)
                  .setFormat(classFile)
                  .setEnabled(true)
                  .build();
  }
  
  /**
   * Takes a descriptor built elsewhere, as every builder in this package does.
   */
  public Rule(String name, ClassMatcher classMatcher, MethodMatcher methodMatcher, InjectDescriptor descriptor) {
    super();
    
    this.name = name;
    this.classMatcher = classMatcher;
    this.methodMatcher = methodMatcher;
    this.descriptor = descriptor;
  }

  @Override
  public ClassMatcher getClassMatcher() {
    return classMatcher;
  }

  @Override
  public MethodMatcher getMethodMatcher() {
    return methodMatcher;
  }
  
  // The class name is only used when no metric name format is given.
  protected String pickClassName(String pointcutName, String className) {
    if(pointcutName != null) {
      return null;
    }
    
    return className;
  }
  
  @Override
  public InjectDescriptor getDescriptor() {
    // The four values are read once here, so the returned wrapper reflects the descriptor as it
    // was at this call. Each call makes a new wrapper.
    final String transactionName = descriptor.getTransactionName();
    final String className = descriptor.getClassName();
    final String actionName = descriptor.getActionName();
    final boolean ignoreTrace = descriptor.isIgnoreTrace();
    
    return new DelegatingInjectDescriptor(descriptor) {
      @Override
      public String getMetricName(String pointcutName, String originClassName) {
        if(className == null && transactionName == null) {
          return null;
        }

        // Only the transaction name is known, so it is turned into a TaskAction name.
        if(className == null) {
          return taskActionName();   
        }
        
        if(transactionName == null) {
          return StringUtils.join('/', new String[]{className, "${className}", originClassName});
        }
        
        return StringUtils.join('/', new String[]{className, transactionName});
      }
      
      @Override
      public String getActionName() {
        return actionName;
      }

      @Override
      public boolean isIgnoreTrace() {
        return ignoreTrace;
      }
      
      // Traced: "/orders" becomes "TaskAction/orders", "TaskAction/x" is kept, "orders" is joined
      // after "TaskAction" with '/', and a full name is returned unchanged. This is reached only
      // with a non-null transactionName.
      private String taskActionName() {
        if(isFullName()) {
          return transactionName;
        }
        
        if(transactionName.startsWith("TaskAction")) {
          return transactionName;
        }
        
        if(transactionName.startsWith("/")) {
          return "TaskAction" + transactionName;
        }
        
        return StringUtils.join('/', new String[]{"TaskAction", transactionName});
      }
    };
  }

  /**
   * Hashes only the two matchers, consistent with equals, so rules with equal matchers collide
   * whatever their names or descriptors.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((classMatcher == null) ? 0 : classMatcher.hashCode());
    result = prime * result + ((methodMatcher == null) ? 0 : methodMatcher.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    
    if (obj == null) {
      return false;
    }
    
    // The exact runtime class must match, so a ServerRule and an XmlRule with equal matchers are
    // unequal.
    if (getClass() != obj.getClass()) {
      return false;
    }
    
    // Compares through the other rule's getters, so a subclass overriding getMethodMatcher takes
    // part in the comparison.
    MatchRule other = (MatchRule) obj;
    
    if (classMatcher == null) {
      if (other.getClassMatcher() != null) {
        return false;
      }
    } else if (!classMatcher.equals(other.getClassMatcher())) {
      return false;
    }
    
    if (methodMatcher == null) {
      if (other.getMethodMatcher() != null) {
        return false;
      }
    } else if (!methodMatcher.equals(other.getMethodMatcher())) {
      return false;
    }
    
    return true;
  }
}
