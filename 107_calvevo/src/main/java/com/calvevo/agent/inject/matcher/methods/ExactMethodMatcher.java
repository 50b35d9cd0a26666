package com.calvevo.agent.inject.matcher.methods;

import com.calvevo.agent.extension.xml.MethodConverterUtility;
import com.calvevo.agent.libs.org.objectweb.asm.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The method of one name with one of the descriptors given; a descriptor without a return type
 * (e.g. {@code (Ljava/lang/String;)}) matches on the parameters; no descriptor matches every one.
 */
public class ExactMethodMatcher implements MethodMatcher {
    private final String name;
    private final List<String> descriptors;

    public ExactMethodMatcher(String name, String... descriptors) {
        this.name = name;
        this.descriptors = new ArrayList<String>(Arrays.asList(descriptors));
    }

    /** The method of one name whose parameters are of the Java types named. */
    public ExactMethodMatcher(String name, Collection<String> parameterTypes) {
        this(name, MethodConverterUtility.paramNamesToParamDescriptor(new ArrayList<String>(parameterTypes)));
    }

    /** Throws when a descriptor can't be read. */
    public void validate() throws InvalidDescriptorException {
        for (String descriptor : descriptors) {
            try {
                Type.getArgumentTypes(descriptor.endsWith(")") ? descriptor + "V" : descriptor);
            } catch (RuntimeException e) {
                throw new InvalidDescriptorException(descriptor);
            }
        }
    }

    @Override
    public boolean matches(int access, String name, String desc, Set<String> annotations) {
        if (!this.name.equals(name)) {
            return false;
        }
        if (descriptors.isEmpty()) {
            return true;
        }
        for (String descriptor : descriptors) {
            if (descriptor.endsWith(")") ? desc.startsWith(descriptor) : desc.equals(descriptor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExactMethodMatcher && ((ExactMethodMatcher) o).name.equals(name)
                && ((ExactMethodMatcher) o).descriptors.equals(descriptors);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + descriptors.hashCode();
    }

    @Override
    public String toString() {
        return "ExactMethodMatcher(" + name + descriptors + ")";
    }
}
