/*
 * Extends the SnakeYAML constructor so that custom tags in pointcut YAML become class matchers,
 * method matchers and metric name factories. The constructor registers each NamedConstruct under a
 * Tag built from its name. When the loader then meets a node with that tag, it calls that
 * handler's construct method. Scalar handlers read the node's text, while sequence handlers first
 * build the child list and hand it to PointcutParser helpers. None of the handlers needs a second
 * construction pass, so every construct2ndStep is empty.
 */
package com.calvevo.agent.inject.pointcut;

import com.calvevo.agent.extension.NamedConstruct;
import com.calvevo.agent.inject.matcher.classes.ClassMatcherList;
import com.calvevo.agent.inject.matcher.classes.ClassMatcherWrapper;
import com.calvevo.agent.inject.matcher.classes.ClassNameMatcher;
import com.calvevo.agent.inject.matcher.classes.CombinedClassMatcher;
import com.calvevo.agent.inject.matcher.classes.ExactClassMatcher;
import com.calvevo.agent.inject.matcher.classes.TypeNameMatcher;
import com.calvevo.agent.inject.matcher.methods.CombinedMethodMatcher;
import com.calvevo.agent.inject.matcher.methods.DefaultMethodMatcher;
import com.calvevo.agent.libs.org.yaml.snakeyaml.constructor.Constructor;
import com.calvevo.agent.libs.org.yaml.snakeyaml.nodes.Node;
import com.calvevo.agent.libs.org.yaml.snakeyaml.nodes.ScalarNode;
import com.calvevo.agent.libs.org.yaml.snakeyaml.nodes.SequenceNode;
import com.calvevo.agent.libs.org.yaml.snakeyaml.nodes.Tag;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Creates the objects necessary to parse the point cut definitions.
 */
public class PointcutYamlConstructor extends Constructor {

    /**
     * The field initializer runs before the constructor body, so the list is filled by the time
     * the registration loop reads it. All twelve tag names are distinct, so no entry overwrites
     * another in the tag map. The inner classes are non-static because they call the inherited
     * constructScalar and constructSequence of this instance.
     */
    public final Collection<NamedConstruct> constructors =
            Arrays.asList(
                    new StringMetricConstructor(),
                    new StringPointcutConstructor(),
                    new SequenceMetricConstructor(),
                    new SequenceCollectionConstructor(),
                    new SequenceParserConstructor(),
                    new StringSegmentConstructor(),
                    new StringMatcherConstructor(),
                    new EmptyMetricConstructor(),
                    new SequenceSegmentConstructor(),
                    new SequenceSignatureConstructor(),
                    new FirstElementMetricConstructor(),
                    new FirstElementSegmentConstructor());

    public PointcutYamlConstructor() {
        for (NamedConstruct construct : constructors) {
            // Puts each handler in the inherited tag map, replacing any handler already registered
            // for the same tag, which is how these custom tags are resolved during loading.
            this.yamlConstructors.put(new Tag(construct.getName()), construct);
        }
    }

    /**
     * Create a Metric Name Factory: TaskActionMetricNameFactory
     */
    private class StringMetricConstructor extends NamedConstruct {

        public StringMetricConstructor() {
            super("!string_metric");
        }

        @Override
        public Object construct(Node node) {
            // The cast assumes the tag sits on a plain scalar, so applying it to a sequence or
            // mapping throws ClassCastException.
            String text = (String) constructScalar((ScalarNode) node);

            // The scalar text is passed to the factory as given, together with a fixed false
            // argument.
            return new PointcutParser.TaskActionMetricNameFactory(text, false);
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }


    private class StringPointcutConstructor extends NamedConstruct {
        public StringPointcutConstructor() {
            super("!string_pointcut");
        }

        @Override
        public Object construct(Node node) {
            String text = (String) constructScalar((ScalarNode) node);

            return new ClassNameMatcher(text);
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }

    private class SequenceMetricConstructor extends NamedConstruct {
        public SequenceMetricConstructor() {
            super("!sequence_metric");
        }

        @Override
        public Object construct(Node node) {
            // Only the first child is converted, so extra elements are ignored, and an empty
            // sequence makes get(0) throw IndexOutOfBoundsException.
            List list = constructSequence((SequenceNode) node);

            return new ClassMatcherWrapper(PointcutParser.toSegment(list.get(0)));
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }

    private class SequenceCollectionConstructor extends NamedConstruct {

        public SequenceCollectionConstructor() {
            super("!sequence_collection");
        }

        @Override
        public Object construct(Node node) {
            // Unlike the first-element handlers, this one converts every child. For example, a
            // two-item sequence yields a ClassMatcherList holding two segments.
            List list = constructSequence((SequenceNode) node);

            return new ClassMatcherList(PointcutParser.toSegments(list));
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }

    private class SequenceParserConstructor extends NamedConstruct {
        public SequenceParserConstructor() {
            super("!sequence_parser");
        }

        @Override
        public Object construct(Node node) {
            List list = constructSequence((SequenceNode) node);

            // Converts the elements the same way as the collection tag, but combines them through
            // CombinedClassMatcher.create instead of wrapping them in a list.
            return CombinedClassMatcher.create(PointcutParser.toSegments(list));
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }

    private class StringSegmentConstructor extends NamedConstruct {
        public StringSegmentConstructor() {
            super("!string_segment");
        }

        @Override
        public Object construct(Node node) {
            String text = (String) constructScalar((ScalarNode) node);

            // The text is used as given to build an exact-name class matcher, whereas the pointcut
            // tag wraps the same kind of text in a ClassNameMatcher.
            return new ExactClassMatcher(text);
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }

    private class StringMatcherConstructor extends NamedConstruct {
        public StringMatcherConstructor() {
            super("!string_matcher");
        }

        @Override
        public Object construct(Node node) {
            String text = (String) constructScalar((ScalarNode) node);

            return new TypeNameMatcher(text);
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }

    private class EmptyMetricConstructor extends NamedConstruct {

        public EmptyMetricConstructor() {
            super("!empty_metric");
        }

        @Override
        public Object construct(Node node) {
            // Reads nothing from the node, so any value under this tag is ignored and a fresh
            // default method matcher is returned.
            return new DefaultMethodMatcher();
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }

    private class SequenceSegmentConstructor extends NamedConstruct {
        public SequenceSegmentConstructor() {
            super("!sequence_segment");
        }

        @Override
        public Object construct(Node node) {
            List list = constructSequence((SequenceNode) node);

            // Each element is turned into a method matcher by toMethodMatchers, and the results
            // are merged into a single combined matcher.
            return CombinedMethodMatcher.create(PointcutParser.toMethodMatchers(list));
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }

    /**
     * Create a Method Matcher
     */
    private class SequenceSignatureConstructor extends NamedConstruct {
        public SequenceSignatureConstructor() {
            super("!sequence_signature");
        }

        @Override
        public Object construct(Node node) {
            List list = constructSequence((SequenceNode) node);
            // The first element is the method name and the rest are its argument entries. For
            // example, [run, int, String] yields the name run and [int, String], while a
            // one-element sequence yields an empty argument list. An empty sequence makes
            // subList(1, 0) throw IndexOutOfBoundsException. The sublist is a view backed by the
            // constructed list.
            List list1 = (List) list.subList(1, list.size());

            // The name must be a String or the cast fails. The cast on the argument list is
            // unchecked, so non-string elements are not caught here.
            return PointcutParser.createMethodMatcher((String) list.get(0), (Collection<String>) list1);
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }

    private class FirstElementMetricConstructor extends NamedConstruct {

        public FirstElementMetricConstructor() {
            super("!first_element_metric");
        }

        @Override
        public Object construct(Node node) {
            List list = constructSequence((SequenceNode) node);

            // Only the first element is converted, and an empty sequence throws at get(0).
            return PointcutParser.toMethodMatcher(list.get(0));
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }

    private class FirstElementSegmentConstructor extends NamedConstruct {
        public FirstElementSegmentConstructor() {
            super("!first_element_segment");
        }

        @Override
        public Object construct(Node node) {
            List list = constructSequence((SequenceNode) node);

            // Produces exactly the same result as the first-element metric tag: toMethodMatcher
            // applied to the first child. Both tags therefore build the same kind of method
            // matcher.
            return PointcutParser.toMethodMatcher(list.get(0));
        }

        @Override
        public void construct2ndStep(Node node, Object object) {
            // No action necessary.
        }
    }
}
