/*
 * Finds a class's resource URL through a ClassLoader after mapping the name with
 * ResourcePaths.toResourcePath; the ClassLoader returns null when nothing matches.
 */
package com.calvevo.weave.a;

import java.net.URL;

public class ClassLoaderResources
		implements ResourceLocator
{
	private final ClassLoader loader;

	public ClassLoaderResources(ClassLoader loader)
	{
		this.loader = loader;
	}

	public URL findResource(String path)
	{
		return this.loader.getResource(ResourcePaths.toResourcePath(path));
	}
}
