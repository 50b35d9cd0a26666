/*
 * Registers one TransformMatcher built from a rule list. For each class the registry passes in, it
 * marks the methods those rules match in the InstrumentationContext, either to instrument with the
 * rule's descriptor or to ignore. transform always returns null and only records these choices in
 * the context.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.Agent;
import com.calvevo.agent.inject.ClassNameFilter;
import com.calvevo.agent.inject.descriptor.InjectDescriptor;
import com.calvevo.agent.inject.match.type.ClassMatch;
import com.calvevo.agent.inject.match.type.TransformMatcherBuilder;
import com.calvevo.agent.inject.transform.ContextClassTransformer;
import com.calvevo.agent.inject.transform.InstrumentationContext;
import com.calvevo.agent.inject.transform.TransformMatcher;
import com.calvevo.agent.inject.transform.TransformerRegistry;
import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;

import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.List;

public class RuleTransformer implements ContextClassTransformer {

  /**
   * Package-visible so that RuleRegistry.appendRules can merge these rules into a new list.
   */
  final List<MatchRule> rules;
  private final TransformerRegistry registry;
  private final TransformMatcher handle;
  
  public RuleTransformer(TransformerRegistry registry, List<MatchRule> rules) {
    super();
    
    this.rules = rules;
    
    handle = TransformMatcherBuilder.newBuilder()
                  .addRules(rules.toArray(new MatchRule[0]))
                .build();
    
    // Registration maps the handle to this transformer, and unregister removes it by the same
    // handle.
    registry.register(handle, this);

    this.registry = registry;
  }
  
  public void unregister() {
    registry.unregister(handle);
  }
  
  public TransformMatcher getHandle() {
    return handle;
  }
  
  @Override
  public byte[] transform(ClassLoader loader, String className, Class<?> classType, ProtectionDomain pd, byte[] bytes,
                  InstrumentationContext control, ClassMatch.Result classInfo) {
    try {
      // Classes the name filter rejects are skipped before any rule is tried.
      if(!ClassNameFilter.isTransformable(className)) {
        return null;
      }
      
      applyRules(control, classInfo);
    } catch(Throwable exception) {
      Agent.logger.debug(exception, "Unable to transform class {}", new Object[]{className});
    }
    
    return null;
  }

  private void applyRules(InstrumentationContext control, ClassMatch.Result classInfo) {
    // Works on a copy so that retainAll, which compares rules by their matchers, keeps only the
    // rules the class matched without changing the stored list.
    Collection<MatchRule> matchRules = Lists.newArrayList(this.rules);
    matchRules.retainAll(classInfo.getMatchedRules().keySet());
    
    if(!matchRules.isEmpty()) {
      for(MatchRule rule : matchRules) {
        for(Method readMethod : classInfo.getMethods()) {
          if(rule.getMethodMatcher().matches(-1, readMethod.getName(), readMethod.getDescriptor(), classInfo.getMethodAnnotations(readMethod))) {
            // If the context maps this method to another, the mapped method is the one ignored or
            // instrumented.
            Method injectedMethod = (Method) control.getMethodMappings().get(readMethod);
            if(injectedMethod != null) {
              readMethod = injectedMethod;
            }
            
            InjectDescriptor descriptor = rule.getDescriptor();
            
            // A descriptor flagged to ignore the action trace makes the method ignored rather than
            // instrumented. When several rules match, each is applied in list order.
            if(descriptor.isIgnoreActionTrace()) {
              Agent.logger.debug("Matched method {} for ignoring the action trace.", readMethod.toString());
              control.ignoreMethod(readMethod);
            } else {
              Agent.logger.debug("Matched method {} for instrumentation.", readMethod.toString());
              control.addInstrumentedMethod(readMethod, descriptor);
            }
          }
        }
      }
    }
  }
}
