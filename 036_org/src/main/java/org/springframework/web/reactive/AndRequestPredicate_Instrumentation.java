/*
 * Instruments the router's and-predicate so that matched route fragments are recorded on the
 * request through Util.addPath. The constructor keeps both operands in added fields; test and nest
 * call the original logic first and, on a match, record the right operand's text unless that
 * operand is of a type whose own instrumentation already records a path or which has none to
 * record.
 */
package org.springframework.web.reactive;

import com.zenbevex.agent.plugin.webflux510.Util;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.NewField;

import java.util.Optional;

import org.springframework.web.reactive.function.server.RequestPredicate;
import org.springframework.web.reactive.function.server.ServerRequest;

@Inspect(originalName = "org.springframework.web.reactive.function.server.RequestPredicates$AndRequestPredicate")
class AndRequestPredicate_Instrumentation {

    @NewField
    private RequestPredicate nLeft;
    @NewField
    private RequestPredicate nRight;

    /**
     * Copies the operands into added fields so the instrumented methods can inspect the right side
     * after the original call.
     */
    public AndRequestPredicate_Instrumentation(RequestPredicate left, RequestPredicate right) {
        this.nLeft = left;
        this.nRight = right;
    }

    public boolean test(ServerRequest request) {
        boolean matched = Inspecter.callOriginal();
        // Path-pattern and nested and-predicates record their own paths and header predicates add
        // none, so only other right operands are recorded, using their toString text.
        if (matched && nRight != null && !(nRight instanceof  HeadersPredicate_Instrumentation) && !(nRight instanceof PathPatternPredicate_Instrumentation) && !(nRight instanceof AndRequestPredicate_Instrumentation)) {
            Util.addPath(request, nRight.toString());
        }
        return matched;
    }

    public Optional<ServerRequest> nest(ServerRequest request) {
        Optional<ServerRequest> result = Inspecter.callOriginal();
        // Optional equality is by value, so this holds exactly when nest produced a request;
        // unlike test, a nested and-predicate on the right is still recorded here.
        if (!Optional.empty().equals(result) && nRight != null && !(nRight instanceof HeadersPredicate_Instrumentation) && !(nRight instanceof PathPatternPredicate_Instrumentation) ) {
            Util.addPath(request, nRight.toString());
        }
        return result;
    }
}
