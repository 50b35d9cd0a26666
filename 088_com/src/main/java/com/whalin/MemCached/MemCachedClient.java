/*
 * Wraps the memcached client's cache operations so each call is reported as a NoSQL datastore
 * access. Every method runs the same three steps: MemcachedUtil.beforeOperation clears the
 * thread's stored socket host, Inspecter runs the wrapped client body, then reportDatastoreMetrics
 * sends a report under a fixed operation label and clears the host again. If that body obtains a
 * socket through SchoonerSockIOPool.getSock, that wrapper stores the socket's host in the same
 * thread-local, so the report can name the server. Results are returned unchanged apart from
 * casting and unboxing.
 */
package com.whalin.MemCached;

import com.zenbevex.agent.plugin.com.whalin.memcached_3_0_0.MemcachedUtil;
import com.schooner.MemCached.MemcachedItem;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Date;
import java.util.Map;

/**
 * Each public method repeats one client operation signature with the same clear, run, report
 * shape, so a new overload should copy that shape, including its operation label string.
 */
@Inspect
public class MemCachedClient {


	/**
	 * delete
	 * @param key
	 * @return
	 */
	@Trace(leaf = true)
	public boolean delete(String key) {
		// Clearing first drops any host left on this thread by an earlier call whose body threw
		// before reportDatastoreMetrics could clear it, so this report cannot name a stale server.
		MemcachedUtil.beforeOperation();
		// The body's result arrives as Object; the Boolean cast plus auto-unboxing gives the
		// primitive, and a null result would throw NullPointerException here, before any report is
		// made.
		boolean retValue = (Boolean)Inspecter.callOriginal();
		// Reached only when the body returns normally; if it throws, the exception propagates with
		// no datastore report and the stored host waits for the next beforeOperation to clear it.
		MemcachedUtil.reportDatastoreMetrics("delete");
		return retValue;
	}


	/**
	 * do delete
	 * @param key
	 * @param expiry
	 * @return
	 */
	@Trace(leaf = true)
	public boolean delete(String key, Date expiry) {
		// All delete overloads report under the one label "delete", so calls with and without
		// expiry or hashCode are counted together.
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("delete");
		return retValue;
	}

	@Trace(leaf = true)
	public boolean delete(String key, Integer hashCode, Date expiry) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("delete");
		return retValue;
	}

	/**
	 * set
	 * @param key
	 * @param value
	 * @return
	 */
	@Trace(leaf = true)
	public boolean set(String key, Object value) {
		// Every set overload uses the label "set"; the expiry and hashCode arguments are not read
		// by this wrapper and do not change the report.
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("set");
		return retValue;
	}

	/**
	 * set
	 * @param key
	 * @param value
	 * @param hashCode
	 * @return
	 */
	@Trace(leaf = true)
	public boolean set(String key, Object value, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("set");
		return retValue;
	}

	/**
	 * do set
	 * @param key
	 * @param value
	 * @param expiry
	 * @return
	 */
	@Trace(leaf = true)
	public boolean set(String key, Object value, Date expiry) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("set");
		return retValue;
	}

	/**
	 *set
	 * @param key
	 * @param value
	 * @param expiry
	 * @param hashCode
	 * @return
	 */
	@Trace(leaf = true)
	public boolean set(String key, Object value, Date expiry, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("set");
		return retValue;
	}

	/**
	 * store
	 * @param key
	 * @param value
	 * @return
	 */
	@Trace(leaf = true)
	public boolean add(String key, Object value) {
		// The add overloads report as "add", apart from "set" and "replace", so each store command
		// is counted on its own.
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("add");
		return retValue;
	}

	public boolean add(String key, Object value, Integer hashCode) {
		// Same sequence as the other add overloads: clear the host, run the body, report as "add".
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("add");
		return retValue;
	}

	/**
	 * store data to cache
	 * @param key
	 * @param value
	 * @param expiry
	 * @return
	 */
	@Trace(leaf = true)
	public boolean add(String key, Object value, Date expiry) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("add");
		return retValue;
	}

	@Trace(leaf = true)
	public boolean add(String key, Object value, Date expiry, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("add");
		return retValue;
	}


	/**
	 * replace
	 * @param key
	 * @param value
	 * @return
	 */
	@Trace(leaf = true)
	public boolean replace(String key, Object value) {
		// The replace overloads keep the same order of steps and all share the "replace" label.
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("replace");
		return retValue;
	}

	/**
	 * replace
	 * @param key
	 * @param value
	 * @param hashCode
	 * @return
	 */
	@Trace(leaf = true)
	public boolean replace(String key, Object value, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("replace");
		return retValue;
	}

	/**
	 * replace
	 * @param key
	 * @param value
	 * @param expiry
	 * @return
	 */
	public boolean replace(String key, Object value, Date expiry) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("replace");
		return retValue;
	}


	/**
	 * do replace
	 * @param key
	 * @param value
	 * @param expiry
	 * @param hashCode
	 * @return
	 */
	@Trace(leaf = true)
	public boolean replace(String key, Object value, Date expiry, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("replace");
		return retValue;
	}

	@Trace(leaf = true)
	public long addOrIncr(String key) {
		// Counter results come back boxed as Long and are unboxed to long; these calls report as
		// "addOrIncr" rather than "incr", keeping the two apart in the metrics.
		MemcachedUtil.beforeOperation();
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrIncr");
		return retValue;


	}

	@Trace(leaf = true)
	public long addOrIncr(String key, long inc) {
		MemcachedUtil.beforeOperation();
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrIncr");
		return retValue;

	}

	@Trace(leaf = true)
	public long addOrIncr(String key, long inc, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrIncr");
		return retValue;
	}


	@Trace(leaf = true)
	public long addOrDecr(String key) {
		// Mirrors addOrIncr, with its own "addOrDecr" label.
		MemcachedUtil.beforeOperation();
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrDecr");
		return retValue;

	}

	@Trace(leaf = true)
	public long addOrDecr(String key, long inc) {
		MemcachedUtil.beforeOperation();
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrDecr");
		return retValue;

	}

	@Trace(leaf = true)
	public long addOrDecr(String key, long inc, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("addOrDecr");
		return retValue;

	}


	@Trace(leaf = true)
	public long incr(String key) {
		MemcachedUtil.beforeOperation();
		// Reported as "incr" whatever the step size; inc is not read here.
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("incr");
		return retValue;
	}

	@Trace(leaf = true)
	public long incr(String key, long inc) {
		MemcachedUtil.beforeOperation();
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("incr");
		return retValue;
	}

	@Trace(leaf = true)
	public long incr(String key, long inc, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("incr");
		return retValue;
	}



	/**
	 * decrease
	 * @param key
	 * @return
	 */
	@Trace(leaf = true)
	public long decr(String key) {
		MemcachedUtil.beforeOperation();
		// Reported as "decr" for every overload; as with incr, a null body result would fail at
		// the Long unboxing.
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("decr");
		return retValue;
	}


	/**
	 * decremental
	 * @param key
	 * @param inc
	 * @return
	 */
	@Trace(leaf = true)
	public long decr(String key, long inc) {
		MemcachedUtil.beforeOperation();
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("decr");
		return retValue;
	}

	@Trace(leaf = true)
	public long decr(String key, long inc, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		long retValue = (Long)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("decr");
		return retValue;
	}
	/**
	 * get
	 * @param key
	 * @return
	 */
	@Trace(leaf = true)
	public Object get(String key) {
		MemcachedUtil.beforeOperation();
		// No cast is applied, so a null from the body is returned as is and still reported as a
		// "get".
		Object retValue = Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("get");
		return retValue;
	}


	/**
	 * get
	 * @param key
	 * @param hashCode
	 * @return
	 */
	@Trace(leaf = true)
	public Object get(String key, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		Object retValue = Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("get");
		return retValue;
	}


	@Trace(leaf = true)
	public MemcachedItem gets(String key) {
		MemcachedUtil.beforeOperation();
		// A cast to MemcachedItem lets null through, so a null result is returned and reported
		// like any other.
		MemcachedItem retValue = (MemcachedItem)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("gets");
		return retValue;
	}


	@Trace(leaf = true)
	public MemcachedItem gets(String key, Integer hashCode) {
		MemcachedUtil.beforeOperation();
		MemcachedItem retValue = (MemcachedItem)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("gets");
		return retValue;
	}



	/**
	 *get
	 * @param key
	 * @param hashCode
	 * @param asString
	 * @return
	 */
	@Trace(leaf = true)
	public Object get(String key, Integer hashCode, boolean asString){
		MemcachedUtil.beforeOperation();
		// The asString flag is not read here; the report label stays "get" as for the other get
		// overloads.
		Object retValue = Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("get");
		return retValue;
	}



	/**
	 * multi get
	 * @param keys
	 * @return
	 */
	@Trace(leaf = true)
	public Object[] getMultiArray(String [] keys) {
		MemcachedUtil.beforeOperation();
		// One report is made per call, labelled "getMultiArray", however many keys are passed;
		// since each getSock call overwrites SOCK_HOST, a body that obtains several sockets leaves
		// only the last host in the report.
		Object[] retValue =(Object[])Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMultiArray");
		return retValue;
	}


	/**
	 * mutil get data
	 * @param keys
	 * @param hashCodes
	 * @return
	 */
	@Trace(leaf = true)
	public Object[] getMultiArray(String [] keys, Integer [] hashCodes) {
		MemcachedUtil.beforeOperation();
		Object[] retValue =(Object[])Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMultiArray");
		return retValue;
	}

	@Trace(leaf = true)
	public Object[] getMultiArray(String [] keys, Integer [] hashCodes, boolean asString) {
		MemcachedUtil.beforeOperation();
		Object[] retValue =(Object[])Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMultiArray");
		return retValue;
	}


	/**
	 * do multi get
	 * @param keys
	 * @return
	 */
	@Trace(leaf = true)
	public Map<String, Object> getMulti(String[] keys) {
		MemcachedUtil.beforeOperation();
		// The raw Map cast is unchecked; the map is returned without looking at its entries.
		Map<String,Object> retValue =(Map)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMulti");
		return retValue;
	}


	/**
	 * mult get data
	 * @param keys
	 * @param hashCodes
	 * @return
	 */
	@Trace(leaf = true)
	public Map<String, Object> getMulti(String[] keys, Integer[] hashCodes) {
		MemcachedUtil.beforeOperation();
		Map<String,Object> retValue =(Map)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMulti");
		return retValue;
	}


	@Trace(leaf = true)
	public Map<String, Object> getMulti(String[] keys,Integer[] hashCodes,boolean asString) {
		MemcachedUtil.beforeOperation();
		Map<String,Object> retValue =(Map)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("getMulti");
		return retValue;
	}



	/**
	 * do sync
	 * @param key
	 * @param hashCode
	 * @return
	 */

	@Trace(leaf = true)
	public boolean sync(String key, Integer hashCode){
		// sync reports under "sync" on every normal return, whether the body returns true or
		// false.
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("sync");
		return retValue;
	}


	@Trace(leaf = true)
	public boolean sync(String key) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("sync");
		return retValue;
	}

	@Trace(leaf = true)
	public boolean syncAll() {
		// syncAll takes no key; one report covers the whole call and carries the last host stored
		// on this thread, or no host and port if no socket was recorded.
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("syncAll");
		return retValue;
	}


	@Trace(leaf = true)
	public boolean syncAll(String[] servers) {
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("syncAll");
		return retValue;
	}

	@Trace(leaf = true)
	public boolean append(String key, Object value, Integer hashCode){
		// append reports under its own label; the hashCode argument is not read here.
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("append");
		return retValue;
	}

	@Trace(leaf = true)
	public boolean append(String key, Object value){
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("append");
		return retValue;
	}


	@Trace(leaf = true)
	public boolean cas(String key, Object value, Integer hashCode, long casUnique){
		// casUnique is not read by this wrapper; a failed compare shows only in the boolean
		// result, and the "cas" report is made either way.
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("cas");
		return retValue;
	}


	@Trace(leaf = true)
	public boolean cas(String key, Object value, Date expiry, long casUnique){
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("cas");
		return retValue;
	}


	@Trace(leaf = true)
	public boolean cas(String key, Object value, Date expiry, Integer hashCode, long casUnique){
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("cas");
		return retValue;
	}

	@Trace(leaf = true)
	public boolean cas(String key, Object value, long casUnique){
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("cas");
		return retValue;
	}

	@Trace(leaf = true)
	public boolean prepend(String key, Object value, Integer hashCode){
		// Like append, prepend reports under its own label on every normal return, true or false.
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("prepend");
		return retValue;
	}


	@Trace(leaf = true)
	public boolean prepend(String key, Object value){
		MemcachedUtil.beforeOperation();
		boolean retValue = (Boolean)Inspecter.callOriginal();
		MemcachedUtil.reportDatastoreMetrics("prepend");
		return retValue;
	}




}
