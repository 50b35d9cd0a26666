/*
 * Turns pointcut definitions, given as signature strings, maps or lists of them, into MatchRule
 * objects. It also offers static helpers that convert loosely typed values into class and method
 * matchers. Strings go through parseSignature and become rules with an exact class matcher, while
 * map pointcuts are handed to MapPointcutFactory with the parser's agent prefix, class loader and
 * metric namespace. Method descriptors that fail validation become a NoMethodsMatcher instead of
 * an error. The static helpers are also called by the YAML constructs in PointcutYamlConstructor,
 * and getConstructors exposes those constructs.
 */
package com.calvevo.agent.inject.pointcut;

import com.calvevo.agent.extension.NamedConstruct;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.classes.CombinedClassMatcher;
import com.calvevo.agent.inject.matcher.classes.ExactClassMatcher;
import com.calvevo.agent.inject.matcher.methods.CombinedMethodMatcher;
import com.calvevo.agent.inject.matcher.methods.ExactMethodMatcher;
import com.calvevo.agent.inject.matcher.methods.InvalidDescriptorException;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.methods.NoMethodsMatcher;
import com.calvevo.agent.inject.rule.MatchRule;
import com.calvevo.agent.inject.rule.RuleFactory;
import com.calvevo.agent.core.metric.MetricNameProvider;
import com.calvevo.agent.core.metric.SignatureMetricNameFormat;
import com.calvevo.agent.util.StringUtils;
import com.calvevo.agent.tracers.ClassMethodSignature;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Parses point cut definitions and creates MatchRules.
 *
 */
public class PointcutParser {

    private final String agentPrefix;
    private final ClassLoader classLoader;
    private final String metricNamespace;

    public PointcutParser(ClassLoader classLoader, String agentPrefix, String metricNamespace) {
        this.classLoader = classLoader;
        this.agentPrefix = agentPrefix;
        this.metricNamespace = metricNamespace;
    }

    /**
     * Parses pointcut definitions given as a list or as a map; anything else yields an empty list.
     */
    public Collection<MatchRule> parsePointcuts(Object pointcutArrayObject) throws ParseException {
        // A null argument, or any value that is neither a List nor a Map, gives an empty list
        // rather than an error.
        if (pointcutArrayObject instanceof List<?>) {
            return parseList((List<?>) pointcutArrayObject);
        }

        if (pointcutArrayObject instanceof Map<?, ?>) {
            // Unchecked cast: keys are assumed to be strings, but parseMap only reads the values.
            return parseMap((Map<String, Object>)pointcutArrayObject);
        }
        return Collections.emptyList();
    }

    /**
     * Parses a pointcut given either as a signature string or as a map.
     */
    public MatchRule parsePointcut(Object object) throws ParseException {
        if (object instanceof String) {
            // The cast makes Java pick the String overload, not this method again.
            return parsePointcut((String)object);
        }
        if (object instanceof Map<?, ?>) {
            return parseMapPointcut((Map<String, Object>)object);
        }

        // Reached for any element type other than String or Map, such as a number read from
        // configuration.
        throw new RuntimeException(MessageFormat.format("Unknown pointcut type: {0} ({1}", object, (object).getClass().getName()));
    }

    /**
     * Parses a pointcut given as a method signature string.
     */
    public MatchRule parsePointcut(String pointcutString) throws ParseException {
        // Example: "com/acme/Foo.bar(I)V" yields class com.acme.Foo, method bar and descriptor
        // (I)V.
        ClassMethodSignature sig = parseSignature(pointcutString);
        if (sig != null) {
            // Rules built from a bare signature set no metric name format or tracer factory, and
            // turn off dispatcher, ignoreTransaction and excludeFromTransactionTrace; an invalid
            // descriptor yields a rule whose method matcher matches nothing.
            return RuleFactory.createCustomRule(new ExactClassMatcher(sig.getClassName()),
                    createMethodMatcher(sig.getMethodName(), sig.getMethodDesc()))
                    .metricNamespace(metricNamespace).metricNameFormat(null)
                    .agentPrefix(agentPrefix).dispatcher(false).ignoreTransaction(false)
                    .excludeFromTransactionTrace(false).tracerFactory(null).build();
        }
        // Thrown when the string has no parenthesis after its first character, or no dot with at
        // least one character before it ahead of the method name.
        throw new RuntimeException("Unable to parse point cut: " + pointcutString);
    }

    private MatchRule parseMapPointcut( Map<String, Object> map) {

        return MapPointcutFactory.createRule(map, agentPrefix, classLoader, metricNamespace);
    }

    public List<MatchRule> parseList(List<?> pointcutValues) throws ParseException {
        List<MatchRule> rules = new ArrayList<>();
        // Elements are parsed in order; the first one that fails aborts the whole list, and no
        // partial result is returned.
        for (Object obj : pointcutValues) {
            MatchRule rule = parsePointcut(obj);
            rules.add(rule);
        }
        return rules;
    }

    /**
     * Parses the values of a pointcut map: string values are signatures, map values are
     * complex pointcuts, other values are skipped.
     */
    public List<MatchRule> parseMap( Map<String, Object> map) throws ParseException {
        // Map keys are ignored; only values become rules, in the map's iteration order.
        Collection<Object> sets = null;
        if(null != map){
            sets = map.values();
        }
        if(null == sets){
            return Collections.emptyList();
        }
        List<MatchRule> rules = new ArrayList<>();
        for (Object obj : sets) {
            // Values that are neither strings nor maps, including nulls, are skipped silently,
            // whereas parseList throws for them.
            if(obj instanceof String){
                MatchRule rule = parsePointcut((String)obj);
                rules.add(rule);
            } else if(obj instanceof Map<?, ?>) {
                MatchRule rule = parseMapPointcut( (Map<String,Object>)obj);
                rules.add(rule);
            }
        }
        return rules;
    }

    /**
     * Keeps input order; entries that toSegment cannot convert appear as null elements.
     */
    static Collection<ClassMatcher> toSegments(Collection<?> segmentObjects) {
        Collection<ClassMatcher> result = new ArrayList<>(segmentObjects.size());
        for (Object obj : segmentObjects) {
            result.add(toSegment(obj));
        }
        return result;
    }

    static ClassMatcher toSegment(Object obj) {
        if (obj instanceof ClassMatcher) {
            return ((ClassMatcher)obj);
        }
        if (obj instanceof String) {
            // Surrounding whitespace is trimmed before the exact name match; nested lists become a
            // combined matcher built recursively.
            return new ExactClassMatcher(((String)obj).trim());
        }
        if (obj instanceof List<?>) {
            return CombinedClassMatcher.create(toSegments((List<?>)obj));
        }
        // Any other type, including null, gives null.
        return null;
    }

    /**
     * The declared element type is String, but each element is handled as Object, so nested lists
     * and ready matchers in raw lists pass through as well.
     */
    static Collection<MethodMatcher> toMethodMatchers(Collection<String> methodMatcherObjects) {
        Collection<MethodMatcher> result = new ArrayList<>(methodMatcherObjects.size());
        for (Object obj : methodMatcherObjects) {
            result.add(toMethodMatcher(obj));
        }
        return result;
    }

    /**
     * Converts a method matcher, a list (name followed by parameters, or nested matchers)
     * or a signature string into a method matcher.
     */
    static MethodMatcher toMethodMatcher(Object obj) {
        MethodMatcher methodMatcher = null;
        if (obj instanceof MethodMatcher) {
            methodMatcher = ((MethodMatcher)obj);
        } else if (obj instanceof List<?>) {
            List<?> list = (List<?>)obj;
            // A list headed by a name without '(' is read as the name plus parameter types, e.g.
            // ["parse", "java.lang.String", "int"] gives a matcher for parse with those two
            // parameters; any other list is treated as a list of matchers and combined.
            if((!list.isEmpty()) && (list.get(0) instanceof String)
                    && (list.get(0).toString().indexOf('(') < 0)){
                return createMethodMatcher(
                            list.get(0).toString().trim(),
                            StringUtils.asStrings((Collection) list.subList(1, list.size())));
            }
            methodMatcher = CombinedMethodMatcher.create(toMethodMatchers((List<String>)list));
        } else if (obj instanceof String) {
            String text = obj.toString().trim();
            // "run(I)V" splits at index 3 into name run and descriptor (I)V; with no '(' or a '('
            // at index 0, the whole text is taken as the name with an empty parameter array.
            int p = text.indexOf('(');
            if (p > 0) {
                return createMethodMatcher(text.substring(0, p), text.substring(p));
            }
            return new ExactMethodMatcher(text, new String[0]);
        }
        // Null for types other than MethodMatcher, List or String.
        return methodMatcher;
    }

    /**
     * Returns a signature if the string has the form {@code class.method(descriptor)}.
     *
     * @return a valid ClassMethodSignature object otherwise returns null
     */
    public static ClassMethodSignature parseSignature(String signature) {
        // The parenthesis must follow at least one character, and the last dot must have at least
        // one character of class name before it; otherwise null is returned.
        int bracePos = signature.indexOf('(');
        if (bracePos > 0) {
            String desc = signature.substring(bracePos);
            String point = signature.substring(0, bracePos);
            // last index of . starts the method name
            int pos = point.lastIndexOf('.');
            if (pos > 0) {
                String method = point.substring(pos + 1);
                // Only the class part has slashes turned into dots; the descriptor keeps its
                // internal form, e.g. (Ljava/lang/String;)V.
                String clazz = point.substring(0, pos).replace('/', '.');
                return new ClassMethodSignature(clazz, method, desc);
            }
        }

        return null;
    }

    public static MethodMatcher createMethodMatcher(String name, String desc) {
        ExactMethodMatcher mm = new ExactMethodMatcher(name, desc);
        // Both factory methods route through validate, so each matcher they return has already
        // been checked.
        return validate(mm);
    }

    public static MethodMatcher createMethodMatcher(String name, Collection<String> parameterList) {
        ExactMethodMatcher mm = new ExactMethodMatcher(name, parameterList);
        return validate(mm);
    }

    private static MethodMatcher validate(ExactMethodMatcher mm) {
        try {
            mm.validate();
        } catch (InvalidDescriptorException e) {

            // The exception is swallowed; the caller gets a matcher that matches no methods, and
            // the pointcut quietly has no effect.
            return new NoMethodsMatcher();
        }
        return mm;
    }

    public static Collection<NamedConstruct> getConstructors() {
        // Each call builds a new YAML constructor, so each call returns a fresh list whose
        // constructs belong to that new instance.
        PointcutYamlConstructor constructor = new PointcutYamlConstructor();
        return constructor.constructors;
    }

    /**
     * Creates a task action metric name
     */
    public static class TaskActionMetricNameFactory implements MetricNameFactory {

        /**
         * Computed once in the constructor, so the TaskAction prefix is not re-checked per call.
         */
        private final String metricName;

        public TaskActionMetricNameFactory(String metricNamePattern, boolean usesTaskAction) {
            metricName = prefixTaskAction(metricNamePattern, usesTaskAction);
        }

        @Override
        public MetricNameProvider createMetricName(ClassMethodSignature signature, Object invocationTarget,
                                           Object[] parameters) {

            // Without a name, the metric is derived from the signature and target alone; otherwise
            // the stored name is passed along as the pattern.
            if(StringUtils.isEmpty(metricName)) {
                return new SignatureMetricNameFormat(signature, invocationTarget);
            }
            return new SignatureMetricNameFormat(signature, invocationTarget, metricName);
        }

        private static String prefixTaskAction(String dtMetricName, boolean usesTaskAction) {
            if (!usesTaskAction) {
                return dtMetricName;
            }
            // Any name already starting with TaskAction, even without a slash, is kept; e.g.
            // "Custom/Foo" with usesTaskAction true becomes "TaskAction/Custom/Foo".
            if (dtMetricName.startsWith("TaskAction")) {
                return dtMetricName;
            }
            return "TaskAction/" + dtMetricName;
        }
    }
}
