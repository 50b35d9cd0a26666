/*
 * Wraps the public cache operations of MemCachedClient so that each call gets tracing and
 * datastore metrics, while the client's own code still does the work. Most wrappers first ask
 * MemcachedUtil for a report form of the key and, when one comes back, attach it to the current
 * traced method as the "key" parameter. Every method then calls MemcachedUtil.beforeOperation,
 * runs the replaced body through Inspecter.callOriginal, reports metrics under a fixed operation
 * name, and returns the original result unchanged. Single-key wrappers skip the parameter when the
 * report key is null, and multi-key wrappers skip it when the report key is empty. The parameter
 * is set before the original runs, and metrics are reported only after it returns normally.
 */
package com.whalin.MemCached;

import com.zenbevex.agent.plugin.com.whalin.memcached_3_0_0.MemcachedUtil;
import com.schooner.MemCached.MemcachedItem;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Date;
import java.util.Map;

/**
 * The class has no fields, so no state is kept between calls; each wrapper depends only on the
 * static MemcachedUtil helpers and the agent. Every method reaches the client's real code only
 * through Inspecter.callOriginal.
 */
@Inspect
public class MemCachedClient {
	/**
	 * Pattern for the keyed wrappers below. The key is only read to build a trace parameter, and
	 * the wrapper does not change any argument.
	 */
	@Trace(leaf = true)
	public boolean delete(String key) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		// A null report key means nothing is attached, but the cache call still goes ahead and is
		// still counted.
		if (reportKey != null) {
			// The traced method is fetched from the agent at call time, so the parameter lands on
			// whatever method the agent is tracing when this wrapper runs.
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		// Runs immediately before callOriginal so that it and the metrics report below bracket
		// exactly the original call.
		MemcachedUtil.beforeOperation();
		// The Object result is cast to Boolean and unboxed, so a null result would throw
		// NullPointerException here, before any metrics are reported.
		boolean retValue = (Boolean) Inspecter.callOriginal();
		// Reached only when the original returns normally, because an exception from callOriginal
		// skips this line. All three delete overloads use the name "delete", so their metrics are
		// grouped together.
		MemcachedUtil.reportDatastoreMetrics("delete");
		return retValue;
	}

	/**
	 * Same sequence as the one-argument delete. The expiry Date is never read by the wrapper.
	 */
	@Trace(leaf = true)
	public boolean delete(String key, Date expiry) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("delete");
		return retValue;
	}

	/**
	 * Neither hashCode nor expiry is read here; only key feeds the trace parameter.
	 */
	@Trace(leaf = true)
	public boolean delete(String key, Integer hashCode, Date expiry) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("delete");
		return retValue;
	}

	/**
	 * All four set overloads report under "set", whatever mix of expiry and hashCode they receive.
	 */
	@Trace(leaf = true)
	public boolean set(String key, Object value) {
		// The value argument is never read by the wrapper, only the key.
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("set");
		return retValue;
	}

	/**
	 * The hashCode argument is not reported; the flow matches the two-argument set.
	 */
	@Trace(leaf = true)
	public boolean set(String key, Object value, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("set");
		return retValue;
	}

	/**
	 * The expiry argument is not reported; only the key reaches the trace.
	 */
	@Trace(leaf = true)
	public boolean set(String key, Object value, Date expiry) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("set");
		return retValue;
	}

	/**
	 * This overload takes the most arguments of the set family, yet its trace holds the same
	 * single "key" parameter.
	 */
	@Trace(leaf = true)
	public boolean set(String key, Object value, Date expiry, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("set");
		return retValue;
	}

	/**
	 * The four add overloads share the "add" metric name.
	 */
	@Trace(leaf = true)
	public boolean add(String key, Object value) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("add");
		return retValue;
	}


	public boolean add(String key, Object value, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("add");
		return retValue;

	}

	/**
	 * Same flow as the two-argument add; the expiry is ignored.
	 */
	@Trace(leaf = true)
	public boolean add(String key, Object value, Date expiry) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("add");
		return retValue;
	}

	/**
	 * Both expiry and hashCode pass by unread; only the key is reported.
	 */
	@Trace(leaf = true)
	public boolean add(String key, Object value, Date expiry, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("add");
		return retValue;
	}

	/**
	 * The replace overloads share the "replace" metric name.
	 */
	@Trace(leaf = true)
	public boolean replace(String key, Object value) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("replace");
		return retValue;
	}

	/**
	 * The hashCode is not reported; the flow matches the two-argument replace.
	 */
	@Trace(leaf = true)
	public boolean replace(String key, Object value, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("replace");
		return retValue;

	}

	public boolean replace(String key, Object value, Date expiry) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("replace");
		return retValue;
	}

	/**
	 * The full replace form follows the same keyed sequence as the others.
	 */
	@Trace(leaf = true)
	public boolean replace(String key, Object value, Date expiry, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("replace");
		return retValue;
	}

	/**
	 * The numeric wrappers cast the result to Long and unbox it to long. As with the boolean ones,
	 * a null result would throw before metrics are reported.
	 */
	@Trace(leaf = true)
	public long addOrIncr(String key) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrIncr");
		return retValue;
	}

	/**
	 * The inc amount is never recorded; the trace carries only the key.
	 */
	@Trace(leaf = true)
	public long addOrIncr(String key, long inc) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrIncr");
		return retValue;
	}

	/**
	 * The hashCode, like inc, goes unread by the wrapper.
	 */
	@Trace(leaf = true)
	public long addOrIncr(String key, long inc, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrIncr");
		return retValue;
	}

	/**
	 * The metric name comes from the string literal "addOrDecr", not from the method or parameter
	 * names.
	 */
	@Trace(leaf = true)
	public long addOrDecr(String key) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrDecr");
		return retValue;
	}

	/**
	 * The second argument is named inc here too, but the wrapper never reads it, so the name has
	 * no effect on what is reported.
	 */
	@Trace(leaf = true)
	public long addOrDecr(String key, long inc) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrDecr");
		return retValue;
	}


	/**
	 * Three-argument addOrDecr; only the key reaches the trace, and the metric stays "addOrDecr".
	 */
	@Trace(leaf = true)
	public long addOrDecr(String key, long inc, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrDecr");
		return retValue;
	}

	/**
	 * The incr overloads report under "incr", which is separate from "addOrIncr".
	 */
	@Trace(leaf = true)
	public long incr(String key) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("incr");
		return retValue;
	}

	/**
	 * The increment amount is not reported.
	 */
	@Trace(leaf = true)
	public long incr(String key, long inc) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("incr");
		return retValue;
	}

	/**
	 * Neither inc nor hashCode appears in the trace.
	 */
	@Trace(leaf = true)
	public long incr(String key, long inc, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("incr");
		return retValue;
	}

	/**
	 * The decr overloads report under "decr", which is separate from "addOrDecr".
	 */
	@Trace(leaf = true)
	public long decr(String key) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("decr");
		return retValue;
	}

	/**
	 * The parameter named inc is passed through unread.
	 */
	@Trace(leaf = true)
	public long decr(String key, long inc) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("decr");
		return retValue;
	}

	/**
	 * The hashCode is ignored; the flow matches the other decr overloads.
	 */
	@Trace(leaf = true)
	public long decr(String key, long inc, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		long retValue = (Long) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("decr");
		return retValue;
	}

	/**
	 * Unlike the boolean and numeric wrappers, the result stays an Object with no cast, so a null
	 * result is returned as is without an exception.
	 */
	@Trace(leaf = true)
	public Object get(String key) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		Object retValue = Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("get");


		return retValue;
	}

	/**
	 * The hashCode overload shares the "get" metric with the one-argument get.
	 */
	@Trace(leaf = true)
	public Object get(String key, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		Object retValue = Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("get");
		return retValue;
	}

	/**
	 * The result is cast to MemcachedItem, which accepts null without error. Metrics go under
	 * "gets", so they are kept apart from "get".
	 */
	@Trace(leaf = true)
	public MemcachedItem gets(String key) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		MemcachedItem retValue = (MemcachedItem) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("gets");
		return retValue;
	}

	/**
	 * Same as the one-argument gets; the hashCode is not reported.
	 */
	@Trace(leaf = true)
	public MemcachedItem gets(String key, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		MemcachedItem retValue = (MemcachedItem) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("gets");
		return retValue;
	}

	/**
	 * Reported as plain "get"; neither hashCode nor asString is read.
	 */
	@Trace(leaf = true)
	public Object get(String key, Integer hashCode, boolean asString) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		Object retValue = Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("get");
		return retValue;
	}

	/**
	 * Calls the String[] overload of getTraceReportKeyResult and tests the String it returns for
	 * emptiness rather than null.
	 */
	@Trace(leaf = true)
	public Object[] getMultiArray(String[] keys) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(keys);
		// An empty string means no key parameter. Because length() is called directly, a null from
		// the helper would throw NullPointerException before the cache is reached.
		if (reportKey.length() > 0) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		// The result is cast to Object[], so a null result passes through unchanged.
		Object[] retValue = (Object[]) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMultiArray");
		return retValue;
	}

	/**
	 * The hashCodes array is not reported; only the keys feed the trace.
	 */
	@Trace(leaf = true)
	public Object[] getMultiArray(String[] keys, Integer[] hashCodes) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(keys);
		if (reportKey.length() > 0) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		Object[] retValue = (Object[]) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMultiArray");
		return retValue;
	}

	/**
	 * The asString flag and hashCodes are both ignored, and the metric stays "getMultiArray".
	 */
	@Trace(leaf = true)
	public Object[] getMultiArray(String[] keys, Integer[] hashCodes, boolean asString) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(keys);
		if (reportKey.length() > 0) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		Object[] retValue = (Object[]) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMultiArray");
		return retValue;
	}

	/**
	 * The raw result gets an unchecked cast to Map<String, Object>. Generics are erased, so a map
	 * holding other types would not fail at this line.
	 */
	@Trace(leaf = true)
	public Map<String, Object> getMulti(String[] keys) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(keys);
		if (reportKey.length() > 0) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		Map<String, Object> retValue = (Map<String, Object>) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMulti");
		return retValue;
	}

	/**
	 * Same emptiness test and unchecked cast as the one-argument getMulti.
	 */
	@Trace(leaf = true)
	public Map<String, Object> getMulti(String[] keys, Integer[] hashCodes) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(keys);
		if (reportKey.length() > 0) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		Map<String, Object> retValue = (Map<String, Object>) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMulti");
		return retValue;
	}

	/**
	 * hashCodes and asString go unread; the metric name is "getMulti".
	 */
	@Trace(leaf = true)
	public Map<String, Object> getMulti(String[] keys, Integer[] hashCodes, boolean asString) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(keys);
		if (reportKey.length() > 0) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		Map<String, Object> retValue = (Map<String, Object>) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMulti");
		return retValue;
	}

	/**
	 * The sync overloads share the "sync" metric and report the single key like the other keyed
	 * wrappers.
	 */
	@Trace(leaf = true)
	public boolean sync(String key, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("sync");
		return retValue;
	}

	/**
	 * The one-argument sync follows the same flow as the hashCode form.
	 */
	@Trace(leaf = true)
	public boolean sync(String key) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("sync");
		return retValue;
	}

	/**
	 * There is no key to report, so the wrapper only brackets the original call with
	 * beforeOperation and the metrics call.
	 */
	@Trace(leaf = true)
	public boolean syncAll() {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("syncAll");
		return retValue;
	}

	/**
	 * The servers array is not reported, and both syncAll overloads share the "syncAll" metric.
	 */
	@Trace(leaf = true)
	public boolean syncAll(String[] servers) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("syncAll");
		return retValue;
	}

	/**
	 * The hashCode is ignored; the append overloads report under "append".
	 */
	@Trace(leaf = true)
	public boolean append(String key, Object value, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("append");
		return retValue;
	}

	/**
	 * Two-argument append; the value is never read by the wrapper.
	 */
	@Trace(leaf = true)
	public boolean append(String key, Object value) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("append");
		return retValue;
	}

	/**
	 * The casUnique value is not recorded, and all four cas overloads report under "cas".
	 */
	@Trace(leaf = true)
	public boolean cas(String key, Object value, Integer hashCode, long casUnique) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("cas");
		return retValue;
	}

	/**
	 * Neither expiry nor casUnique reaches the trace.
	 */
	@Trace(leaf = true)
	public boolean cas(String key, Object value, Date expiry, long casUnique) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("cas");
		return retValue;
	}

	/**
	 * This is the widest cas form, but its trace still gets only the key parameter.
	 */
	@Trace(leaf = true)
	public boolean cas(String key, Object value, Date expiry, Integer hashCode, long casUnique) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("cas");
		return retValue;
	}

	/**
	 * The shortest cas form, with the same keyed sequence and "cas" metric.
	 */
	@Trace(leaf = true)
	public boolean cas(String key, Object value, long casUnique) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("cas");
		return retValue;
	}

	/**
	 * The hashCode is unread; the prepend overloads report under "prepend".
	 */
	@Trace(leaf = true)
	public boolean prepend(String key, Object value, Integer hashCode) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("prepend");
		return retValue;
	}

	/**
	 * Two-argument prepend, the last wrapper, follows the same keyed sequence as the rest.
	 */
	@Trace(leaf = true)
	public boolean prepend(String key, Object value) {
		String reportKey = MemcachedUtil.getTraceReportKeyResult(key);
		if (reportKey != null) {
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			tracedMethod.addParameters("key", reportKey);
		}
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean) Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("prepend");
		return retValue;
	}


}
