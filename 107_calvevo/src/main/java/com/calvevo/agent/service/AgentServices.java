package com.calvevo.agent.service;

import com.calvevo.agent.Agent;
import com.calvevo.agent.c.listener.EventComponent;
import com.calvevo.agent.collect.action.AsyncService;
import com.calvevo.agent.collect.action.TokenCache;
import com.calvevo.agent.util.NamedThreadFactory;
import com.calvevo.agent.collect.error.ErrorCollector;
import com.calvevo.agent.collect.jmx.JmxService;
import com.calvevo.agent.collect.sampler.ModuleSamplerService;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.config.ConfigManager;
import com.calvevo.agent.config.ConfigService;
import com.calvevo.agent.core.logging.AgentLoggerHolder;
import com.calvevo.agent.core.server.EnvironmentService;
import com.calvevo.agent.services.AgentService;
import com.calvevo.agent.stats.MetricService;
import com.calvevo.api.agent.CalvevoApiImpl;
import com.calvevo.api.agent.PrivateApiImpl;
import com.calvevo.agent.collector.CollectorService;
import com.calvevo.agent.collector.ConnectionService;
import com.calvevo.agent.collector.DefaultCollectorService;
import com.calvevo.agent.stats.StatsService;
import com.calvevo.agent.harvest.HarvestService;
import com.calvevo.agent.services.GcMetricsSampler;

import com.calvevo.agent.command.CommandEventReporter;
import com.calvevo.agent.command.CommandHandler;
import com.calvevo.agent.command.CommandService;
import com.calvevo.agent.command.uninstall.UninstallCommand;
import com.calvevo.agent.profiler.Profiler;
import com.calvevo.agent.profiler.StopProfilerCommand;
import com.calvevo.agent.update.AgentUpgrade;
import com.calvevo.agent.uploadfile.FileUploader;
import com.calvevo.agent.uploadfile.UploadFileService;

import com.calvevo.agent.collect.trace.TraceService;
import com.calvevo.agent.collector.ActionBufferService;
import com.calvevo.agent.eventdata.EventDataService;
import com.calvevo.agent.eventdata.InjectEventService;

import java.util.Map;
import java.util.Collection;

import com.calvevo.agent.SamplingPolicy;
import com.calvevo.agent.collect.sampler.SamplerService;
import com.calvevo.agent.stats.SampleTaskQueue;
import com.calvevo.agent.collect.deadlock.DeadlockDetectorService;
import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.services.ProcessInfoService;
import com.calvevo.agent.core.cache.MetricCache;
import com.calvevo.agent.core.parameters.DataItemRulesService;
import com.calvevo.agent.core.resource.SampleStateMachine;
import com.calvevo.agent.core.sampling.ResourceMetricCollector;
import com.calvevo.agent.core.sampling.UnifySampleService;
import com.calvevo.agent.eventdata.EventRecorder;
import com.calvevo.agent.histogram.ClassHistogramService;
import com.calvevo.agent.hotspot.HotspotService;
import com.calvevo.agent.hotspot.ThreadSnapshot;
import com.calvevo.agent.metrics.MetricsEngine;
import com.calvevo.agent.pool.ConnectionPoolMonitor;
import com.calvevo.agent.pool.PoolMetric;
import com.calvevo.agent.service.storage.StorageService;
import java.util.ArrayList;
import java.util.List;

/**
 * The agent's services, created and started at start, and reached from everywhere by these getters.
 */
public final class AgentServices {
    private static final AgentServices INSTANCE = new AgentServices();

    private static volatile ConfigService configService;
    private static volatile ConfigManager configManager;
    private static volatile EventComponent eventComponent;
    private static volatile MetricService metricService;
    private static volatile AsyncService asyncService;
    private static volatile TokenCache tokenCache;
    private static volatile EnvironmentService environmentService;
    private static volatile JmxService jmxService;
    private static volatile ErrorCollector errorCollector;
    private static volatile ModuleSamplerService samplerService;
    private static volatile AttributesService attributesService;
    private static volatile StatsService statsService;
    private static volatile ConnectionService connectionService;
    private static volatile CollectorService collectorService;
    private static volatile HarvestService harvestService;
    private static volatile CommandEventReporter eventReporter;
    private static volatile FileUploader fileUploader;
    private static volatile CommandService commandService;
    private static volatile UploadFileService uploadService;
    private static volatile EventDataService eventDataService;
    private static final InjectEventService injectEventService = new InjectEventService();
    private static volatile TraceService traceService;
    private static volatile ActionBufferService actionBufferService;
    private static volatile SamplingPolicy samplingPolicy;
    private static volatile SampleTaskQueue taskQueue;
    private static volatile DataItemRulesService dataItemRulesService;
    private static final MetricsEngine metrics = new MetricsEngine();
    private static final StorageService storage = new StorageService();
    private static final ResourceMetricCollector resourceMetricCollector = new ResourceMetricCollector();
    private static final SampleStateMachine sampleStateMachine = new SampleStateMachine();
    private static final EventRecorder eventRecorder = new EventRecorder();
    private static volatile UnifySampleService unifySampleService;
    private static volatile HotspotService hotspotService;
    private static volatile com.calvevo.agent.services.TracerRegistry tracerRegistry;
    private static volatile com.calvevo.agent.extension.ExtensionService extensionService;
    private volatile boolean started;

    private AgentServices() {
    }

    /**
     * Builds the configuration from the settings file's properties, sends the log to the file it
     * names, then creates and starts the services in their order; one that fails to start is logged
     * and the others go on.
     */
    public static void start(Map<String, Object> fileProperties) {
        configService = new ConfigService(fileProperties);
        configManager = new ConfigManager(configService);
        AgentConfig config = configService.getAgentConfig();
        AgentLoggerHolder.configure(config);
        Agent.logger.info("Configuration: app_name={}, agent_log_level={}", config.getAppName(), config.getAgentLogLevel());
        eventComponent = start(new EventComponent());
        metricService = new MetricService();
        asyncService = new AsyncService(config.getAsyncTimeout());
        tokenCache = new TokenCache(config.getAsyncTimeout(), java.util.concurrent.TimeUnit.SECONDS, null);
        java.util.concurrent.Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Calvevo-TokenTimeout", true))
                .scheduleWithFixedDelay(tokenCache::cleanUp, 1, 1, java.util.concurrent.TimeUnit.SECONDS);
        environmentService = new EnvironmentService();
        jmxService = new JmxService();
        errorCollector = new ErrorCollector();
        samplerService = start(new ModuleSamplerService());
        PrivateApiImpl.initialize(Agent.logger);
        CalvevoApiImpl.initialize();
        attributesService = new AttributesService();
        statsService = new StatsService();
        connectionService = new ConnectionService(eventComponent);
        try {
            collectorService = new DefaultCollectorService();
            start(collectorService);
        } catch (Exception e) {
            Agent.logger.warning("The collector connection could not be set up: {}", e.toString());
        }
        harvestService = start(new HarvestService());
        start(new GcMetricsSampler());
        eventComponent.registerConnectionSucceeded(configService::updateConfig);
        eventReporter = new CommandEventReporter();
        fileUploader = new FileUploader();
        commandService = start(new CommandService());
        commandService.register(new CommandHandler[]{new UninstallCommand(), new AgentUpgrade(), new StopProfilerCommand(new Profiler())});
        uploadService = start(new UploadFileService());
        eventDataService = start(new EventDataService());
        eventComponent.registerConnectionSucceeded(injectEventService);
        traceService = new TraceService();
        eventComponent.registerConnectionSucceeded(traceService);
        actionBufferService = start(new ActionBufferService());
        samplingPolicy = new SamplingPolicy();
        taskQueue = new SampleTaskQueue();
        harvestService.addHarvestListener(taskQueue);
        start(new SamplerService());
        start(new DeadlockDetectorService());
        start(new ProcessInfoService());
        dataItemRulesService = start(new DataItemRulesService());
        start(new MetricCache());
        start(new ClassHistogramService());
        start(new ConnectionPoolMonitor());
        harvestService.addHarvestListener(eventRecorder);
        unifySampleService = start(new UnifySampleService());
        hotspotService = start(new HotspotService());
        tracerRegistry = start(new com.calvevo.agent.services.TracerRegistry());
        extensionService = com.calvevo.agent.extension.ExtensionService.create(configService, Agent.getInstrumentation());
        start(extensionService);
        INSTANCE.started = true;
    }

    private static <T extends AgentService> T start(T service) {
        try {
            service.start();
        } catch (Exception e) {
            Agent.logger.warning("Service {} failed to start: {}", service.getName(), e);
        }
        return service;
    }

    /** The tracer factories of the custom instrumentation, by the ids woven code names them with. */
    public static com.calvevo.agent.services.TracerRegistry getTracerRegistry() {
        return tracerRegistry;
    }

    /** The custom instrumentation's service: its extension jars and the weaver its weave jars go to. */
    public static com.calvevo.agent.extension.ExtensionService getExtensionJarService() {
        return extensionService;
    }

    public static com.calvevo.agent.extension.ExtensionService getInstrumentationService() {
        return extensionService;
    }

    /** The registry itself, for the state of the agent as a whole. */
    public static AgentServices getInstance() {
        return INSTANCE;
    }

    /** The ids of the agent's own threads. */
    public java.util.Set<Long> getAgentThreadIds() {
        return NamedThreadFactory.getThreadIds();
    }

    /** Whether the start has created and started the services. */
    public boolean isStarted() {
        return started;
    }

    /** The agent's configuration. */
    public AgentConfig getConfig() {
        return configService.getAgentConfig();
    }

    public static ConfigService getConfigService() {
        return configService;
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    /** The event bus. */
    public static EventComponent getEventComponent() {
        return eventComponent;
    }

    /** Counts the metrics recorded outside any action. */
    public static MetricService getMetricService() {
        return metricService;
    }

    /** Times out the tokens of actions that no thread links (async_timeout seconds after their last use). */
    public static TokenCache getTokenCache() {
        return tokenCache;
    }

    /** Follows actions to the threads that go on with their asynchronous work. */
    public static AsyncService getAsyncService() {
        return asyncService;
    }

    /** The process's server, framework and instance. */
    public static EnvironmentService getEnvironmentService() {
        return environmentService;
    }

    /** The MBean servers the application servers registered. */
    public static JmxService getJmxService() {
        return jmxService;
    }

    /** Records reported errors on the current action. */
    public static ErrorCollector getErrorCollector() {
        return errorCollector;
    }

    /** Runs the samplers the instrumentation modules add. */
    public static ModuleSamplerService getSamplerService() {
        return samplerService;
    }

    /** The registry itself, for the callers that reach the services through a manager. */
    public static AgentServices getServiceManager() {
        return INSTANCE;
    }

    /** Decides which custom and request attributes the traces carry. */
    public static AttributesService getAttributesService() {
        return attributesService;
    }

    /** The agent's own metrics. */
    public static StatsService getStatsService() {
        return statsService;
    }

    /** Where listeners sign up for the collector connection's events. */
    public static ConnectionService getConnectionService() {
        return connectionService;
    }

    /** Registers the applications with the collector and sends their data. */
    public static CollectorService getCollectorService() {
        return collectorService;
    }

    /** Runs the harvest loop that gathers the metrics the collector is sent. */
    public static HarvestService getHarvestService() {
        return harvestService;
    }

    /** Reports the outcome of the collector's commands. */
    public static CommandEventReporter getEventReporter() {
        return eventReporter;
    }

    /** The same as {@link #getEventReporter()}. */
    public static CommandEventReporter getEventService() {
        return eventReporter;
    }

    /** Sends uploaded files and classes to the collector. */
    public static FileUploader getFileUploader() {
        return fileUploader;
    }

    /** Polls the collector for commands and runs them. */
    public static CommandService getCommandService() {
        return commandService;
    }

    /** Runs the upload-file and upload-class commands. */
    public static UploadFileService getUploadService() {
        return uploadService;
    }

    /** Sends the agent events of the registered applications ({@code jvm}). */
    public static EventDataService getEventDataService() {
        return eventDataService;
    }

    /** Records the weaver's inspect events; there from the first class woven, before the start. */
    public static InjectEventService getInjectEventService() {
        return injectEventService;
    }

    /** Keeps the traces of applications not registered yet. */
    public static TraceService getTraceService() {
        return traceService;
    }

    /** The buffer finished actions go through to the collector ({@code trace}). */
    public static ActionBufferService getActionBufferService() {
        return actionBufferService;
    }

    /** Decides whether the samplers sample. */
    public static SamplingPolicy getSamplingPolicy() {
        return samplingPolicy;
    }

    /** The data-item rules ({@code data_item.rules}) of each application. */
    public static DataItemRulesService getDataItemRulesService() {
        return dataItemRulesService;
    }

    /** Gathers the samplers' CPU and thread samples until the harvest takes them. */
    public static SampleTaskQueue getTaskQueue() {
        return taskQueue;
    }

    /** The registry itself, for the callers that ask for the registered applications. */
    public static AgentServices getAppManager() {
        return INSTANCE;
    }

    /** The registry itself, for the callers that send an application's events. */
    public static AgentServices getDataSender() {
        return INSTANCE;
    }

    /** Queues the event to go on its own with the application's next send ({@code jvm}); false when it can't be taken. */
    public boolean send(String appName, Event event) {
        EventDataService events = eventDataService;
        return events != null && events.enqueueEvent(appName, event);
    }

    /** Sends an application's connection pool metrics ({@code jvm}); false without a collector connection. */
    public boolean send(String appName, Collection<? extends PoolMetric> poolMetrics) {
        CollectorService collector = collectorService;
        if (collector != null) {
            collector.sendDataCollection(appName, new ArrayList<PoolMetric>(poolMetrics));
        }
        return collector != null;
    }

    /** Sends the hotspot samples of the default application ({@code hotspot}). */
    public void sendHotspots(List<ThreadSnapshot> snapshots) {
        CollectorService collector = collectorService;
        if (collector != null) {
            collector.sendCustomEvents(snapshots);
        }
    }

    /** The configuration of the application the settings file names. */
    public static AgentConfig getAgentConfig() {
        return configService.getAgentConfig();
    }

    /** Where listeners sign up for configuration changes and collector connections. */
    public static EventComponent getListenerRegistry() {
        return eventComponent;
    }

    /** The metrics recorded outside the harvest listeners' batches, for the next harvest. */
    public static MetricsEngine getMetrics() {
        return metrics;
    }

    /** What the agent keeps between harvests (class histograms). */
    public static StorageService getStorage() {
        return storage;
    }

    /** Measures the memory and GC load the sample rate follows. */
    public static ResourceMetricCollector getResourceMetricCollector() {
        return resourceMetricCollector;
    }

    /** The resource breaker's state: the sample rate the load allows. */
    public static SampleStateMachine getSampleStateMachine() {
        return sampleStateMachine;
    }

    /** Records the agent's own events (the sample rate's changes). */
    public static EventRecorder getEventRecorder() {
        return eventRecorder;
    }

    /** Picks which actions are traced. */
    public static UnifySampleService getUnifySampleService() {
        return unifySampleService;
    }

    /** Samples a thread's stack while an action runs on it. */
    public static HotspotService getHotspotService() {
        return hotspotService;
    }

    /** The applications the collector registered, or null without a collector connection. */
    public Collection<String> getAppNames() {
        CollectorService collector = collectorService;
        return collector == null ? null : collector.getApplicationNames();
    }
}
