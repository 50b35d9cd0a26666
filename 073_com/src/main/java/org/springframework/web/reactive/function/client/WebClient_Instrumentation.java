/*
 * Marks the WebClient interface for matching by the agent's inspection mechanism, without adding
 * or replacing any methods.
 */
package org.springframework.web.reactive.function.client;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface, originalName = "org.springframework.web.reactive.function.client.WebClient")
public class WebClient_Instrumentation {
}
