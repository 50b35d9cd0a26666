package com.calvevo.agent.inject.matcher.classes;

/** The class of one name, as a YAML pointcut names it. */
public class ClassNameMatcher extends ExactClassMatcher {
    public ClassNameMatcher(String className) {
        super(className);
    }
}
