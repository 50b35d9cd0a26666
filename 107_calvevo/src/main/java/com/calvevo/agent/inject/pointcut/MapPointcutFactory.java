package com.calvevo.agent.inject.pointcut;

import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.methods.DefaultMethodMatcher;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.rule.MatchRule;
import com.calvevo.agent.inject.rule.RuleFactory;

import java.util.Map;

/**
 * A YAML pointcut given as a map: {@code class_matcher} (a class name or a list of them),
 * {@code method_matcher} (a name, {@code name(descriptor)} or a list; all methods without it),
 * {@code metric_name_format}, {@code dispatcher}, {@code ignore_transaction},
 * {@code exclude_from_transaction_trace}.
 */
final class MapPointcutFactory {
    private MapPointcutFactory() {
    }

    static MatchRule createRule(Map<String, Object> map, String agentPrefix, ClassLoader classLoader, String metricNamespace) {
        ClassMatcher classMatcher = PointcutParser.toSegment(map.get("class_matcher"));
        if (classMatcher == null) {
            throw new RuntimeException("A pointcut without class_matcher: " + map);
        }
        Object methods = map.get("method_matcher");
        MethodMatcher methodMatcher = methods == null ? new DefaultMethodMatcher() : PointcutParser.toMethodMatcher(methods);
        Object format = map.get("metric_name_format");
        return RuleFactory.createCustomRule(classMatcher, methodMatcher)
                .metricNamespace(metricNamespace).metricNameFormat(format == null ? null : format.toString())
                .agentPrefix(agentPrefix).dispatcher(isTrue(map.get("dispatcher")))
                .ignoreTransaction(isTrue(map.get("ignore_transaction")))
                .excludeFromTransactionTrace(isTrue(map.get("exclude_from_transaction_trace"))).tracerFactory(null).build();
    }

    private static boolean isTrue(Object value) {
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
