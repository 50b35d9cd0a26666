/*
 * Reads class bytes through a ResourceLocator and parses them into ClassInfo, keeping results in a
 * ClassCache that subclasses reach through the cache field. getClassInfo fetches bytes by calling
 * getClassBytes, so a subclass override of that method also serves parsing.
 */
package com.calvevo.weave.a;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ClassSource
		implements ClassProvider
{
	protected ClassCache cache;
	private ResourceLocator finder;

	public ClassSource(ResourceLocator finder, ClassCache cache)
	{
		this.cache = cache;
		this.finder = finder;
	}

	public ClassInfo getClassInfo(String classInternalName)
			throws IOException
	{
		ClassInfo cached = (ClassInfo)this.cache.classCache.get(classInternalName);
		if (cached != null) {
			return cached;
		}
		byte[] classBytes = getClassBytes(classInternalName);
		ClassInfo info = null;
		if (classBytes != null)
		{
			info = ClassInfo.fromBytes(classBytes);
			// putIfAbsent keeps the first entry if two threads race; this call still returns its
			// own parse.
			this.cache.classCache.putIfAbsent(classInternalName, info);
		}
		return info;
	}

	public boolean hasClass(String classInternalName)
	{
		Boolean cachedExists = (Boolean)this.cache.existCache.get(classInternalName);
		if (cachedExists != null) {
			return cachedExists.booleanValue();
		}
		URL url = this.finder.findResource(classInternalName);

		boolean exists = url != null;
		// Only positive answers are cached here, so each call for a missing class asks the locator
		// again.
		if (exists) {
			this.cache.existCache.putIfAbsent(classInternalName, exists);
		}
		return exists;
	}

	public byte[] getClassBytes(String classInternalName)
			throws IOException
	{
		byte[] cached = (byte[])this.cache.bytesCache.get(classInternalName);
		if (cached != null) {
			return cached;
		}
		URL url = this.finder.findResource(classInternalName);
		byte[] classBytes = null;
		if (url != null)
		{
			InputStream inputStream = url.openStream();

			classBytes = StreamUtil.readFully(inputStream, true);
			this.cache.bytesCache.putIfAbsent(classInternalName, classBytes);
		}
		return classBytes;
	}
}
