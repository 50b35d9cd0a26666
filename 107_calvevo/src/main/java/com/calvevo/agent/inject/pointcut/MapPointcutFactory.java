package com.calvevo.agent.inject.pointcut;

import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.pointcuts.ActionPointCut;
import com.calvevo.agent.inject.matcher.methods.DefaultMethodMatcher;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.rule.MatchRule;

import java.util.Map;

/**
 * A YAML pointcut given as a map: {@code class_matcher} (a class name or a list of them),
 * {@code method_matcher} (a name, {@code name(descriptor)} or a list; all methods without it),
 * {@code metric_name_format}, {@code dispatcher} (the method starts an action), {@code ignore_action},
 * {@code skip_action_trace}: an {@link ActionPointCut}.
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
        boolean dispatcher = isTrue(map.get("dispatcher"));
        MetricNameFactory names = format == null ? new PointcutParser.TaskActionMetricNameFactory(agentPrefix, false)
                : new PointcutConfig(agentPrefix, true, format.toString(), map).getMetricNameFormat();
        return new ActionPointCut(names, classMatcher, methodMatcher, dispatcher, map);
    }

    private static boolean isTrue(Object value) {
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
