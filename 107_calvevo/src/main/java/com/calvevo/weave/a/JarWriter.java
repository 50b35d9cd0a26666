/*
 * Writes a map of class name to bytecode into a temporary jar that is deleted when the JVM exits,
 * and returns the file. Names become entry paths before writing, and the stream is closed whether
 * or not the writes succeed.
 */
package com.calvevo.weave.a;

import com.calvevo.agent.libs.com.google.common.collect.Maps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class JarWriter
{
	public static File createJar(String prefix, Map<String, byte[]> classMap)
			throws IOException
	{
		File jar = createJar(prefix, classMap, null);
		return jar;
	}

	public static File createJar(String prefix, Map<String, byte[]> classMap, Manifest manifest)
			throws IOException
	{
		// When getTempDir returns null, createTempFile uses the system default temporary
		// directory.
		File tempFile = File.createTempFile(prefix, ".jar", getTempDir());
		tempFile.deleteOnExit();
		if (manifest == null) {
			manifest = new Manifest();
		}
		JarOutputStream jarStream = new JarOutputStream(new FileOutputStream(tempFile), manifest);
		writeJarEntries(classMap, jarStream);

		return tempFile;
	}

	private static void writeJarEntries(Map<String, byte[]> classMap, JarOutputStream jarStream)
			throws IOException
	{
		Map<String, byte[]> outMap = Maps.newHashMap();
		for (String className : classMap.keySet()) {
			// For example, com.x.Foo becomes the entry com/x/Foo.class.
			outMap.put(className.replace('.', '/') + ".class", classMap.get(className));
		}
		try
		{
			writeEntries(jarStream, outMap);
		}
		finally
		{
			try
			{
				// An error on close is swallowed so it cannot hide an exception from the writes.
				jarStream.close();
			}
			catch (IOException ignored) {}
		}
	}

	public static void writeEntries(JarOutputStream jarStream, Map<String, byte[]> classMap)
			throws IOException
	{
		// Keys are used as entry names exactly as given.
		for (String className : classMap.keySet())
		{
			JarEntry entry = new JarEntry(className);
			jarStream.putNextEntry(entry);
			jarStream.write((byte[])classMap.get(className));
			jarStream.closeEntry();
		}
	}

	private static File getTempDir()
	{
		String agentTmpDir = System.getProperty("calvevo.tempdir");
		if (null != agentTmpDir)
		{
			File agentTmp = new File(agentTmpDir);
			if (agentTmp.exists()) {
				return agentTmp;
			}
		}
		// Reached when the property is unset or names a path that does not exist.
		return null;
	}
}
