package com.calvevo.agent.tracers;

/** The flags of a tracer: 2 makes its scoped metric, 4 puts it in the action's trace. */
public final class TracerFlags {
    public static final int GENERATE_SCOPED_METRIC = 2;
    public static final int ACTION_TRACER_SEGMENT = 4;

    private TracerFlags() {
    }

    /** A root tracer always makes its metric and is always in the trace. */
    public static int forceMandatoryRootFlags(int flags) {
        return flags | GENERATE_SCOPED_METRIC | ACTION_TRACER_SEGMENT;
    }
}
