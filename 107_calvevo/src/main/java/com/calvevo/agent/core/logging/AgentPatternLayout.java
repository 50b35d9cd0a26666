/*
 * Logback pattern layout that registers three extra conversion words, i, ml and pid, mapped to
 * converter class names before the pattern is set.
 */
package com.calvevo.agent.core.logging;

import com.calvevo.agent.libs.ch.qos.logback.classic.PatternLayout;

/**
 * 注册"i"、"ml"、"pid"转换词的PatternLayout
 * 
 *
 */
public class AgentPatternLayout extends PatternLayout
{
  /**
   * 对应IndexReplacementConverter的转换词
   */
  private static final String indexKey = "i";

  /**
   * 对应MessageLineReplacementConverter的转换词
   */
  private static final String multilineKey = "ml";

  private static final String pidKey = "pid";

  public AgentPatternLayout(String pattern)
  {
    // The keys become usable in the pattern as %i, %ml and %pid.
    defaultConverterMap.put(indexKey, IndexReplacementConverter.class.getName());
    defaultConverterMap.put(multilineKey, MessageLineReplacementConverter.class.getName());
    defaultConverterMap.put(pidKey, PidConverter.class.getName());
    this.setPattern(pattern);
  }
}
