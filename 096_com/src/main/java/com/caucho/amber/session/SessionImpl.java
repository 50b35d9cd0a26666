/*
 * Applies the @Inspect annotation to an empty SessionImpl class.
 */
package com.caucho.amber.session;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect
public class SessionImpl
{
}
