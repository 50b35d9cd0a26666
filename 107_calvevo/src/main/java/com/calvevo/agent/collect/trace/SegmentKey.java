/*
 * Contract for a segment key that exposes a name and a value.
 */
package com.calvevo.agent.collect.trace;

public interface SegmentKey {
    public String getName();
    public String getValue();
}
