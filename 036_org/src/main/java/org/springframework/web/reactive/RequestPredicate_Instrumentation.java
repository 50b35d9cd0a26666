/*
 * Intercepts two static factories of the router's predicate helpers. Each runs the original
 * factory, then hands its result, with the parameter name or extension, to a Util helper whose
 * return value is what callers receive.
 */
package org.springframework.web.reactive;

import com.zenbevex.agent.plugin.webflux510.Util;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.function.Predicate;

import org.springframework.web.reactive.function.server.RequestPredicate;

@Inspect(originalName = "org.springframework.web.reactive.function.server.RequestPredicates")
public class RequestPredicate_Instrumentation {

    public static RequestPredicate queryParam(String name, Predicate<String> predicate) {
        RequestPredicate originalRequestPredicate = Inspecter.callOriginal();
        // The predicate argument is used only by the original factory; the helper receives just
        // the name and the original result.
        return Util.createRequestPredicate(name, originalRequestPredicate);
    }

    public static RequestPredicate pathExtension(String extension) {
        RequestPredicate originalRequestPredicate = Inspecter.callOriginal();
        return Util.createPathExtensionPredicate(extension, originalRequestPredicate);
    }
}
