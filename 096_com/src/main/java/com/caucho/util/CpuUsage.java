/*
 * Applies the @Inspect annotation to an empty CpuUsage class.
 */
package com.caucho.util;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect
public class CpuUsage {}
