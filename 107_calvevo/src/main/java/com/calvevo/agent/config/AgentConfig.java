package com.calvevo.agent.config;

import com.calvevo.agent.collect.action.ActionNamingScheme;
import com.calvevo.agent.config.bean.DataItemConfig;
import com.calvevo.agent.config.impl.UtilizationConfig;
import com.calvevo.agent.core.userinfo.Fetcher;
import com.calvevo.agent.transport.proxy.PayloadFormat;
import com.calvevo.api.agent.Config;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The agent configuration: the settings file merged with what the collector sent
 * (implemented by {@link com.calvevo.agent.config.impl.AgentConfigImpl}).
 */
public interface AgentConfig extends Config {

    /** The value of a setting as stored, or null. */
    <T> T getProperty(String key);

    /** The value of a setting converted to the type of a Boolean or number default, or the default. */
    <T> T getProperty(String key, T defaultValue);

    /** The value of a setting as a String, or the default. */
    String getProperty(String key, String defaultValue);

    // the agent and the collector

    boolean isAgentEnabled();

    String getLicenseKey();

    /** The collector address(es), {@code host:port[,host:port]}. */
    String getCollectorAddress();

    /** The same as {@link #getCollectorAddress()}. */
    String getCollectorAddresses();

    String getRedirectServer();

    boolean isSsl();

    boolean isUsePrivateSsl();

    String getCaBundlePath();

    /** The trust store for the collector's certificate: the CA bundle. */
    String getTrustStorePath();

    boolean isAllowAllHostnames();

    String getProxyHost();

    /**
     * Boxed Integer: unboxing a null result throws NullPointerException.
     */
    Integer getProxyPort();

    String getProxyUser();

    String getProxyPassword();

    PayloadFormat getSendType();

    /** The same as {@link #getSendType()}. */
    PayloadFormat getPayloadFormat();

    boolean isSimpleCompression();

    long getServerPortTimeout();

    boolean isSyncStartup();

    boolean isSendEnvironmentInfo();

    boolean isSendJvmProps();

    // the application

    String getAppName();

    /** The same as {@link #getAppName()}. */
    String getApplicationName();

    /** The application a change of the collector's settings is for: the application name. */
    String getProductKey();

    String getExplicitAppName();

    long getAppId();

    String getServerName();

    String getLanguage();

    long getConfigTime();

    boolean isAutoAppNaming();

    /** Whether several applications report from this JVM: automatic application naming. */
    boolean isMultiAppMode();

    boolean isAutoActionNaming();

    ActionNamingScheme getActionNamingScheme();

    /**
     * An ActionNamingRules always holds at least one rule, because its constructor rejects a
     * non-array or an empty array.
     */
    ActionNamingRules getActionNamingRules();

    // logging

    String getAgentLogLevel();

    String getAgentLogFileName();

    /** The same as {@link #getAgentLogFileName()}. */
    String getLogFileName();

    /** The size limit of one log file, in bytes. */
    int getAgentLogFileSize();

    int getAgentLogFileCount();

    boolean isDailyLog();

    /** Whether the log goes to standard output ({@code agent_log_file_name=STDOUT}). */
    boolean isStdoutLog();

    /** Whether no log file is written: the log goes to standard output. */
    boolean isLogFileDisabled();

    boolean isDebugMode();

    boolean isDebugFor(String key);

    boolean isAuditMode();

    /** Whether requests to and answers from the collector are logged: the audit mode. */
    boolean isVerboseLogging();

    // actions and traces

    boolean isActionTracerEnabled();

    TracerConfig getPrimaryTracerConfig();

    TracerConfig getSecondaryTracerConfig();

    TracerConfig getSqlTracerConfig();

    TransactionTracerConfig getTransactionTracerConfig();

    int getActionSizeLimit();

    int getSegmentTimeout();

    int getAsyncTimeout();

    int getActionConsumerThreadCount();

    int getActionBufferSize();

    int getActionBufferLength();

    /** The number of actions the trace buffer holds. */
    int getBufferCapacity();

    /** How often the trace buffer is flushed, in milliseconds. */
    int getBufferFlushInterval();

    /** The number of threads sending buffered traces. */
    int getBufferConsumerCount();

    int getMaxActionTraces();

    int getMaxSqlLength();

    int getOperationMaxLength();

    int getMaxStackTraceLines();

    boolean isScrubStackTrace();

    boolean isTrimStats();

    int getSampleRate();

    boolean isCpuSamplingEnabled();

    boolean isSessionCountTracking();

    boolean isStaticResourceIgnored();

    // parameters and attributes

    Set<String> getIgnoredParams();

    int getDefaultParamLimit();

    int getMaxRequestParameterSize();

    /** The same as {@link #getMaxRequestParameterSize()}: the longest captured name or value. */
    default int getMaxParameterLength() {
        return getMaxRequestParameterSize();
    }

    int getCustomAttributeSizeLimit();

    int getErrorAttributeLimit();

    Map<String, List<List<String>>> getExternalUrlParamsCaptured();

    Map<String, List<List<String>>> getWebActionUriParamsCaptured();

    boolean isCaptureParamsEnabled();

    boolean isFetchEnabled();

    boolean isAttributeCollectionEnabled();

    boolean isFunctionRulesEnabled();

    List<DataItemConfig> getDataItemConfigs();

    String getDataItemRules();

    /** The same as {@link #getDataItemRules()}. */
    String getDataItemRulesJson();

    Fetcher<?> getUserInfoRules();

    // instrumentation

    ClassTransformerConfig getClassTransformerConfig();

    ReinstrumentConfig getReinstrumentConfig();

    List<String> getIgnoreJars();

    Set<String> getExcludedPackages();

    boolean isPackageAllowed(String packageName);

    boolean isIbmClassloadIgnore();

    int getMaxJarCacheSize();

    // the other parts

    ErrorCollectorConfig getErrorCollectorConfig();

    UploadFileConfig getUploadFileConfig();

    ThreadProfilerConfig getThreadProfilerConfig();

    JmxConfig getJmxConfig();

    RumConfig getRumConfig();

    String getRumMode();

    boolean isRumEnabled();

    /** Whether the browser monitor (RUM) cookie is written on HTML responses: the RUM switch. */
    default boolean isBrowserMonitorEnabled() {
        return isRumEnabled();
    }

    boolean isMixRumMode();

    /**
     * The returned object is mutable: its thresholds, switch and period can change after it is
     * built, through setThresholds, setEnabled and setPeriod.
     */
    ResourceBreakerConfig getResourceBreakerConfig();

    UtilizationConfig getUtilizationConfig();

    HistogramConfig getHeapConfig();

    /** The same as {@link #getHeapConfig()}. */
    HistogramConfig getHistogramConfig();

    HotspotSettings getHotspotConfig();

    boolean isHotspotEnabled();

    /**
     * In seconds, the same value getHotspotLockSeconds reports as the lock time.
     */
    long getHotspotPeriod();

    /**
     * In milliseconds, the same value getHotspotSampleIntervalMillis reports.
     */
    long getHotspotInterval();

    /**
     * In minutes, the same value getHotspotSampleDurationMinutes reports.
     */
    long getHotspotTimeout();

    String getHotspotRules();

    /** The hotspot rules JSON, the same as {@link #getHotspotRules()}. */
    String getHotSpotConfig();

    /** How long one hotspot sampling holds its lock: the hotspot period, in seconds. */
    long getHotspotLockSeconds();

    /** The time between two hotspot samples: the hotspot interval, in milliseconds. */
    long getHotspotSampleIntervalMillis();

    /** How long a hotspot sampling lasts: the hotspot timeout, in minutes. */
    long getHotspotSampleDurationMinutes();
}
