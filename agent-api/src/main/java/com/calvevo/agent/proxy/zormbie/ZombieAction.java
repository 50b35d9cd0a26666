package com.calvevo.agent.proxy.zormbie;

import com.calvevo.agent.proxy.Action;

/** The action while there is none: every call does nothing. */
public final class ZombieAction {
    public static final Action INSTANCE = Zombie.of(Action.class);

    private ZombieAction() {
    }
}
