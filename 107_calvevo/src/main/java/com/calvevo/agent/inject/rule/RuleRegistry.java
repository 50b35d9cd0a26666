/*
 * Keeps at most one RuleTransformer for the current rule list, plus the set of matcher handles
 * that the last update touched.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.inject.transform.TransformMatcher;
import com.calvevo.agent.inject.transform.TransformerRegistry;
import com.calvevo.agent.libs.com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

public class RuleRegistry {
  private final TransformerRegistry classLoaderRegistry;
  private final Set<TransformMatcher> transformers;
  private RuleTransformer transformer;
  
  public RuleRegistry(TransformerRegistry cr) {
    super();
    
    classLoaderRegistry = cr;
    transformers = Sets.newHashSet();
  }

  /**
   * Afterwards the set holds the previous handle, whose transformer is now unregistered, and the
   * new handle. An empty list leaves no transformer. The list itself is stored by the transformer,
   * not copied.
   */
  public synchronized void updateRules(List<MatchRule> rules) {
    transformers.clear();
    if(transformer != null) {
      transformers.add(transformer.getHandle());
      transformer.unregister();
    }

    if(rules.isEmpty()) {
      transformer = null;
    } else {
      transformer = new RuleTransformer(classLoaderRegistry, rules);
      transformers.add(transformer.getHandle());
    }
  }
  
  /**
   * Adds the current rules into the caller's list, which must therefore be modifiable, then
   * replaces everything with that list.
   */
  public synchronized void appendRules(List<MatchRule> rules) {
    if(transformer != null) {
      rules.addAll(transformer.rules);
    }
    
    updateRules(rules);
  }
  
  public Set<TransformMatcher> getTransformers() {
    return transformers;
  }

}
