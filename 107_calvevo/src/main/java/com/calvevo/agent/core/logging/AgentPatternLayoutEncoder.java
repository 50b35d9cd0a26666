/*
 * Encoder that stores a pattern at construction and, on start, builds an AgentPatternLayout from
 * it so the extra conversion words are available, then starts the base encoder.
 */
package com.calvevo.agent.core.logging;

import com.calvevo.agent.libs.ch.qos.logback.classic.PatternLayout;
import com.calvevo.agent.libs.ch.qos.logback.classic.spi.ILoggingEvent;
import com.calvevo.agent.libs.ch.qos.logback.core.pattern.PatternLayoutEncoderBase;

/**
 * 使用{@code AgentPatternLayout}的编码器
 * 
 *
 */
public class AgentPatternLayoutEncoder extends PatternLayoutEncoderBase<ILoggingEvent>
{
  public AgentPatternLayoutEncoder(String pattern)
  {
    this.setPattern(pattern);
  }

  public void start()
  {
    PatternLayout patternLayout = new AgentPatternLayout(this.getPattern());
    // The layout gets the encoder's context and header flag before it starts, and is assigned to
    // the encoder before super.start runs.
    patternLayout.setContext(this.context);
    patternLayout.setOutputPatternAsHeader(this.outputPatternAsHeader);
    patternLayout.start();
    this.layout = patternLayout;
    super.start();
  }
}
