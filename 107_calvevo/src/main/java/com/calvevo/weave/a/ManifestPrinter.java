/*
 * Command-line tool that loads a weave package jar as a PluginRule and prints the list named by a
 * manifest attribute to standard output. Each entry is followed by a comma and method entries are
 * also quoted, so two classes print as a.B,c.D, with no newline. It exits with 0 after printing
 * and with 1 on a wrong argument count, an unknown attribute or a load failure.
 */
package com.calvevo.weave.a;

import com.calvevo.weave.plugin.PluginRule;
import com.calvevo.weave.plugin.WeavePackageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.jar.JarInputStream;

public final class ManifestPrinter
{
	public static void main(String[] argv)
	{
		String jarPath = null;
		String attribute = null;
		boolean error = false;

		if (argv.length == 2)
		{
			jarPath = argv[0];
			attribute = argv[1];

			if ((attribute.equals("Calvevo-Reference-Classes")) ||
					(attribute.equals("Calvevo-Illegal-Classes")) ||
					(attribute.equals("Calvevo-Inspect-Classes")) ||
					(attribute.equals("Calvevo-Inspect-Methods")) ||
					(attribute.equals("Calvevo-Class-Required-Annotations"))) {
				// error becomes true only when exactly two arguments are given and the attribute
				// is one of these five names; otherwise the usage text is printed.
				error = true;
			}
		}
		if (error)
		{
			try
			{
				PluginRule wePack = loadJar(jarPath);

				if (attribute.equals("Calvevo-Inspect-Classes"))
				{
					// Only the keys of the inspect-class map are printed.
					for (String className : wePack.getInspectClasses().keySet()) {
						System.out.print(className + ",");
					}
				}
				else if (attribute.equals("Calvevo-Inspect-Methods"))
				{
					for (String methodInfo : wePack.getInspectMethods()) {
						System.out.print("\"" + methodInfo + "\",");
					}
				}
				else if (attribute.equals("Calvevo-Illegal-Classes"))
				{
					for (String className : wePack.getIllegalClasses()) {
						System.out.print(className + ",");
					}
				}
				else if (attribute.equals("Calvevo-Reference-Classes"))
				{
					for (String className : wePack.getReferenceClasses()) {
						System.out.print(className + ",");
					}
				}
				else if (attribute.equals("Calvevo-Class-Required-Annotations"))
				{
					for (String annotName : wePack.getRequiredAnnotations()) {
						System.out.print(annotName + ",");
					}
				}
				// Exiting here skips the exit with status 1 below, which every other path reaches.
				System.exit(0);
			}
			catch (Exception e)
			{
				System.err.println("exception reading jar: " + jarPath);
				e.printStackTrace();
			}
		}
		else
		{
			printUsage();
		}
		System.exit(1);
	}

	private static void printUsage()
	{
		System.out.println("Print weave, illegal, or reference class names for a weave package jar.");
		System.out.println("Usage:  java -cp weaver.jar PrintManifestClasses [/weave/module.jar] [attribute]");
	}

	public static PluginRule loadJar(String jarPath) throws Exception
	{
		JarInputStream entryStream = null;
		try
		{
			File file = new File(jarPath);
			WeavePackageLoader wePack = WeavePackageLoader.builder()
												   .withFile(file)
												   .build();
			// The loader is built from the file, while a separate JarInputStream reads the same
			// jar's entries for PluginRule.fromJar.
			entryStream = new JarInputStream(new FileInputStream(file));
			return PluginRule.fromJar(entryStream, wePack);
		}
		finally
		{
			if (null != entryStream) {
				try
				{
					// A failed close is printed and not thrown, so it cannot replace the returned
					// rule or an earlier exception.
					entryStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
