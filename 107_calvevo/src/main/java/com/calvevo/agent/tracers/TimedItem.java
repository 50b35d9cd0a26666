/*
 * Exposes the timing of a traced item: total, in milliseconds, and exclusive.
 */
package com.calvevo.agent.tracers;

public abstract interface TimedItem
{
  public abstract long getDurationInMilliseconds();
  
  public abstract long getDuration();
  
  public abstract long getExclusiveDuration();
}
