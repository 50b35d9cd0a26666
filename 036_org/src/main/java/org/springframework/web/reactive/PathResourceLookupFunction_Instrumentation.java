/*
 * Instruments the router's static resource lookup so that its location pattern is recorded on the
 * request. The constructor parses the pattern string with the shared parser into an added field,
 * and apply records that pattern after calling the original lookup.
 */
package org.springframework.web.reactive;

import com.zenbevex.agent.plugin.webflux510.Constants;
import com.zenbevex.agent.plugin.webflux510.Util;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.NewField;

import org.springframework.core.io.Resource;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.util.pattern.PathPattern;

import reactor.core.publisher.Mono;

@Inspect(originalName = "org.springframework.web.reactive.function.server.PathResourceLookupFunction")
class PathResourceLookupFunction_Instrumentation {

    @NewField
    private final PathPattern nPattern;

    @NewField
    private final Resource nLocation;

    public PathResourceLookupFunction_Instrumentation(String pattern, Resource location) {
        // Parsing here uses the shared parser from Constants, so the stored pattern follows that
        // parser's default settings.
        nPattern =  Constants.PATTERN_PARSER.parse(pattern);
        nLocation = location;
    }

    public Mono<Resource> apply(ServerRequest request) {
        Mono<Resource> result = (Mono)Inspecter.callOriginal();
        // The check runs when the Mono is assembled, before subscription, so the path is recorded
        // whenever the result is not equal to Mono.empty(), whether or not a resource is later
        // emitted.
        if (!Mono.empty().equals(result)) {
            Util.addPath(request, nPattern.getPatternString());
        }
        return result;
    }
}
