/*
 * Marks the Spring WebFlux request builder class for inspection without adding any behaviour.
 */
package org.springframework.web.reactive.function.server;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect(originalName = "org.springframework.web.reactive.function.server.DefaultServerRequestBuilder")
class DefaultServerRequestBuilder_Instrumentation {
}
