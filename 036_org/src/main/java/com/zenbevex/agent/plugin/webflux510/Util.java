package com.zenbevex.agent.plugin.webflux510;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;

import java.util.Map;

import org.springframework.web.reactive.function.server.RequestPredicate;
import org.springframework.web.reactive.function.server.ServerRequest;

/**
 * Names WebFlux 5.1 functional-route transactions after the route patterns that matched.
 */
public class Util {

    /** The request attribute holding the route patterns matched so far. */
    private static final String PATH_KEY = "CalveVo-Path";

    /**
     * Appends a matched route pattern to the request's route name and names the action after it.
     */
    public static void addPath(ServerRequest request, String name) {
        try {
            Map<String, Object> attributes = request.attributes();
            String existing = (String) attributes.get(PATH_KEY);
            String path = existing == null ? name : existing + name;
            attributes.put(PATH_KEY, path);
            attributes.put(Constants.TX_NAME, path);
            Object action = attributes.get(Constants.ACTION);
            if (action instanceof Action) {
                ((Action) action).setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "SpringWebFlux",
                        path + " (" + request.methodName() + ")");
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "WebFlux 5.1: unable to name the action after {}", name);
        }
    }

    /**
     * The queryParam predicate, named {@code ?name} in the route name.
     */
    public static RequestPredicate createRequestPredicate(final String name, final RequestPredicate originalRequestPredicate) {
        return new RequestPredicate() {
            @Override
            public boolean test(ServerRequest request) {
                return originalRequestPredicate.test(request);
            }

            @Override
            public String toString() {
                return "?" + name;
            }
        };
    }

    /**
     * The pathExtension predicate, named {@code *.extension} in the route name.
     */
    public static RequestPredicate createPathExtensionPredicate(final String extension, final RequestPredicate originalRequestPredicate) {
        return new RequestPredicate() {
            @Override
            public boolean test(ServerRequest request) {
                return originalRequestPredicate.test(request);
            }

            @Override
            public String toString() {
                return "*." + extension;
            }
        };
    }
}
