/*
 * Holds the metric name strings the agent reports under, as constants whose segments are separated
 * by '/', plus one helper that counts supportability metrics. The constants come in three shapes:
 * complete names such as "Memory/Heap/Used", prefixes that end in a separator and need more text
 * appended, and templates with numbered placeholders like {0} that must be filled before use. The
 * helper reads the current API source, returns early for internal sources, and otherwise
 * increments a counter whose name the source derives from the given name.
 */
package com.calvevo.agent.core.metric;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.weaver.internal.PluginType;

public class MetricNames {
	
	/**
	 * The separator exists both as a char and as a one-character String, so each char-based or
	 * String-based call can use the form it needs; the two values must stay equal.
	 */
	public static final char PATH_SEPARATOR = '/';
	public static final String PATH_SEPARATOR_STRING = "/";
	public static final String OTHERS_METRIC = "Java/NULL/Others";

	/**
	 * These are bare roll-up words with no separator; constants below such as ERRORS_COUNT_ALL and
	 * EXTERNAL_ALL_WEB repeat them as literal last segments rather than being built from these
	 * fields.
	 */
	public static final String ALL = "All";
	public static final String ALL_WEB = "AllWeb";
	public static final String ALL_BACKGROUND = "AllBackground";
	/**
	 * Template with one placeholder for the middle segment; filling {0} with "web" gives
	 * ClientApplication/web/All.
	 */
	public static final String CLIENT_APPLICATION_ALL = "ClientApplication/{0}/All";
	public static final String CPU_USER_TIME = "CPU/NULL/UserTime";
	public static final String CPU_USER_UTILIZATION = "CPU/NULL/UserUtilization";
	public static final String CPU_WEB_ACTION = "CPU/NULL/WebAction";
	public static final String CPU_BACKGROUND_ACTION = "CPU/NULL/BackgroundAction";
	public static final String MEMORY_PHYSICAL_USED = "Memory/NULL/PhysicalUsed";
	public static final String MEMORY_JVM_USED = "Memory/JVM/Used";
	public static final String MEMORY_HEAP_USED = "Memory/Heap/Used";
	public static final String MEMORY_HEAP_COMMITTED = "Memory/Heap/Committed";
	public static final String MEMORY_HEAP_MAX = "Memory/Heap/Max";
	public static final String MEMORY_NON_HEAP_USED = "Memory/NonHeap/Used";
	public static final String MEMORY_NON_HEAP_COMMITTED = "Memory/NonHeap/Committed";
	public static final String MEMORY_NON_HEAP_MAX = "Memory/NonHeap/Max";
	/**
	 * Memory pool templates take two placeholders, so each yields a four-segment name; the three
	 * differ only in the final Used, Committed or Max segment.
	 */
	public static final String MEMORY_POOL_USED = "MemoryPool/{0}/{1}/Used";
	public static final String MEMORY_POOL_COMMITTED = "MemoryPool/{0}/{1}/Committed";
	public static final String MEMORY_POOL_MAX = "MemoryPool/{0}/{1}/Max";
	public static final String TRANSACTION = "Transaction";
	public static final String WEB_ACTION = "WebAction";
	public static final String UNKNOWN = "Unknown";
	public static final String URI = "URI";
	public static final String WEB_ACTION_URI = "WebAction/URI";
	public static final String TASK_ACTION = "TaskAction";
	public static final String TASK_ACTION_INITIALIZER = "TaskAction/Initializer";
	public static final String TASK_ACTION_JOB = "TaskAction/Job";
	public static final String TASK_ACTION_ALL = "TaskAction/NULL/All";
	public static final String WEB_ACTION_CUSTOM = "WebAction/Custom";
	public static final String CUSTOM = "Custom";
	public static final String HTTP_DISPATCHER = "HttpDispatcher";
	public static final String REQUEST_DISPATCHER = "RequestDispatcher/NULL/RequestDispatcher";
	public static final String ERRORS = "Errors";
	/**
	 * The count prefix ends in a separator, but the type prefix ends in a colon, so text appended
	 * to ERRORS_TYPE_PREFIX stays in the same path segment as "Type:".
	 */
	public static final String ERRORS_COUNT_PREFIX = "Errors/Count/";
	public static final String ERRORS_TYPE_PREFIX = "Errors/Type:";
	/**
	 * These equal ERRORS_COUNT_PREFIX followed by All, AllWeb and AllBackground as literals, so
	 * changing the prefix does not change them.
	 */
	public static final String ERRORS_COUNT_ALL = "Errors/Count/All";
	public static final String ERRORS_COUNT_ALL_WEB = "Errors/Count/AllWeb";
	public static final String ERRORS_COUNT_ALL_BACKGROUND = "Errors/Count/AllBackground";
	public static final String SESSIONS = "Sessions";
	public static final String EXTERNAL = "External";
	public static final String EXTERNAL_ALL = "External/NULL/All";
	public static final String EXTERNAL_ERRORS = "ExternalErrors";
	public static final String EXTERNAL_ERRORS_ALL = "ExternalErrors/NULL/All";
	public static final String EXTERNAL_ALL_WEB = "External/NULL/AllWeb";
	public static final String EXTERNAL_ALL_BACKGROUND = "External/NULL/AllBackground";
	public static final String EXTERNAL_TRANSACTION = "ExternalTransaction";
	/**
	 * Both templates share the EntryTransaction root; the first fixes the middle segment to NULL
	 * and needs one value, the second needs two.
	 */
	public static final String ENTRY_TRANSACTION_NULL = "EntryTransaction/NULL/{0}";
	public static final String ENTRY_TRANSACTION = "EntryTransaction/{0}/{1}";
	public static final String JMX_PREFIX = "JMX/";
	public static final String JMX_BUILT_IN_PREFIX = "JmxBuiltIn/";
    public static final String THREAD_POOL_PREFIX = "ThreadPool/";
    public static final String MAX_THREADS = "MaxThreads";
    public static final String CURRENT_THREADS_BUSY = "CurrentThreadsBusy";
    public static final String CURRENT_THREAD_COUNT = "CurrentThreadCount";
    public static final String STANDBY = "Standby";
    public static final String KEEP_ALIVE_COUNT = "KeepAliveCount";
    public static final String SESSION_PREFIX = "Session/";
    public static final String AVERAGE_ALIVE_TIME = "AverageAliveTime";
    public static final String ACTIVE_SESSIONS = "ActiveSessions";
    public static final String MAX_ACTIVE_SESSIONS = "MaxActiveSessions";
    public static final String REJECTED_SESSIONS = "RejectedSessions";
    public static final String EXPIRED_SESSIONS = "ExpiredSessions";
    public static final String ACTIONS_PREFIX = "Actions/";
    public static final String CURRENTLY_ACTIVE = "Currently/Active";
    public static final String CREATED_NESTED = "Created/Nested";
    public static final String CREATED_TOP_LEVEL = "Created/Top Level";
    public static final String OUTCOME_COMMITTED = "Outcome/Committed";
    public static final String OUTCOME_ROLLED_BACK = "Outcome/Rolled Back";
    public static final String THREAD_PREFIX = "Thread/";
    public static final String COUNT = "Count";
    public static final String TOTAL_STARTED_COUNT = "TotalStartedCount";
    /**
     * Unlike most prefixes this one already includes the NULL middle segment, so appending
     * LOADED_CLASS_COUNT gives ClassLoading/NULL/LoadedClassCount.
     */
    public static final String CLASS_LOADING_PREFIX = "ClassLoading/NULL/";
    public static final String LOADED_CLASS_COUNT = "LoadedClassCount";
    public static final String UNLOADED_CLASS_COUNT = "UnloadedClassCount";
    public static final String SOLR = "Solr";
    public static final String SOLR_CLIENT = "SolrClient";
    public static final String SOLR_ALL = "Solr/All";
    public static final String ORM = "ORM";
    public static final String ORM_ALL = "ORM/All";
    public static final String WEB_FRONTEND_QUEUE_TIME = "WebFrontend/NULL/QueueTime";
    public static final String WEB_SERVER_PREFIX = "WebFrontend/WebServer/";
    public static final String WEB_SERVER_ALL = "WebFrontend/WebServer/All";
    public static final String GC_CUMULATIVE = "GC/cumulative";
    public static final String PLAY_ACTION_PREFIX = "RequestDispatcher/PlayAction/";
    public static final String PLAY_INVOCATION_PREFIX = "TaskAction/Job/PlayInvocation/";
    public static final String INSTRUMENTED_PREFIX = "AgentCheck/Instrumented/";
    /**
     * Starts with INSTRUMENTED_PREFIX and takes three values; {1} and {2} are joined with no
     * separator, so values a, b and c give AgentCheck/Instrumented/a/bc.
     */
    public static final String INSTRUMENTED_FORMAT = "AgentCheck/Instrumented/{0}/{1}{2}";
    public static final String MEMCACHED = "Memcached";
    /**
     * MEMCACHED_PREFIX already contains the NULL segment while REDIS_PREFIX and MONGODB_PREFIX
     * stop after the first segment, so the same suffix appended to each gives names of different
     * depth.
     */
    public static final String MEMCACHED_PREFIX = "Memcached/NULL/";
    public static final String MEMCACHED_ALL = "Memcached/NULL/All";
    public static final String MEMCACHED_ALL_WEB = "Memcached/NULL/AllWeb";
    public static final String MEMCACHED_ALL_BACKGROUND = "Memcached/NULL/AllBackground";
    public static final String REDIS = "Redis";
    public static final String REDIS_PREFIX = "Redis/";
    public static final String REDIS_ALL = "Redis/NULL/All";
    public static final String REDIS_ALL_WEB = "Redis/NULL/AllWeb";
    public static final String REDIS_ALL_BACKGROUND = "Redis/NULL/AllBackground";
    public static final String MONGODB = "MongoDB";
    public static final String MONGODB_PREFIX = "MongoDB/";
    public static final String MONGODB_ALL = "MongoDB/NULL/All";
    public static final String MONGODB_ALL_WEB = "MongoDB/NULL/AllWeb";
    public static final String MONGODB_ALL_BACKGROUND = "MongoDB/NULL/AllBackground";
    
    /**
     * Three placeholders fill the segments around Harvest and error; values a, b and c give
     * AgentCheck/Harvest/a/b/error/c.
     */
    public static final String HARVEST_ERROR_FORMAT = "AgentCheck/Harvest/{0}/{1}/error/{2}";

    // Counts the metric only for calls coming from a non-internal API source.
    public static void recordSupportabilityMetric(String name) {
		// The cast requires the stored source to be a PluginType, and a null value would throw on
		// the isInternal call below.
		PluginType type = (PluginType) AgentProxy.currentApiSource.get();
		if (type.isInternal()) {
			return;
		}
		// The counted name is whatever the source's getSupportabilityMetric derives from the given
		// name, not the name itself.
		CalveVo.incrementCounter(type.getSupportabilityMetric(name));
	}
}
