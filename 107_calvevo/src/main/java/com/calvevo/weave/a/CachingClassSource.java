/*
 * Adds caching of misses to ClassSource over one fresh ClassCache: the parent stores hits and this
 * class stores misses, so repeat lookups of either kind skip the resource locator.
 */
package com.calvevo.weave.a;

import java.io.IOException;

public class CachingClassSource
		extends ClassSource
{
	// Sentinels marking a cached miss
	private static final byte[] NO_BYTES = new byte[0];
	private static final ClassInfo NO_CLASS = new ClassInfo();

	public CachingClassSource(ResourceLocator finder)
	{
		super(finder, new ClassCache());
	}

	public boolean hasClass(String name)
	{
		Boolean cachedHasClass = (Boolean)this.cache.existCache.get(name);
		if (cachedHasClass != null) {
			return cachedHasClass.booleanValue();
		}
		boolean hasClass = super.hasClass(name);
		if (!hasClass) {
			this.cache.existCache.putIfAbsent(name, Boolean.valueOf(hasClass));
		}
		return hasClass;
	}

	public byte[] getClassBytes(String className)
			throws IOException
	{
		byte[] cachedBytes = (byte[])this.cache.bytesCache.get(className);
		if (cachedBytes != null) {
			// Sentinels are compared by identity, so only the shared NO_BYTES instance means a
			// cached miss; any real array, even an empty one, is returned as is.
			return cachedBytes == NO_BYTES ? null : cachedBytes;
		}
		byte[] classBytes = super.getClassBytes(className);
		if (classBytes == null) {
			this.cache.bytesCache.putIfAbsent(className, NO_BYTES);
		}
		return classBytes;
	}

	public ClassInfo getClassInfo(String className)
			throws IOException
	{
		ClassInfo cachedInfo = (ClassInfo)this.cache.classCache.get(className);
		if (cachedInfo != null) {
			return cachedInfo == NO_CLASS ? null : cachedInfo;
		}
		// The parent reads bytes through getClassBytes, which dispatches to the override above, so
		// a missing class also leaves a NO_BYTES entry.
		ClassInfo info = super.getClassInfo(className);
		if (info == null) {
			this.cache.classCache.putIfAbsent(className, NO_CLASS);
		}
		return info;
	}
}
