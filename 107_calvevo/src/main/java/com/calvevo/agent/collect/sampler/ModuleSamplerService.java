package com.calvevo.agent.collect.sampler;

import com.calvevo.agent.Agent;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.util.NamedThreadFactory;

import java.io.Closeable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the samplers that instrumentation modules add (a server's thread pool, say) at their period,
 * on one daemon thread.
 */
public class ModuleSamplerService extends AbstractService {
    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Calvevo Module Samplers", true));

    public ModuleSamplerService() {
        super("ModuleSamplerService");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void doStart() {
    }

    @Override
    protected void doStop() {
        executor.shutdownNow();
    }

    /** Runs the sampler every period, the first time after one period; closing the result stops it. */
    public Closeable addSampler(final Runnable sampler, int period, TimeUnit timeUnit) {
        final ScheduledFuture<?> future = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    sampler.run();
                } catch (Throwable t) {
                    Agent.logger.debug("Sampler {} failed: {}", sampler, t);
                }
            }
        }, period, period, timeUnit);
        return new Closeable() {
            @Override
            public void close() {
                future.cancel(false);
            }
        };
    }
}
