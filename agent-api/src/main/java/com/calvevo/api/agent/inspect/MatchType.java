package com.calvevo.api.agent.inspect;

/**
 * How an {@link Inspect} class is matched to the classes it instruments.
 */
public enum MatchType {
    /** The class of that exact name. */
    ExactClass,
    /** Every class that extends the named class. */
    BaseClass,
    /** Every class that implements the named interface. */
    Interface
}
