/*
 * Logback filter singleton holding a java.util.logging level, INFO at creation. Only while started
 * and set to exactly FINE does it look at an event's marker; at all other levels, or with no
 * marker, it answers NEUTRAL. isEnabledFor compares level integer values, and decide casts the
 * event and forwards to evaluate.
 */
package com.calvevo.agent.core.logging;

import com.calvevo.agent.libs.ch.qos.logback.classic.spi.ILoggingEvent;
import com.calvevo.agent.libs.ch.qos.logback.core.filter.Filter;
import com.calvevo.agent.libs.ch.qos.logback.core.spi.FilterReply;
import com.calvevo.agent.libs.org.slf4j.Marker;

import java.util.logging.Level;

/**
 * 日志级别过滤器，在FINE级别下按Marker接受或拒绝日志
 *
 */
class LevelFilter extends Filter
{
  private static LevelFilter instance;
  private volatile Level level;
  private final Marker acceptMarker = LogMarkers.ACCEPT_MARKER;

  private final Marker denyMarker = LogMarkers.DENY_MARKER;

  public static LevelFilter getInstance()
  {
    if (instance == null)
      instance = new LevelFilter();
    return instance;
  }

  private LevelFilter()
  {
    this.level = Level.INFO;
  }

  public FilterReply evaluate(ILoggingEvent event)
  {
    if (!this.isStarted()) {
      return FilterReply.NEUTRAL;
    }
    if (Level.FINE.equals(this.level)) {
      Marker emptyMarker = event.getMarker();

      if (emptyMarker == null) {
        return FilterReply.NEUTRAL;
      }
      // Accept is tested before deny, so a marker containing both is accepted.
      if (emptyMarker.contains(this.acceptMarker)) {
        return FilterReply.ACCEPT;
      }
      if (emptyMarker.contains(this.denyMarker)) {
        return FilterReply.DENY;
      }
      return FilterReply.NEUTRAL;
    }

    return FilterReply.NEUTRAL;
  }

  public boolean isEnabledFor(Level otherLevel)
  {
    // True when the other level is at or above this one; for example INFO (800) enables WARNING
    // (900) but not FINE (500).
    return this.level.intValue() <= otherLevel.intValue();
  }

  public void setLevel(Level newLevel)
  {
    this.level = newLevel;
  }

  public Level getLevel()
  {
    return this.level;
  }

  public void start()
  {
    // A null level keeps the filter stopped, so evaluate stays NEUTRAL.
    if (this.level != null)
      super.start();
  }

  @Override
  public FilterReply decide(Object evt)
  {
    return evaluate((ILoggingEvent) evt);
  }
}
