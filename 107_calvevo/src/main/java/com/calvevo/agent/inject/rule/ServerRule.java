/*
 * A rule built from a server extension bean. Under the rule's name, it can report to the inject
 * event service which actions it skipped and which methods it inspected.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.core.metric2.InspectInspectedEvent;
import com.calvevo.agent.core.metric2.InspectSkippedEvent;
import com.calvevo.agent.inject.InspectType;
import com.calvevo.agent.inject.descriptor.InjectDescriptor;
import com.calvevo.agent.inject.matcher.methods.AnnotationMethodMatcher;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.util.StringUtils;

public class ServerRule extends Rule {

  private final boolean serverFlag;
  
  private final String serverName;

  private final boolean isMatcherServer;

  public ServerRule(String name,
                    ClassMatcher classMatcher,
                    MethodMatcher methodMatcher,
                    InjectDescriptor descriptor,
                    String serverName) {
    super(name, classMatcher, methodMatcher, descriptor);
    
    // Set only when a non-empty server name was given; without it, neither record method sends
    // anything.
    this.serverFlag = !StringUtils.isEmpty(serverName);
    this.serverName = serverName;
    // Annotation-based method matching suppresses skipped-action events in recordAction.
    this.isMatcherServer = methodMatcher instanceof AnnotationMethodMatcher;
  }

  @Override
  public MethodMatcher getMethodMatcher() {
    return methodMatcher;
  }

  public void recordAction(String action) {
    if(serverFlag && !isMatcherServer) {
      AgentServices.getInjectEventService().record(name, new InspectSkippedEvent(serverName, InspectType.Server, action));
    }
  }

  /**
   * Records the method's name and descriptor together with tranName as an inspected event.
   */
  public void recordMethod(String tranName, Method method) {
    if(serverFlag) {
      AgentServices.getInjectEventService().record(name, new InspectInspectedEvent(serverName, InspectType.Server, tranName, method.getName(), method.getDescriptor()));
    }
  }
}
