/*
 * Runs a background loop that, each configured period, measures GC and heap load and feeds it to a
 * sample state machine. The rate the machine returns is turned into a normal/sample/dummy split.
 * Request threads call getSampleType, which draws against the latest split published in the
 * volatile currentRates. The loop also reports the split as a SampleEvent, but only when the split
 * changed. configChanged copies new breaker settings into the config object the loop reads.
 * doStart hands the loop to a single-thread executor, and doStop interrupts it.
 */
package com.calvevo.agent.core.sampling;

import com.calvevo.agent.Agent;
import com.calvevo.agent.c.listener.HarvestListener;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.config.ResourceBreakerConfig;
import com.calvevo.agent.core.listener.AgentEventListener;
import com.calvevo.agent.core.resource.ResourceMetric;
import com.calvevo.agent.core.resource.SampleStateMachine;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.stats.AgentEvent;
import com.calvevo.agent.util.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class UnifySampleService extends AbstractService implements HarvestListener, AgentEventListener, Runnable {

    private final ResourceBreakerConfig config;
    private final LcgRandom random = LcgRandom.getInstance();
    private long lastSampleTime = System.currentTimeMillis();
    private SampleEvent lastMetric;

    private ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Calvevo-SampleRate-checker_", true));

    //初始默认值为正常
    private volatile String sampleState = "FullSampleState";

    public UnifySampleService() {
        super("Calvevo Unify Sample Service");
        AgentServices.getConfigService().addListener(this);
        config = AgentServices.getConfigService().getAgentConfig().getResourceBreakerConfig();
    }

    @Override
    protected void doStart() throws Exception {
        executor.execute(this);
    }

    @Override
    protected void doStop() throws Exception {
        // shutdownNow interrupts the worker. The loop then ends either at the while check or after
        // the sleep's InterruptedException handler sets the flag again.
        executor.shutdownNow();
    }


    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Reassigned on every loop pass; volatile makes the newest split visible to threads calling
     * getSampleType.
     */
    private volatile SampleRateConfig currentRates = new SampleRateConfig();

    public SampleType getSampleType() {
        // A 100% dummy or sample split returns without drawing a random number.
        if (currentRates.getDummyRate() == 100) {
            return SampleType.DUMMY;
        }
        if (currentRates.getSampleRate() == 100) {
            return SampleType.SAMPLE;
        }

        // Draws 0 to 99 and maps it to bands in the order normal, sample, dummy. For example,
        // rates 30/20/50 give NORMAL for 0 to 29, SAMPLE for 30 to 49 and DUMMY for 50 to 99.
        int i = random.nextInt(100);
        if (i < currentRates.getNormalRate()) {
            return SampleType.NORMAL;
        }
        if (i < currentRates.getNormalRate() + currentRates.getSampleRate()) {
            return SampleType.SAMPLE;
        }
        return SampleType.DUMMY;
    }

    public boolean isFullSampleState() {
        return sampleState.equals("FullSampleState");
    }

    @Override
    public void configChanged(String appName, AgentConfig agentConfig) {
        ResourceBreakerConfig update = agentConfig.getResourceBreakerConfig();
        // Skips the update when both configs print the same text.
        if (update.toString().equals(config.toString())) {
            return;
        }
        config.setEnabled(update.isEnabled());
        config.setPeriod(update.getPeriod());
        // Writes into the same object the loop reads on each pass, so the next pass uses the new
        // enablement, period and thresholds.
        config.setThresholds(update.getSampleCpu(), update.getSampleMemory(), update.getSampleGcCpuTime(), update.getSampleRate(), update.getDisableCpu(), update.getDisableMemory(), update.getDisableGcCpuTime());

        Agent.logger.info("ResourceBreaker: updated configuration - {}", config);
    }

    @Override
    public void harvest(String s, AgentEvent agentEvent) {
    }


    @Override
    public void run() {

        ResourceMetricCollector resourceMetricCollector = AgentServices.getResourceMetricCollector();
        SampleStateMachine resourceStateMachine = AgentServices.getSampleStateMachine();
        // Kept across iterations: a failed collection reuses the previous metric.
        ResourceMetric job = null;

        while (!Thread.currentThread().isInterrupted()) {

            if (config.isEnabled()) {
                int expectSampleRate = AgentServices.getConfigService().getAgentConfig().getSampleRate();

                // An out-of-range rate falls back to 100, which makes every request NORMAL while
                // the state machine reports full sampling.
                if (expectSampleRate < 0 || expectSampleRate > 100) {
                    Agent.logger.info("invalid sampleRate {}", expectSampleRate);
                    expectSampleRate = 100;
                }

                SampleRateConfig sampleRates;

                // True only if configChanged disabled the breaker after the outer check; the
                // configured rate is then applied without measuring.
                if (!config.isEnabled()) {
                    sampleRates = new SampleRateConfig();
                    sampleRates.setDummyRate(0);
                    sampleRates.setNormalRate(expectSampleRate);
                    sampleRates.setSampleRate(100 - expectSampleRate);
                } else {

                    try {
                        // A failure before the first successful collection leaves job null, so
                        // currentRates is kept unchanged.
                        job = resourceMetricCollector.collect(config);
                    } catch (Exception e) {
                        Agent.logger.logException("UnifySampleService getResourceMetric found  Exception", e);
                    }

                    if (job != null) {
                        Agent.logger.debug("UnifySampleService getResourceMetric result is : " + job.toString());
                    }

                    sampleRates = job != null ? computeSampleRates(resourceStateMachine, job, expectSampleRate) : this.currentRates;
                }
                long now = System.currentTimeMillis();
                // The event carries the latest metric's GC and memory figures, or zeros if none
                // has been collected.
                SampleEvent sampleEvent = buildMetric(job, sampleRates, now);
                recordMetric(sampleEvent);
                Agent.logger.debug("DummyAction Sample Rate : {} , NormalAction Sample Rate : {} , SampleAction SampleRate : {}",
                        sampleRates.getDummyRate(), sampleRates.getNormalRate(), sampleRates.getSampleRate());


                lastSampleTime = now;
                this.currentRates = sampleRates;
            } else {
                // With the breaker disabled, the loop publishes the shared 100/0/0 split and
                // reports -1 for both resource figures.
                SampleRateConfig sampleRates = SampleRateConfig.DEFAULT;
                SampleEvent metric = new SampleEvent();
                metric.setDummyActionRate(sampleRates.getDummyRate());
                metric.setNormalActionRate(sampleRates.getNormalRate());
                metric.setSampleActionRate(sampleRates.getSampleRate());
                metric.setGcCpuTimePercentage(-1);
                metric.setPercentageUsedMemory(-1);
                recordMetric(metric);
                this.currentRates = sampleRates;
            }

            try {
                // The period is read on every pass, so a changed period takes effect after the
                // current sleep.
                TimeUnit.SECONDS.sleep(this.config.getPeriod());
            } catch (InterruptedException e) {
                Agent.logger.logException("UnifySampleService sleep period found InterruptedException ", e);
                Thread.currentThread().interrupt();
            }
        }
    }

    // Only reports an event when the rates differ from the last reported one.
    private void recordMetric(SampleEvent metric) {
        // Called only from the loop thread, which is the only thread that reads or writes
        // lastMetric.
        long appId = AgentServices.getConfigService().getAgentConfig().getAppId();
        if (lastMetric == null) {
            AgentServices.getEventRecorder().record(appId, metric);
            lastMetric = metric;
        } else {
            if (!lastMetric.sameRatesAs(metric)) {
                AgentServices.getEventRecorder().record(appId, metric);
                lastMetric = metric;
            }
        }
    }

    private SampleRateConfig computeSampleRates(SampleStateMachine resourceStateMachine, ResourceMetric job, int expectSampleRate) {
        SampleRateConfig newConfig = new SampleRateConfig();
        // sample advances the state machine and returns its rate. The state name is read right
        // after, so it matches that rate.
        int sampleRate = resourceStateMachine.sample(job, true);
        sampleState = resourceStateMachine.getStateName();
        Agent.logger.debug("resourceSampleService state {} , sampleRate {} ,resourceState {}", sampleState, sampleRate, job.getState().name());
        if (sampleRate == 0) {
            newConfig.setDummyRate(100);
            newConfig.setNormalRate(0);
            newConfig.setSampleRate(0);
        } else if (sampleRate > 0 && sampleRate < 100) {
            newConfig.setDummyRate(100 - sampleRate);
            // Splits the kept share in the configured proportion, with the int product (at most
            // 9900) divided as a float. For example, sampleRate 60 and an expected rate of 70 give
            // dummy 40, normal round(42.0) = 42 and sample 18.
            int normalRate = Math.round((sampleRate * expectSampleRate / 100f));
            int sampleRation = sampleRate - normalRate;
            newConfig.setNormalRate(normalRate);
            newConfig.setSampleRate(sampleRation);
        } else {
            newConfig.setDummyRate(0);
            newConfig.setNormalRate(expectSampleRate);
            newConfig.setSampleRate(100 - expectSampleRate);
        }
        return newConfig;
    }

    private SampleEvent buildMetric(ResourceMetric job, SampleRateConfig sampleRates, long now) {
        SampleEvent metric = new SampleEvent();
        metric.setDummyActionRate(sampleRates.getDummyRate());
        metric.setSampleActionRate(sampleRates.getSampleRate());
        metric.setNormalActionRate(sampleRates.getNormalRate());
        if (job != null) {
            metric.setGcCpuTimePercentage(job.getGcCpuPercent());
            metric.setPercentageUsedMemory(job.getMemoryUsage());
        }
        return metric;
    }
}
