/*
 * Sampler that is disabled and schedules nothing: both schedule methods drop the command and
 * return null, so callers must check the returned Closeable for null before closing it.
 */
package com.calvevo.agent.collect.sampler;

import com.calvevo.agent.services.DisabledService;

import java.io.Closeable;
import java.util.concurrent.TimeUnit;

public class NullSamplerService extends DisabledService implements Sampler {
    public NullSamplerService() {
        super("SamplerService");
    }

    @Override
    public Closeable schedule(Runnable command, long initialDelay, TimeUnit unit) {
        return null;
    }

    @Override
    public Closeable schedule(Runnable command, long initialDelay, long period, TimeUnit unit) {
        return null;
    }
}
