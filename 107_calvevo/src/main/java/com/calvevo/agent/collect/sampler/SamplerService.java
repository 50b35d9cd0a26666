/*
 * Runs periodic samplers on one scheduler thread and queues their results as SampleTasks. doStart
 * schedules a process CPU sampler and a thread-count sampler, each first run 60 seconds after
 * start and then 5 seconds after the previous run ends. Each run fills the single shared
 * MetricBatch, enqueues it for one app or for every app in multi-app mode, and then resets it.
 * doStop cancels every tracked future and shuts the executor down, after which schedule returns
 * null.
 */
package com.calvevo.agent.collect.sampler;

import com.calvevo.agent.collect.sampler.process.ProcessCpuSampler;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.stats.AgentEvent;
import com.calvevo.agent.stats.MetricBatch;
import com.calvevo.agent.stats.SampleTask;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.util.NamedThreadFactory;
import com.calvevo.agent.util.RunnableWrappers;
import com.calvevo.agent.SamplingPolicy;
import com.calvevo.agent.services.AbstractService;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SamplerService extends AbstractService implements Sampler {

    private static final String SERVICE_NAME = "Calvevo ISampler Service";
    private static final int INITIAL_DELAY_MS = 60000;
    private static final long PERIOD_MS = 5000L;
    private final ScheduledExecutorService executor;
    /**
     * A concurrent set, because close() on a returned handle may remove entries from another
     * thread while doStop iterates.
     */
    private final Set<ScheduledFuture<?>> scheduledTasks = Collections.newSetFromMap(Maps.<ScheduledFuture<?>, Boolean>newConcurrentMap());
    /**
     * One batch is reused by every sampler run; sharing works because the single-thread executor
     * runs only one sample at a time.
     */
    private final AgentEvent metrics = new MetricBatch();
    private final SamplingPolicy samplingPolicy;

    private final String appName;
    private final boolean multiAppMode;

    public SamplerService() {
        super(Sampler.class.getSimpleName());
        this.executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(SERVICE_NAME, true));
        samplingPolicy = AgentServices.getSamplingPolicy();

        AgentConfig config = AgentServices.getConfigService().getAgentConfig();
        this.multiAppMode = config.isMultiAppMode();
        this.appName = config.getAppName();
    }

    @Override
    protected void doStart() {

        ProcessCpuSampler cpuSampler = new ProcessCpuSampler();
        // init is called before scheduling, so it has finished before any sample can run.
        cpuSampler.init();

        scheduleSampling(cpuSampler, INITIAL_DELAY_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
        scheduleSampling(new ThreadCountSampler(), INITIAL_DELAY_MS, PERIOD_MS, TimeUnit.MILLISECONDS);

    }

    @Override
    protected void doStop() {
        // cancel(false) lets a sample that is already running finish instead of interrupting it;
        // shutdown then stops new tasks from starting.
        java.util.Iterator<ScheduledFuture<?>> iterator = this.scheduledTasks.iterator();
        while (iterator.hasNext()) {
            ScheduledFuture<?> task = (ScheduledFuture) iterator.next();
            task.cancel(false);
        }
        this.executor.shutdown();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void scheduleSampling(final SamplerListener listener, long initialDelay, long period, TimeUnit unit) {
        schedule(new Runnable() {
            @Override
            public void run() {
                // The catch keeps one failing sample from ending its own repetition, since an
                // exception escaping a periodic task suppresses all its later runs.
                try {
                    sampleOnce(listener);
                } catch (Throwable ex) {
                    getLogger().warning("Unable to sample {}: {}", listener.getClass().getName(), ex);
                } finally {
                    // Reset in finally so values from a failed or skipped run never carry over
                    // into the next sample.
                    metrics.reset();
                }
            }
        }, initialDelay, period, unit);
    }

    private void sampleOnce(SamplerListener listener)
    {
        // When sampling is disabled nothing is queued, yet the finally block in scheduleSampling
        // still resets the metrics.
        if (!samplingPolicy.isEnabled()) {
            return;
        }

        listener.sample(this.metrics);

        if (!multiAppMode) {
            sampleApp(appName);
            return;
        }

        // In multi-app mode the same metrics object goes into one SampleTask per app; for example,
        // three app names yield three tasks sharing one batch.
        Collection<String> appList = AgentServices.getAppManager().getAppNames();
        if (appList == null) {
            return;
        }
        for (String tmpAppName : appList) {
            sampleApp(tmpAppName);
        }
    }

    private void sampleApp(String appName)
    {
        AgentServices.getTaskQueue().add(new SampleTask(appName, this.metrics));
    }

    @Override
    public Closeable schedule(Runnable command, long initialDelay, TimeUnit unit)
    {
        // Uses initialDelay as the repeat delay too, so schedule(cmd, 10, SECONDS) first runs
        // after 10 s and again 10 s after each run ends.
        return schedule(command, initialDelay, initialDelay, unit);
    }

    @Override
    public Closeable schedule(final Runnable command, final long initialDelay, final long period, final TimeUnit unit)
    {
        // After doStop the executor is shut down, so null is returned instead of a handle.
        if (this.executor.isShutdown()) {
            return null;
        }
        // A fixed delay counts from the end of one run to the start of the next, so a slow sample
        // pushes later runs back rather than letting runs pile up.
        final ScheduledFuture future = this.executor.scheduleWithFixedDelay(RunnableWrappers.wrap(command), initialDelay,
                period, unit);

        this.scheduledTasks.add(future);
        return new Closeable()
        {
            @Override
            public void close() throws IOException {
                // Removing the future first keeps the tracked set from holding futures that the
                // caller has already closed.
                SamplerService.this.scheduledTasks.remove(future);
                future.cancel(false);
            }
        };
    }
}
