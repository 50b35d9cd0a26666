package com.calvevo.agent.metric;

/**
 * The least and the greatest of the values sampled since the last reset.
 */
public interface MinMaxCounter extends Cloneable {
    void update(float value);

    /** The least value, 0 when none was sampled. */
    float getMin();

    /** The greatest value, 0 when none was sampled. */
    float getMax();

    void reset();

    /** A copy of the values sampled so far. */
    Object clone() throws CloneNotSupportedException;
}
