/*
 * Finds parsed class metadata by name; callers here treat null as an unknown class.
 */
package com.calvevo.weave.a;

import java.io.IOException;

public abstract interface ClassInfoLookup
{
	public abstract ClassInfo findClassInfo(String className)
			throws IOException;
}
