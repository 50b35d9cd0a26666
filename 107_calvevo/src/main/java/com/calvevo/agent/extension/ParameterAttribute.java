package com.calvevo.agent.extension;

import com.calvevo.agent.extension.exception.ExtensionException;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;

/** A method parameter (by its index) that a rule captures under an attribute name. */
public class ParameterAttribute extends ExtensionParameter {
    private final int index;

    public ParameterAttribute(int index, String attributeName, String targetName, String invokeChain,
                              MethodMatcher methodMatcher) throws ExtensionException {
        super(attributeName, targetName, invokeChain, methodMatcher);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
