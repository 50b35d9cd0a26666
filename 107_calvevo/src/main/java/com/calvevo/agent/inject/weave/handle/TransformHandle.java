package com.calvevo.agent.inject.weave.handle;

/** What a transformation is handed beside its context. */
public interface TransformHandle {
    /** Extra work a class transformer may be given; the custom instrumentation passes none. */
    interface Booster {
    }
}
