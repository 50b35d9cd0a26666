package com.calvevo.agent.proxy.zormbie;

import com.calvevo.agent.proxy.ExitTracer;

/** The traced method while there is none: every call does nothing. */
public final class ZombieTracedMethod {
    public static final ExitTracer INSTANCE = Zombie.of(ExitTracer.class);

    private ZombieTracedMethod() {
    }
}
