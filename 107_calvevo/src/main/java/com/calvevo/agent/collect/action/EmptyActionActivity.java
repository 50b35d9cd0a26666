package com.calvevo.agent.collect.action;

/** The activity of tracers that belong to no action: it records nothing. */
public final class EmptyActionActivity {
    public static final ActionActivity INSTANCE = new ActionActivity(null, null, false);

    private EmptyActionActivity() {
    }
}
