package com.calvevo.agent.inject.matcher.methods;

import com.calvevo.agent.libs.org.objectweb.asm.Type;

import java.util.Set;

/** The methods with one annotation. */
public class AnnotationMethodMatcher implements MethodMatcher {
    private final Type annotationType;

    public AnnotationMethodMatcher(Type annotationType) {
        this.annotationType = annotationType;
    }

    @Override
    public boolean matches(int access, String name, String desc, Set<String> annotations) {
        return annotations != null && annotations.contains(annotationType.getDescriptor());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnnotationMethodMatcher && ((AnnotationMethodMatcher) o).annotationType.equals(annotationType);
    }

    @Override
    public int hashCode() {
        return annotationType.hashCode();
    }

    @Override
    public String toString() {
        return "AnnotationMethodMatcher(" + annotationType + ")";
    }
}
