package com.calvevo.agent.inject.matcher.classes;

import java.util.Collection;

/** A YAML list of class matchers: the classes any of them takes. */
public class ClassMatcherList extends CombinedClassMatcher {
    public ClassMatcherList(Collection<ClassMatcher> matchers) {
        super(matchers);
    }
}
