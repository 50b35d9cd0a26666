/*
 * Empty class that carries only the Inspect annotation and declares no members.
 */
package org.postgresql.util;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect
public class ObjectFactory {
}
