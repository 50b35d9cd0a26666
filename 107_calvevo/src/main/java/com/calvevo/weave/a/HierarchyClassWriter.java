/*
 * ASM ClassWriter whose common-superclass query, made when frames are computed, reads both type
 * hierarchies from a ClassInfoLookup.
 */
package com.calvevo.weave.a;

import com.calvevo.agent.libs.org.objectweb.asm.ClassWriter;

import java.io.IOException;

public class HierarchyClassWriter
		extends ClassWriter
{
	private final ClassInfoLookup lookup;

	public HierarchyClassWriter(int flags, ClassLoader loader)
	{
		this(flags, ClassInfoFactory.forClassLoader(loader));
	}

	public HierarchyClassWriter(int flags, ClassInfoLookup lookup)
	{
		super(flags);
		this.lookup = lookup;
	}

	protected String getCommonSuperClass(String type1, String type2)
	{
		if (type1.equals(type2)) {
			return type1;
		}
		String commonSuper = null;
		try
		{
			ClassInfo info1 = this.lookup.findClassInfo(type1);
			ClassInfo info2 = this.lookup.findClassInfo(type2);
			String[] superTypes1 = null == info1 ? new String[0] : (String[])info1.getSuperClasses(this.lookup).toArray(new String[0]);

			String[] superTypes2 = null == info2 ? new String[0] : (String[])info2.getSuperClasses(this.lookup).toArray(new String[0]);

			// Walk both hierarchies from the root down; index -1 stands for the type itself
			int i = superTypes1.length - 1;
			// Both lists end at the root, so entries are matched from the root down until they
			// differ. For A extends B and C extends B, both lists are [B, Object]: Object and B
			// match, then A and C differ, giving B. If type1 is B itself, index -1 puts B against
			// A's B, giving B.
			for (int j = superTypes2.length - 1; (i >= -1) && (j >= -1); j--)
			{
				String super1;
				super1 = i >= 0 ? superTypes1[i] : type1;
				String super2;
				super2 = j >= 0 ? superTypes2[j] : type2;
				if (!super1.equals(super2)) {
					break;
				}
				commonSuper = super1;
				i--;
			}
		}
		catch (IOException ignored) {}
		// A failed lookup, an IOException or no matching entry falls back to
		// ResourcePaths.DEFAULT_SUPER_CLASS.
		return null == commonSuper ? ResourcePaths.DEFAULT_SUPER_CLASS : commonSuper;
	}
}
