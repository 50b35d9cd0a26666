package com.calvevo.agent.harvest;

import com.calvevo.agent.Agent;
import com.calvevo.agent.c.listener.HarvestEvents;
import com.calvevo.agent.c.listener.HarvestListener;
import com.calvevo.agent.collector.CollectorService;
import com.calvevo.agent.core.metric.Metric;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.stats.AgentEvent;
import com.calvevo.agent.stats.MetricBatch;
import com.calvevo.agent.util.NamedThreadFactory;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The harvest loop: every minute, for the configured application and each one registered with the
 * collector, posts a {@link Harvest} with an empty {@link MetricBatch} to the harvest listeners on the
 * event bus; once they have all recorded into it, the batch goes to the collector ({@code jvm}). Only an
 * application the collector registered is sent; the others' batches are dropped.
 */
public class HarvestService extends AbstractService {
    /** Seconds between two harvests, and before the first. */
    public static final long PERIOD_SECONDS = 60;

    private ScheduledExecutorService executor;

    public HarvestService() {
        super("Calvevo Harvest Service");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void doStart() {
        executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Calvevo-Harvest", true));
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                harvest();
            }
        }, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    protected void doStop() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /** Has the listener record into each harvest's batch. */
    public void addHarvestListener(HarvestListener listener) {
        AgentServices.getEventComponent().registerHarvest(listener);
    }

    /** The same as {@link #addHarvestListener}. */
    public void addListener(HarvestListener listener) {
        addHarvestListener(listener);
    }

    /** Harvests now: posts one {@link Harvest} for each application. */
    public void harvest() {
        try {
            Set<String> appNames = new LinkedHashSet<String>();
            appNames.add(AgentServices.getConfigService().getAgentConfig().getAppName());
            CollectorService collector = AgentServices.getCollectorService();
            if (collector != null) {
                appNames.addAll(collector.getApplicationNames());
            }
            for (String appName : appNames) {
                AgentServices.getEventComponent().post(new Harvest(appName, new MetricBatch()));
            }
        } catch (Throwable t) {
            Agent.logger.warning("The harvest failed: {}", t.toString());
        }
    }

    /** One application's harvest; when every listener has recorded into its batch, the batch is sent. */
    public static final class Harvest extends HarvestEvents.DoHarvest {

        public Harvest(String appName, AgentEvent data) {
            super(appName, data);
        }

        @Override
        public void complete() {
            CollectorService collector = AgentServices.getCollectorService();
            MetricBatch batch = (MetricBatch) getData();
            batch.merge(AgentServices.getMetrics().drain());
            List<Metric> metrics = batch.getMetrics();
            metrics.addAll(AgentServices.getStorage().getHistogramStore().drain(getAppName()));
            if (collector == null || metrics.isEmpty() || !collector.getApplicationNames().contains(getAppName())) {
                return;
            }
            Agent.logger.debug("Sending {} metrics of application {}", metrics.size(), getAppName());
            collector.sendEvents(getAppName(), metrics);
        }
    }
}
