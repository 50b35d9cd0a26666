package com.calvevo.agent.inject;

import com.calvevo.agent.tracers.ClassMethodSignature;

/** Signatures of tracers that stand for no woven method. */
public final class TracerSignatures {
    /** The signature of the synthetic root a tracer is under when it has no real parent. */
    public static final ClassMethodSignature ROOT_SIGNATURE = new ClassMethodSignature("Root", "Root", "()V");

    private TracerSignatures() {
    }
}
