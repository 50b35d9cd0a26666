/*
 * Marker for the router's header predicate, used only as an instanceof target.
 */
package org.springframework.web.reactive;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect(originalName = "org.springframework.web.reactive.function.server.RequestPredicates$HeadersPredicate")
class HeadersPredicate_Instrumentation {
}
