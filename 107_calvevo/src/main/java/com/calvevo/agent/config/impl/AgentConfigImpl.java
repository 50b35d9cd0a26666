/*
 * Builds the agent's configuration from a nested property map, passing the prefix "calvevo." to
 * BaseConfig for key lookups. The private constructor is reached only through create. It reads
 * each setting once with a default, parses compact string formats (captured-parameter rules, log
 * file sizes, JSON rule lists, package lists) and builds sub-configurations from nested sections.
 * Most getters return those fields; a few read their property again on each call. The constructor
 * also merges the given props and the ConfigStore properties into a flattened, unmodifiable key
 * map that getValue serves. Its steps must stay in order because later steps read fields set by
 * earlier ones.
 */
package com.calvevo.agent.config.impl;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.ActionNamingScheme;
import com.calvevo.agent.config.ActionNamingRules;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.ClassTransformerConfig;
import com.calvevo.agent.config.ErrorCollectorConfig;
import com.calvevo.agent.config.HistogramConfig;
import com.calvevo.agent.config.HotspotSettings;
import com.calvevo.agent.config.ResourceBreakerConfig;
import com.calvevo.agent.config.JmxConfig;
import com.calvevo.agent.config.ReinstrumentConfig;
import com.calvevo.agent.config.RumConfig;
import com.calvevo.agent.config.ThreadProfilerConfig;
import com.calvevo.agent.config.TracerConfig;
import com.calvevo.agent.config.TransactionTracerConfig;
import com.calvevo.agent.config.UploadFileConfig;
import com.calvevo.agent.config.bean.DataItemConfig;
import com.calvevo.agent.config.bean.UserInfoRules;
import com.calvevo.agent.config.bean.ValueReference;
import com.calvevo.agent.config.store.ConfigStore;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;
import com.calvevo.agent.core.userinfo.CompositeFetcher;
import com.calvevo.agent.core.userinfo.Fetcher;
import com.calvevo.agent.core.userinfo.NullFetcher;
import com.calvevo.agent.libs.com.alibaba.fastjson.JSONObject;
import com.calvevo.agent.libs.com.google.common.base.Strings;
import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.com.google.common.collect.Sets;
import com.calvevo.agent.transport.proxy.PayloadFormat;
import com.calvevo.agent.util.EnvironmentChecks;
import com.calvevo.agent.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AgentConfigImpl extends BaseConfig implements AgentConfig {
    
    public static final String DEBUG_KEY = "calvevo.debug";
    public static final String JMX_KEY = "jmx";
    public static final boolean ENABLED_DEFAULT = true;
    public static final boolean DISABLED_DEFAULT = false;
    public static final boolean ENABLED_DEFAULT_TWO = true;
    public static final String DEFAULT_COLLECTOR_HOST = "collector.example:80";
    public static final boolean DISABLED_DEFAULT_TWO = false;
    public static final String LANGUAGE_JAVA = "java";
    public static final String DEFAULT_PROXY_HOST = null;
    public static final int DEFAULT_PROXY_PORT = 8080;
    public static final int DEFAULT_PORT = 80;
    /**
     * Evaluated once at class load by checking the running JVM; it is only the default for
     * "ibm.classload.ignore", so an explicit setting still overrides it.
     */
    public static final boolean IBM_CLASSLOAD_DEFAULT = EnvironmentChecks.isIbmJvm();
    public static final String FUNCTION_RULES_KEY = "function.rules";
    private final boolean agentEnabled;
    /**
     * Read from the JVM system property "calvevo.debug" through Boolean.getBoolean, not from the
     * props map, so only a system property value of "true" (any case) enables it.
     */
    private final boolean debugMode = Boolean.getBoolean(DEBUG_KEY);
    private final String licenseKey;
    //表示消息是用收集http还是https的地址，true表示使用的是https，false表示使用的是http
    private final boolean ssl;
    //http或者https协议默认采集地址和端口，收集地址
    private String collectorAddress;
    //代理服务器的端口
    private final Integer proxyPort;
    private final List<String> ignoreJars;
    private final String appName;
    private final String explicitAppName;
    private final boolean cpuSamplingEnabled;
    private final Set<String> ignoredParams;
    private final boolean autoAppNaming;
    private final boolean autoActionNaming;
    private final String agentLogLevel;
    private final boolean logDaily;
    //单个日志文件限制的最大容量（KB），默认为102400
    private final int agentLogFileSize ;
    private final String proxyHost;
    private final String proxyUser;
    private final String proxyPassword;
    private final boolean sessionCountTracking;//开启是否获取session个数，然后统计
    /**
     * Holds the configured value already multiplied by 1024, so the default of 2000 becomes
     * 2048000.
     */
    private final int actionSizeLimit;
    private final boolean auditMode;
    private final ActionTracerConfig actionTracerConfig;
    private final ErrorCollectorConfig errorCollectorConfig;
    private final UploadFileConfig uploadFileConfig;
    private final ThreadProfilerConfig threadProfilerConfig;
    private final ActionTracerConfig primaryTracerConfig;
    private final ActionTracerConfig secondaryTracerConfig;
    private final ClassTransformerConfig classTransformerConfig;
    private final JmxConfig jmxConfig;
    private final ReinstrumentConfig reinstrumentConfig;
    private final TransactionTracerConfig transactionTracerConfig;
    private final RumConfig rumConfig;
    private final ResourceBreakerConfig resourceBreakerConfig;
    private final boolean sendJvmProps;
    private final  boolean usePrivateSsl;
    private final String caBundlePath;
    private final int maxStackTraceLines;
    private final boolean ignoreStaticResources;
    /**
     * Keyed by the first field of each rule; each value is a list of exactly three lists, as built
     * by parseRuleEntry.
     */
    private final Map<String, List<List<String>>> externalUrlParamsCaptured;
    private final Map<String, List<List<String>>> webActionUriParamsCaptured;
    private final int maxRequestParameterSize;
    /**
     * Flattened "a.b" keys merged from the constructor props and the ConfigStore properties, plus
     * derived values; it is unmodifiable and read only by getValue.
     */
    private final Map<String, Object> configValues;
    private final boolean ibmClassloadIgnore;
    private final boolean trimStats;
    private final ActionNamingScheme actionNamingScheme;
    private final boolean simpleCompression;
    private final Fetcher<CustomRequestDispatcher> userInfoRules;
    private final UtilizationConfig utilizationConfig;
    private final boolean scrubStackTrace;
    //参考tingyun.rum.mode配置项目
    private final boolean mixRumMode;
    //用于重命名action配置信息
    private final ActionNamingRules actionNamingRules;//规则信息由字符串转换过来，该规则是tingyun.action_naming.rules
    //Segment超时
    private final int segmentTimeout;
    private final int asyncTimeout;
    //应用的id
    private final long appId;
    //action发送线程个数
    private final int actionConsumerThreadCount;
    //action缓冲区个数
    private final int actionBufferSize;
    private final int actionBufferLength;
    //取参考tingyun.rum.mode配置项目
    private final String rumMode;
    private final String dataItemRules;
    //排除包名
    private Set<String> excludedPackages;
    //缓存jar包中类的最大数量
    private final int maxJarCacheSize;
    //初始是配置文件读取到的值，
    private long configTime;
    //初始是从redirect_server获取到的，默认为""
    private String redirectServer;
    private final HistogramConfig heapConfig;
    private final boolean hotspotEnabled;
    private final long hotspotPeriod;
    private final long hotspotInterval;
    private final long hotspotTimeout;
    private final long serverPortTimeout;
    private final String hotspotRules;
    private final boolean captureParamsEnabled;
    /**
     * Stays null when "data.rules" is empty or fails to parse, so callers of getDataItemConfigs
     * must handle null.
     */
    private List<DataItemConfig> dataItemConfigs;
    private final boolean fetchEnabled;
    private final PayloadFormat sendType;//发送数据类型
    //定制属性的长度
    private final int customAttributeSizeLimit;

    // whitePackagePrefixes不过滤的包名
    private final  String[] whitePackagePrefixes;
    //defaultWhitePackages默认为 org.apache,org.springframework
    private final String[] defaultWhitePackages;

    private int  sampleRate;
    /**
     * Fields are assigned in dependency order. The tracer configs read actionTracerConfig,
     * mixRumMode reads rumMode, and putDerivedValues reads ssl and actionTracerConfig, so these
     * must stay after the fields they use.
     */
    private AgentConfigImpl(Map<String, Object> props) {
        super(props, "calvevo.");
        //agent是否可以生效
        agentEnabled = getProperty("agent_enabled", true);
        licenseKey = getProperty("license_key", "");
        //用于发送消息，是使用http，用值等于true则可以使用https，等于false不能使用https
        ssl = getProperty("ssl", false);
        //收集消息的远程地址
        collectorAddress = getRawProperty("collector.addresses");

        //未配置收集地址时由host和port组成
        if (StringUtils.isEmpty(this.collectorAddress)) {
            String host = getProperty("host",DEFAULT_COLLECTOR_HOST);
            // The default port follows ssl: with ssl true and no host or port set, the address
            // becomes the default host with ":443"; otherwise it gets ":80".
            int port = getIntProperty("port",ssl ? 443 : DEFAULT_PORT );
            collectorAddress = host + ":" + port;
        }
        //需要忽略的jar包名称，由逗号分隔
        ignoreJars = new ArrayList<String>(getUniqueStrings("ignore_jars", ","));
        //agent输出日志的级别
        agentLogLevel  = parseLogLevel();
        //agent输出单个日志文件的最大容量
        agentLogFileSize = parseLogFileSize();
        //设置按天输出agent日志
        logDaily = getProperty("log_daily",false);
        //如果有代理的话，代理的host地址和port端口，用户名和密码
        proxyHost = getProperty("proxy_host", DEFAULT_PROXY_HOST);
        proxyPort = getIntProperty("proxy_port", DEFAULT_PROXY_PORT);
        proxyUser = getProperty("proxy_user", "");
        proxyPassword = getProperty("proxy_password", "");
        //是否简单压缩，默认不启用
        simpleCompression = getProperty("simple_compression", false);
        //应用名称
        appName = getFirstString("app_name", ",");
        //用于存储appName
        explicitAppName = getExplicitProperty("app_name", null);
        //自动命名app默认是false
        autoAppNaming = getProperty("auto_app_naming", false);
        //自动对url进行命名，默认为true
        autoActionNaming = getProperty("auto_action_naming", true);
        //cpu的抽样开关是否开启
        cpuSamplingEnabled = getProperty("cpu_sampling_enabled", true);
        //过滤的参数
        ignoredParams = Collections.unmodifiableSet(new HashSet<String>(getStrings("ignored_params")));
        //限制action的大小，每个action设置为2000k字节的空间，默认为2M
        actionSizeLimit = getIntProperty("action_size_limit",2000) * 1024;
        //是否启用获取session的个数
        sessionCountTracking = getProperty("enable_session_count_tracking",false);
        //是否开启审计模式，默认不开启
        auditMode = getProperty("audit_mode",false);
        //action跟踪配置
        actionTracerConfig = createActionTracerConfig();
        // Both tracer sub-configs come from the one action_tracer section, so this line needs
        // actionTracerConfig to be built first.
        primaryTracerConfig = actionTracerConfig.getPrimaryTracer();
        secondaryTracerConfig = actionTracerConfig.getSecondaryTracer();
        //异常收集相关信息
        errorCollectorConfig = createErrorCollectorConfig();
        uploadFileConfig = createUploadFileConfig();
        //用于内存和线程使用情况
        threadProfilerConfig = createThreadProfilerConfig();
        //字节码转换
        classTransformerConfig = createClassTransformerConfig();
        transactionTracerConfig = createTransactionTracerConfig();
        jmxConfig = createJmxConfig();
        reinstrumentConfig = createReinstrumentConfig();
        //是否发送jvm相关属性，默认为true
        sendJvmProps = getProperty("send_jvm_props", true);
        //是否使用私有的ssl
        usePrivateSsl = getProperty( "use_private_ssl",false);
        //认证bundle的路径
        caBundlePath = getProperty("ca_bundle_path",null);
        //是否清理堆栈信息，默认启用
        scrubStackTrace = getProperty("stack_trace.scrub",true);
        //最大的堆栈行数，默认是100
        maxStackTraceLines = getProperty("max_stack_trace_lines", 100);
        //忽略静态资源默认true
        ignoreStaticResources = getProperty("ignore_static_resources",true);
        //rum相关的配置信息
        rumConfig = createRumConfig();
        //捕获参数的配置
        externalUrlParamsCaptured = parseExternalUrlParams();
        webActionUriParamsCaptured = parseWebActionUriParams();
        //最大请求的参数size默认为4096
        maxRequestParameterSize = getProperty("max_request_parameter_size", 0x1000);
        //判断是否是IBM的jvm，如果是IBM获取classload时忽略
        ibmClassloadIgnore = getProperty("ibm.classload.ignore", IBM_CLASSLOAD_DEFAULT);
        resourceBreakerConfig = createResourceBreakerConfig();
        //是否精简统计数据，默认true
        trimStats = getProperty("trim_stats", true);
        actionNamingScheme = parseActionNamingScheme();
        userInfoRules = parseUserInfoRules("user_info.rules");
        //需要排除的包名
        excludedPackages = parseExcludedPackages();
        utilizationConfig = createUtilizationConfig();
        //参考tingyun.rum.mode配置项目
        rumMode = getProperty("rum.mode", "OFF").toUpperCase();
        mixRumMode = "MIX".equals(rumMode);
        //用于配置action命名
        actionNamingRules = parseActionNamingRules();
        //segment超时时间
        segmentTimeout = getProperty("segment_timeout", 600);
        //异步超时时间
        asyncTimeout = getProperty("async_timeout", 180);
        //获取appId
        appId = getProperty("appId", 0L);
        //action线程池的线程数，默认2
        actionConsumerThreadCount = getProperty("action_consumer_thread_count", 2);
        //缓存的action2slot个数
        actionBufferSize = getProperty("action_buffer_size", 4);
        //每个slot存放的action个数，默认128
        actionBufferLength = getProperty("action_buffer_length", 128);
        //缓存jar包中类的最大数量
        maxJarCacheSize = getProperty("jar_classes.max_cache_size", 5000);
        //把嵌套配置展开为a.b形式的键
        Map<String, Object> flattendProps = Maps.newHashMap();
        // Constructor props go in first and ConfigStore properties second, so a key present in
        // both ends up with the ConfigStore value.
        flattenInto("", props, flattendProps);
        Map<String, Object> configProps = Maps.newHashMap();
        configProps.putAll(ConfigStore.getInstance().getProperties());
        flattenInto("", configProps, flattendProps);
        // Runs after flattening so the derived "ssl" and "action_tracer.record_sql" entries
        // overwrite any raw values under those keys.
        putDerivedValues(flattendProps);
        configValues = Collections.unmodifiableMap(flattendProps);
        //未配置时设置为本地的当前时间（秒）
        configTime = getProperty("mTime", 0L);
        if(configTime <= 0){
            // Falls back to epoch seconds, not milliseconds, to match the unit read from "mTime".
            configTime = System.currentTimeMillis() / 1000L;
        }
        //重定向服务端地址
        redirectServer = getProperty("redirect_server","");
        heapConfig = createHeapConfig();
        //开启hostspot统计
        hotspotEnabled = getProperty("hotspot.enabled", false);
        //hotspot统计的时间
        hotspotPeriod = getProperty("hotspot.period", 60L);
        //hotspot统计的间隔
        hotspotInterval = getProperty("hotspot.interval", 10L);
        //统计的超时时间
        hotspotTimeout = getProperty("hotspot.timeout", 5);
        //hotspot的规则信息
        hotspotRules = getProperty("hotspot.rules", "[]");
        serverPortTimeout = getProperty("server_port.timeout", 2);
        //是否捕获函数参数，默认true
        captureParamsEnabled = getProperty("function.capture_params.enabled", true);
        String dataItemJsonStr = getProperty("data.rules", "");
        // An empty or missing rule string leaves dataItemConfigs null. A parse failure is logged
        // and also leaves it null rather than aborting construction.
        if (!Strings.isNullOrEmpty(dataItemJsonStr)) {
            try {
                dataItemConfigs = JSONObject.parseArray(dataItemJsonStr, DataItemConfig.class);
            } catch (Exception e) {
                Agent.logger.error("Parse dataItem config failed ,with exception {}", e);
            }
        }
        dataItemRules = getProperty("data_item.rules",  "");
        fetchEnabled = getProperty("function.fetch_enabled", false);

        //读取白名单jar包信息
        String packageListInWhiteList = getProperty("jar.white_package", "");
        // Entries are split on commas without trimming, so "a, b" yields the prefixes "a" and "
        // b".
        if(!StringUtils.isEmpty(packageListInWhiteList)){
            whitePackagePrefixes = packageListInWhiteList.split(",");
        }else{
            whitePackagePrefixes = new String[0];
        }
        packageListInWhiteList = "org.apache,org.springframework";
        defaultWhitePackages = packageListInWhiteList.split(",");
        String type = getProperty("sendType","PROTO_BUF");
        // Only "json" in any case selects JSON; any other value, including a misspelling, falls
        // back to PROTO_BUF.
        if("json".equalsIgnoreCase(type)){
            sendType = PayloadFormat.JSON;
        }else{
            sendType = PayloadFormat.PROTO_BUF;
        }
        customAttributeSizeLimit = getIntProperty("custom_attribute_size_limit", 20000);
        sampleRate = getProperty("sample.rate",100);
    }

    /**
     * A null map is replaced with an empty one, so every setting then takes its default.
     */
    public static AgentConfig create(Map<String, Object> props) {
        if (props == null) {
            props = Collections.emptyMap();
        }
        return new AgentConfigImpl(props);
    }

    private ActionNamingScheme parseActionNamingScheme() {
        ActionNamingScheme actionNamingScheme = ActionNamingScheme.LEGACY;
        // The comparison is exact and case-sensitive: only "resource_based" selects
        // RESOURCE_BASED, and any other value gives LEGACY.
        if (getProperty("action_naming_scheme", "legacy").equals("resource_based")) {
            actionNamingScheme = ActionNamingScheme.RESOURCE_BASED;
        }
        return actionNamingScheme;
    }

    private Map<String, List<List<String>>> parseExternalUrlParams() {
        return parseCapturedParams("external_url_params_captured");
    }

    private Map<String, List<List<String>>> parseWebActionUriParams() {
        return parseCapturedParams("web_action_uri_params_captured");
    }

    /**
     * Returns null both when "action_naming.rules" is absent or empty and when the
     * ActionNamingRules constructor throws; the failure is logged as a warning with the raw text,
     * so getActionNamingRules can return null.
     */
    private ActionNamingRules parseActionNamingRules() {
        String actionRules = getRawProperty("action_naming.rules");
        if (Strings.isNullOrEmpty(actionRules)) {
            return null;
        }
        try {
            return new ActionNamingRules(actionRules);
        } catch (Exception e) {
            Agent.logger.warning("Illegal value of action_naming.rules, err:{}, json: {}",  e.getMessage(), actionRules);
            return null;
        }
    }
    @Override
    public ActionNamingRules getActionNamingRules(){
        return this.actionNamingRules;
    }
    /**
     * Parses rules of the form "key,[a&b],[c],[d]" separated by '|'. For example,
     * "login,[u&p],[x],[]" maps "login" to [[u,p],[x],[]]. Returns null for a blank value, so the
     * related getters can return null.
     */
    private Map<String, List<List<String>>> parseCapturedParams(String param) {
        String paramValue = getProperty(param, "");
        if (StringUtils.isBlank(paramValue)) {
            return null;
        }
        String[] valueItems = paramValue.split("\\|");
        if (valueItems == null) {
            return null;
        }
        Map<String, List<List<String>>> result = Maps.newHashMap();
        for (String item : valueItems) {
            if (StringUtils.isBlank(item)) {
                continue;
            }
            String[] itemArr = item.split(",");
            // Items without exactly four comma fields are skipped silently. Because String.split
            // drops trailing empty strings, "k,[a],[b]," also has only three fields and is
            // skipped.
            if (itemArr == null || itemArr.length != 4) {
                continue;
            }
            // A repeated key replaces the earlier entry, so the last rule for a key wins.
            result.put(itemArr[0], parseRuleEntry(itemArr));
        }
        return result;
    }

    /**
     * Keeps a fixed order: index 0 from the second field, 1 from the third and 2 from the fourth.
     * Readers rely on that position.
     */
    private List<List<String>> parseRuleEntry(String[] itemArr) {
        List<String> exclusions = parseRuleList(itemArr[1]);
        List<String> values = parseRuleList(itemArr[2]);
        List<String> types = parseRuleList(itemArr[3]);
        List<List<String>> result = Lists.newArrayList();
        result.add(exclusions);
        result.add(values);
        result.add(types);
        return result;
    }

    /**
     * Anything blank, not wrapped in brackets, or exactly "[]" yields an empty mutable list;
     * otherwise the inner text is split on '&', so "[a&b]" gives [a, b] and "[a]" gives [a].
     */
    private List<String> parseRuleList(String value) {
        if (StringUtils.isBlank(value) ||
                !value.startsWith("[") ||
                !value.endsWith("]") ||
                value.length() == 2) {
            return Lists.newArrayList();
        }
        String valueContent = value.substring(1, value.length() - 1);
        String[] contents = valueContent.split("\\&");
        if (contents == null) {
            contents = new String[0];
        }
        return Lists.newArrayList(contents);
    }

    /**
     * A Boolean value of either true or false turns logging "off". A String is lower-cased, so
     * "DEBUG" becomes "debug". Any other type is read again with a string default.
     */
    private String parseLogLevel() {
        Object levelValue = getProperty( "agent_log_level", (Object) "info");
        if (levelValue instanceof Boolean) {
            return "off";
        } else if (levelValue instanceof String) {
            return ((String) levelValue).toLowerCase();
        } else {
            return getProperty( "agent_log_level", "info");
        }
    }

    /**
     * Returns a size in KB for agentLogFileSize. A bare number or unitless digits are multiplied
     * by 1024, so 5 or "5" gives 5120. "512K" gives 512, "2M" gives 2048 and "1G" gives 1048576.
     */
    private int parseLogFileSize() {
        int num = 0;
        Object fileSize = getRawProperty("agent_log_file_size");
        if (fileSize instanceof Number) {
            num =  ((Number) fileSize).intValue() * 1024;
        } else if (fileSize instanceof String) {
            String fileSizeStr = (String) fileSize;
            if (null != fileSizeStr && fileSizeStr.length() > 0) {
                // The pattern must match the whole upper-cased text. "10B" matches, but "B" is not
                // among the K, M or G units below, so it leaves num at 0.
                Pattern p = Pattern.compile("([0-9]+)([KMG]?B?)");
                Matcher matcher = p.matcher(fileSizeStr.toUpperCase());
                if (matcher.matches()) {
                    String num1 = matcher.group(1);
                    String unit = matcher.group(2);

                    if (null == unit || "".equals(unit)) {
                        try {
                            num = (Integer.valueOf(num1).intValue()) * 1024;

                        } catch (NumberFormatException e) {
                            //ignore
                        }
                    } else {
                        if (unit.length() > 0) {

                            try {
                                int value = Integer.valueOf(num1).intValue();
                                if ("K".equals(unit.toUpperCase()) || "KB".equals(unit.toUpperCase())) {
                                    num = value;
                                } else if ("M".equals(unit.toUpperCase()) || "MB".equals(unit.toUpperCase())) {
                                    num = value * (1024);
                                } else if ("G".equals(unit.toUpperCase()) || "GB".equals(unit.toUpperCase())) {
                                    num = value * (1024 * 1024);
                                }
                            } catch (NumberFormatException e) {
                                // ignore
                            }

                        }
                    }
                }
            }
        }
        // Zero covers a missing value, an explicit 0, an unmatched string, the "B" unit and a
        // number too large for Integer.valueOf; all of them fall back to 102400.
        if (num == 0) {
            num = 100 * 1024;
        }
        return num;
    }

    /**
     * Returns NullFetcher.INSTANCE when parsing yields null or throws (the error is logged at
     * debug level); otherwise it wraps the parsed rules in a CompositeFetcher.
     */
    private Fetcher<CustomRequestDispatcher> parseUserInfoRules(String key) {
        String userInfoStr = getRawProperty(key);

        try {
            UserInfoRules rules = JSONObject.parseObject(userInfoStr, UserInfoRules.class);
            if (null == rules) {
                return NullFetcher.INSTANCE;
            } else {
                return new CompositeFetcher(rules);
            }
        } catch (Exception e) {
            Agent.logger.debug(e, "UserInfo: Parsed error. Config is {}", userInfoStr);
        }

        return NullFetcher.INSTANCE;
    }

    /**
     * A missing key gives an empty set. Entries are split on commas and not trimmed.
     */
    private Set<String> parseExcludedPackages() {
        String excludedPackageStr = getRawProperty("classloaded.packages_exclude");
        if (null == excludedPackageStr) {
            return Sets.newHashSet();
        } else {
            return Sets.newHashSet(excludedPackageStr.split(","));
        }
    }
    private TransactionTracerConfig createTransactionTracerConfig() {
        return TransactionTracerFactory.create(getPropertyMap("transaction_tracer"));
    }

    private ThreadProfilerConfig createThreadProfilerConfig() {
        return ThreadProfilerFactory.create(getPropertyMap("thread_profiler"));
    }

    private ActionTracerConfig createActionTracerConfig() {
        return ActionTracerConfig.create(getPropertyMap("action_tracer"));
    }

    private ErrorCollectorConfig createErrorCollectorConfig() {
        return ErrorCollectorFactory.create(getPropertyMap("error_collector"));
    }

    private UploadFileConfig createUploadFileConfig(){
        return UploadFileFactory.create(getPropertyMap("upload_file"));
    }

    private JmxConfig createJmxConfig() {
        return JmxFactory.create(getPropertyMap("jmx"));
    }

    private ReinstrumentConfig createReinstrumentConfig() {
        return ReinstrumentFactory.create(getPropertyMap("reinstrument"));
    }

    /**
     * The "enable_custom_tracing" flag is read from the top-level settings and handed to the
     * factory with the class_transformer section.
     */
    private ClassTransformerConfig createClassTransformerConfig() {
        boolean metricTracerEnabled = getProperty("enable_custom_tracing", true);
        return ClassTransformerFactory.create(getPropertyMap("class_transformer"), metricTracerEnabled);
    }
    private RumConfig createRumConfig() {
     return RumConfigImpl.create(getPropertyMap("rum"));
    }
    private ResourceBreakerConfig createResourceBreakerConfig() {
        Map<String, Object> config = getRawProperty("resource_breaker");
        return new ResourceBreakerConfig(config);
    }
    private UtilizationConfig createUtilizationConfig() {
        Map<String, Object> config = getPropertyMap("utilization");
        return new UtilizationConfig(config);
    }

    private HistogramConfig createHeapConfig() {
        Map<String, Object> config = getPropertyMap("heap");
        return new HeapConfig(config);
    }

    @Override
    public boolean isAgentEnabled() {
        return agentEnabled;
    }

    @Override
    public String getLicenseKey() {
        return licenseKey;
    }

    @Override
    public String getCollectorAddress() {
        return collectorAddress;
    }
    //http代理地址，可为null
    @Override
    public String getProxyHost() {
        return proxyHost;
    }
    //http代理的访问端口
    @Override
    public Integer getProxyPort() {
        return proxyPort;
    }
    //用户名
    @Override
    public String getProxyUser(){
        return proxyUser;
    }
    //用户密码
    @Override
    public String getProxyPassword(){
        return proxyPassword;
    }
    //是否是https，ssl等于true则使用，ssl等于false是http
    @Override
    public boolean isSsl() {
        return ssl;
    }

    /**
     * A non-empty Agent.calveVoAppName, set outside this config, takes precedence over the
     * configured app_name on every call; getApplicationName and getProductKey inherit this.
     */
    @Override
    public String getAppName() {
        if(Agent.calveVoAppName != null && Agent.calveVoAppName.length() > 0){
            return Agent.calveVoAppName;
        }else{
            return appName;
        }
    }

    @Override
    public String getExplicitAppName() {
        return explicitAppName;
    }

    @Override
    public boolean isActionTracerEnabled() {
        return actionTracerConfig.isEnabled();
    }

    @Override
    public boolean isCpuSamplingEnabled() {
        return cpuSamplingEnabled;
    }

    @Override
    public Set<String> getIgnoredParams() {
        return ignoredParams;
    }

    @Override
    public boolean isAutoAppNaming() {
        return autoAppNaming;
    }

    @Override
    public boolean isAutoActionNaming() {
        return autoActionNaming;
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Builds the property name by appending "_debug", so isDebugFor("jmx") reads "jmx_debug" and
     * defaults to false.
     */
    @Override
    public boolean isDebugFor(String key) {
        String newKey = key + "_debug";
        return getProperty(newKey, false);
    }

    @Override
    public boolean isSessionCountTracking() {
        return sessionCountTracking;
    }

    /**
     * Read from the properties on each call rather than cached in a field; the same holds for the
     * other getters below that call getProperty or getIntProperty directly.
     */
    @Override
    public String getLanguage() {
        return getProperty("language", LANGUAGE_JAVA);
    }
    /**是否启用审计模式**/
    @Override
    public boolean isAuditMode() {
        return auditMode;
    }
    @Override
    public int getActionSizeLimit() {
        return actionSizeLimit;
    }

    @Override
    public boolean isSyncStartup() {
        return getProperty("sync_startup", false);
    }
    /**
     * 启动时是否发送环境信息
     */
    @Override
    public boolean isSendEnvironmentInfo() {
        return getProperty("send_environment_info", true);
    }
    @Override
    public boolean isStdoutLog() {
        // True only when the log file name is "STDOUT" in any case; isLogFileDisabled returns this
        // same value.
        String fileName = getAgentLogFileName();
        if ("STDOUT".equalsIgnoreCase(fileName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getAgentLogFileCount() {
        return getIntProperty("agent_log_file_count",20);
    }

    @Override
    public String getAgentLogFileName() {
        return getProperty("agent_log_file_name", "calvevo_agent.log");
    }

    @Override
    public String getAgentLogLevel() {
        return agentLogLevel;
    }

    @Override
    public int getAgentLogFileSize() {
        return agentLogFileSize;
    }

    @Override
    public boolean isIbmClassloadIgnore() {
        return ibmClassloadIgnore;
    }

    @Override
    public TracerConfig getPrimaryTracerConfig() {
        return primaryTracerConfig;
    }

    @Override
    public TracerConfig getSecondaryTracerConfig() {
        return secondaryTracerConfig;
    }

    /**
     * Returns the same object as getPrimaryTracerConfig, so SQL tracing and primary tracing share
     * one configuration.
     */
    @Override
    public TracerConfig getSqlTracerConfig() {
        return primaryTracerConfig;
    }

    @Override
    public ErrorCollectorConfig getErrorCollectorConfig() {
        return errorCollectorConfig;
    }
    @Override
    public UploadFileConfig getUploadFileConfig() {
        return uploadFileConfig;
    }
    @Override
    public TransactionTracerConfig getTransactionTracerConfig() {
        return transactionTracerConfig;
    }

    @Override
    public ThreadProfilerConfig getThreadProfilerConfig() {
        return threadProfilerConfig;
    }

    @Override
    public JmxConfig getJmxConfig() {
        return jmxConfig;
    }

    @Override
    public ReinstrumentConfig getReinstrumentConfig() {
        return reinstrumentConfig;
    }

    @Override
    public ClassTransformerConfig getClassTransformerConfig() {
        return classTransformerConfig;
    }


    @Override
    public List<String> getIgnoreJars() {
        return ignoreJars;
    }

    @Override
    public boolean isSendJvmProps() {
        return sendJvmProps;
    }

    @Override
    public boolean isUsePrivateSsl() {
        return usePrivateSsl;
    }
    @Override
    public String getCaBundlePath() {
        return caBundlePath;
    }

    @Override
    public boolean isDailyLog() {
        return logDaily;
    }

    @Override
    public int getMaxStackTraceLines() {
        return maxStackTraceLines;
    }


    @Override
    public Map<String, List<List<String>>> getExternalUrlParamsCaptured() {
        return externalUrlParamsCaptured;
    }

    @Override
    public Map<String, List<List<String>>> getWebActionUriParamsCaptured() {
        return webActionUriParamsCaptured;
    }

    @Override
    public int getDefaultParamLimit() {
        return 64;
    }

    @Override
    public int getMaxRequestParameterSize() {
        return maxRequestParameterSize;
    }

    @Override
    public RumConfig getRumConfig() {
        return rumConfig;
    }

    @Override
    public ResourceBreakerConfig getResourceBreakerConfig() {
        return resourceBreakerConfig;
    }

    /**
     * Falls back to parsing "user_info.rules" again only when the field is null.
     */
    @Override
    public Fetcher<CustomRequestDispatcher> getUserInfoRules() {
        if (userInfoRules == null) {
            return parseUserInfoRules("user_info.rules");
        }
        return userInfoRules;
    }

    @Override
    public Set<String> getExcludedPackages() {
        return excludedPackages;
    }

    @SuppressWarnings("unchecked")
    private void flattenInto(String keyPrefix, Map<String, Object> map, Map<String, Object> target) {
        for (Map.Entry<String,Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                flattenInto(keyPrefix + entry.getKey() + '.', (Map<String, Object>) value, target);
            } else {
                target.put(keyPrefix + entry.getKey(), entry.getValue());
            }
        }
    }

    private void putDerivedValues(Map<String, Object> map) {
        // Adds no derived values when nothing was flattened, so an empty configuration keeps an
        // empty map.
        if (map.isEmpty()) {
            return;
        }
        // Put in the derived config values
        map.put("ssl", ssl);
        map.put("action_tracer.record_sql", actionTracerConfig.isRecordSql());
    }

    @Override
    public <T> T getValue(String key) {
        return getValue(key, null);
    }

    /**
     * Returns defaultValue when the key is absent or maps to null. A ValueReference is resolved
     * through resolveReference.
     */
    @Override
    public <T> T getValue(String key, T defaultValue) {
        Object value = configValues.get(key);
        if (value == null) {
            return defaultValue;
        }

        if (value instanceof ValueReference) {
            ValueReference ref = (ValueReference) value;
            return resolveReference(key, ref.getTarget(), defaultValue);
        }

        // Try to detect a primitive type mismatch
        if ((value instanceof String) && (defaultValue instanceof Boolean)) {
            return (T) Boolean.valueOf((String)value);
        }

        if ((value instanceof String) && (defaultValue instanceof Integer)) {
            // Integer.valueOf throws NumberFormatException for non-numeric text such as "abc"; the
            // exception propagates to the caller.
            return (T) Integer.valueOf((String)value);
        }

        // Other mismatches are returned through an unchecked cast, so a wrong type shows up as a
        // ClassCastException where the caller assigns the result.
        return (T) value;
    }

    @Override
    public boolean isTrimStats() {
        return trimStats;
    }

    @Override
    public ActionNamingScheme getActionNamingScheme() {
        return actionNamingScheme;
    }
//是否使用简单的压缩
    @Override
    public boolean isSimpleCompression() {
        return simpleCompression;
    }

    @Override
    public UtilizationConfig getUtilizationConfig() {
        return utilizationConfig;
    }

    @Override
    public boolean isScrubStackTrace() {
        return this.scrubStackTrace;
    }
    @Override
    public boolean isMixRumMode() {
        return this.mixRumMode;
    }
    @Override
    public int getSegmentTimeout() {
        return this.segmentTimeout;
    }
    @Override
    public int getAsyncTimeout(){
        return this.asyncTimeout;
    }

    @Override
    public String getRumMode(){
        return this.rumMode;
    }
    @Override
    public long getAppId(){
        return this.appId;
    }
    @Override
    public int getActionConsumerThreadCount(){
        return this.actionConsumerThreadCount;
    }

    @Override
    public int getActionBufferSize(){
        return this.actionBufferSize;
    }
    @Override
    public int getActionBufferLength(){
        return this.actionBufferLength;
    }

    @Override
    public long getConfigTime(){
        return this.configTime;
    }
    @Override
    public String getRedirectServer(){
        return this.redirectServer;
    }
    @Override
    public boolean isStaticResourceIgnored(){
        return this.ignoreStaticResources;
    }

    @Override
    public HistogramConfig getHeapConfig(){
        return this.heapConfig;
    }
    /**
     * Any rumMode other than "OFF" counts as enabled, including values other than "MIX".
     */
    @Override
    public boolean isRumEnabled(){
        return !"OFF".equals(this.rumMode);
    }
    @Override
    public boolean isHotspotEnabled(){
        return this.hotspotEnabled;
    }

    @Override
    public long getHotspotPeriod(){
        return this.hotspotPeriod;
    }

    @Override
    public long getHotspotInterval(){
        return this.hotspotInterval;
    }

    @Override
    public long getHotspotTimeout(){
        return this.hotspotTimeout;
    }

    @Override
    public long getServerPortTimeout(){
        return this.serverPortTimeout;
    }

    @Override
    public String getHotspotRules(){
        return this.hotspotRules;
    }

    @Override
    public boolean isCaptureParamsEnabled(){
        return this.captureParamsEnabled;
    }

    @Override
    public List<DataItemConfig> getDataItemConfigs(){
        return this.dataItemConfigs;
    }
    @Override
    public String getDataItemRules(){
        return this.dataItemRules;
    }

    @Override
    public boolean isFetchEnabled() {
        return this.fetchEnabled;
    }

    /**
     * With prefixes configured, a package must start with one of them. Then anything under
     * org.apache or org.springframework is rejected. For example, with prefix "com.foo",
     * "com.foo.x" passes and "org.x" fails; with no prefixes, "com.x" passes and "org.apache.x"
     * fails.
     */
    @Override
    public boolean isPackageAllowed(String packageName) {
        // 检查所有白名单前缀
        if(this.whitePackagePrefixes.length > 0){
            boolean matched = false;
            for(String prefix : whitePackagePrefixes){
                if(packageName.startsWith(prefix)){
                    matched = true;
                    break;
                }
            }
            if(!matched){
                return false;
            }
        }
        for(String ne : defaultWhitePackages){
            if(packageName.startsWith(ne)){
                return false;
            }
        }
        return true;
    }

    @Override
    public PayloadFormat getSendType() {
        return this.sendType;
    }

    @Override
    public int getMaxJarCacheSize() {
        return this.maxJarCacheSize;
    }

    @Override
    public int getCustomAttributeSizeLimit() {
        return this.customAttributeSizeLimit;
    }

    @Override
    public int getSampleRate() {
        return this.sampleRate;
    }

    @Override
    public String getCollectorAddresses() { return collectorAddress; }
    @Override
    public String getTrustStorePath() { return caBundlePath; }
    @Override
    public boolean isAllowAllHostnames() { return getProperty("allow_all_hostnames", false); }
    @Override
    public PayloadFormat getPayloadFormat() { return sendType; }
    @Override
    public String getApplicationName() { return getAppName(); }
    @Override
    public String getProductKey() { return getAppName(); }
    @Override
    public String getServerName() { return getProperty("server_name", null); }
    @Override
    public boolean isMultiAppMode() { return autoAppNaming; }
    @Override
    public String getLogFileName() { return getAgentLogFileName(); }
    @Override
    public boolean isLogFileDisabled() { return isStdoutLog(); }
    @Override
    public boolean isVerboseLogging() { return auditMode; }
    /**
     * The product of slot count and slot length, so the defaults give 4 × 128 = 512.
     */
    @Override
    public int getBufferCapacity() { return actionBufferSize * actionBufferLength; }
    @Override
    public int getBufferFlushInterval() { return getIntProperty("buffer_flush_interval", 1000); }
    @Override
    public int getBufferConsumerCount() { return actionConsumerThreadCount; }
    @Override
    public int getMaxActionTraces() { return getIntProperty("max_action_traces", 1000); }
    @Override
    public int getMaxSqlLength() { return getIntProperty("max_sql_length", 2000); }
    @Override
    public int getOperationMaxLength() { return getIntProperty("operation_max_length", 2000); }
    @Override
    public int getErrorAttributeLimit() { return getIntProperty("error_attribute_limit", 64); }
    @Override
    public boolean isAttributeCollectionEnabled() { return getProperty("attribute_collection.enabled", true); }
    /**
     * True whenever the key is present, whatever its value.
     */
    @Override
    public boolean isFunctionRulesEnabled() { return getRawProperty(FUNCTION_RULES_KEY) != null; }
    @Override
    public String getDataItemRulesJson() { return dataItemRules; }
    @Override
    public HistogramConfig getHistogramConfig() { return heapConfig; }
    /**
     * Builds a new HotspotSettings from the "hotspot" section on each call, separate from the
     * cached hotspot fields.
     */
    @Override
    public HotspotSettings getHotspotConfig() { return HotspotConfig.create(getPropertyMap("hotspot")); }
    @Override
    public String getHotSpotConfig() { return hotspotRules; }
    @Override
    public long getHotspotLockSeconds() { return hotspotPeriod; }
    @Override
    public long getHotspotSampleIntervalMillis() { return hotspotInterval; }
    @Override
    public long getHotspotSampleDurationMinutes() { return hotspotTimeout; }
}
