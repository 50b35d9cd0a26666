/*
 * Wraps another ClassProvider and records only its misses in three concurrent maps; hits pass
 * straight through and are asked of the parent on every call. Each method checks its own map, then
 * delegates, then stores a sentinel for a null or false result.
 */
package com.calvevo.weave.a;

import com.calvevo.agent.libs.com.google.common.collect.Maps;

import java.io.IOException;
import java.util.concurrent.ConcurrentMap;

public class ConcurrentClassSource
		implements ClassProvider
{
	// Sentinels marking a cached miss
	private static final byte[] EMPTY_BYTES = new byte[0];
	private static final ClassInfo NULL_CLASS = new ClassInfo();
	private final ConcurrentMap<String, Boolean> existsCache = Maps.newConcurrentMap();

	/**
	 * Guava's concurrent maps reject null values, so misses are stored as the EMPTY_BYTES and
	 * NULL_CLASS sentinels and recognised by identity.
	 */
	private final ConcurrentMap<String, byte[]> bytesCache = Maps.newConcurrentMap();

	private final ConcurrentMap<String, ClassInfo> classCache = Maps.newConcurrentMap();
	private ClassProvider parent;

	public ConcurrentClassSource(ClassProvider parent)
	{
		this.parent = parent;
	}

	public boolean hasClass(String name)
	{
		Boolean cachedHasClass = (Boolean)this.existsCache.get(name);
		if (cachedHasClass != null) {
			return cachedHasClass.booleanValue();
		}
		boolean hasClass = this.parent.hasClass(name);
		if (!hasClass) {
			// Only false is ever stored, so a cached entry here always answers false.
			this.existsCache.putIfAbsent(name, Boolean.valueOf(hasClass));
		}
		return hasClass;
	}

	public byte[] getClassBytes(String className)
			throws IOException
	{
		byte[] cachedBytes = (byte[])this.bytesCache.get(className);
		if (cachedBytes != null) {
			return cachedBytes == EMPTY_BYTES ? null : cachedBytes;
		}
		byte[] classBytes = this.parent.getClassBytes(className);
		if (classBytes == null) {
			this.bytesCache.putIfAbsent(className, EMPTY_BYTES);
		}
		return classBytes;
	}

	public ClassInfo getClassInfo(String className)
			throws IOException
	{
		ClassInfo cachedInfo = (ClassInfo)this.classCache.get(className);
		if (cachedInfo != null) {
			return cachedInfo == NULL_CLASS ? null : cachedInfo;
		}
		// The parent holds no reference to this object, so its class lookup does not fill this
		// object's bytes cache.
		ClassInfo info = this.parent.getClassInfo(className);
		if (info == null) {
			this.classCache.putIfAbsent(className, NULL_CLASS);
		}
		return info;
	}
}
