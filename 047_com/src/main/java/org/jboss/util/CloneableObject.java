/*
 * Declares an empty class in org.jboss.util, marked with @Inspect.
 */
package org.jboss.util;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect
public class CloneableObject {
}
