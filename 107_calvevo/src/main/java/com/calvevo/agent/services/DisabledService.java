/*
 * A service that reports itself disabled and whose start and stop hooks do nothing, so its
 * lifecycle only changes its status.
 */
package com.calvevo.agent.services;

/**
 * 不可用Service
 */
public class DisabledService extends AbstractService {
    public DisabledService(String name) {
        super(name);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    protected final void doStart() throws Exception {
    }

    @Override
    protected final void doStop() throws Exception {
    }

}
