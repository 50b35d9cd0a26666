/*
 * Declares an empty inspection target matched exactly to Spring's scheduled task configuration
 * class.
 */
package com.zenbevex.agent.plugin.spring_4_3;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(originalName ="org.springframework.scheduling.config.ScheduledTask",type = MatchType.ExactClass)
public class ScheduledTask {
}
