/*
 * Marks Spring's ApplicationContext class for agent inspection through its annotation alone.
 */
package org.springframework.context;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect
public class ApplicationContext {
}
