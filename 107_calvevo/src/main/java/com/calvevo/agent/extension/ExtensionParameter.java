/*
 * Holds one extension parameter: an attribute name, a target name, a method matcher and an invoke
 * chain that the constructor parses from dotted text into bare method names.
 */
package com.calvevo.agent.extension;

import com.calvevo.agent.extension.exception.ExtensionException;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;

/**
 * extension parameter
 */
public class ExtensionParameter {
    private String attributeName;

    private String targetName;

    private String[] invokeChain;

    private boolean required;

    private MethodMatcher methodMatcher;

    public ExtensionParameter() {
    }

    /**
     * Constrctor.
     */
    public ExtensionParameter(String attributeName, String targetName,
                              String invokeChain, MethodMatcher methodMatcher )
                                      throws ExtensionException {

        this.attributeName = attributeName;
        this.methodMatcher = methodMatcher ;
        this.targetName = targetName;
        this.invokeChain = parseInvokeChain(invokeChain);
    }


    /**
     * Splits the chain on dots and strips the trailing "()" from each part, so
     * "getRequest().getSession()" becomes ["getRequest", "getSession"]. Any part without "()"
     * makes the whole chain fail with ExtensionException. Null or empty text yields null, not an
     * empty array.
     */
    private String[] parseInvokeChain(String invokeChain) throws ExtensionException {

        if ((invokeChain == null) || (invokeChain.length() == 0)) {
            return null;
        }

        String[] methods = invokeChain.split("\\.");
        // Text made only of dots, such as ".", splits into zero parts and also yields null.
        if (methods.length > 0) {
            String[] result = new String[methods.length];
            int index = 0;
            for (String value : methods) {
                if (!value.endsWith("()")) {
                    throw new ExtensionException("ServerExtension invokeChain[" + invokeChain
                            + "] parse error.");
                }
                result[index++] = value.substring(0 ,value.length() - 2);
            }

            return result;
        }

        return null;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public MethodMatcher getMethodMatcher() {
        return methodMatcher;
    }

    public String getTargetName() {
        return targetName;
    }

    public String[] getInvokeChain() {
        return invokeChain;
    }

    @Override
    public String toString() {
        return "ParameterAttribute [attributeName=" + attributeName + ", methodMatcher="
                + methodMatcher + "]";
    }

    public boolean isRequired() {
        return required;
    }
}
