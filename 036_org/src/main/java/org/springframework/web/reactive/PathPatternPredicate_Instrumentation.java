/*
 * Instruments the router's path-pattern predicate so that each successful match records the
 * pattern string on the request through Util.addPath. The constructor keeps the parsed pattern in
 * an added field, and both test and nest run the original logic first, recording the pattern only
 * when it matched.
 */
package org.springframework.web.reactive;

import com.zenbevex.agent.plugin.webflux510.Util;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.NewField;

import java.util.Optional;

import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.util.pattern.PathPattern;

@Inspect(originalName = "org.springframework.web.reactive.function.server.RequestPredicates$PathPatternPredicate")
class PathPatternPredicate_Instrumentation {

    @NewField
    private final PathPattern nPattern;

    public PathPatternPredicate_Instrumentation(PathPattern pattern) {
        nPattern = pattern;
    }

    public boolean test(ServerRequest request) {
        boolean matched = Inspecter.callOriginal();
        if (matched) {
            // Records the template text, for example /users/{id}, rather than the concrete request
            // path.
            Util.addPath(request, nPattern.getPatternString());
        }
        return matched;
    }

    public Optional<ServerRequest> nest(ServerRequest request) {
        Optional<ServerRequest> result = Inspecter.callOriginal();
        // Optional equality is by value, so the pattern is recorded exactly when nest returned a
        // request.
        if (!Optional.empty().equals(result)) {
            Util.addPath(request, nPattern.getPatternString());
        }
        return result;
    }
}
