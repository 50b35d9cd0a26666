/*
 * Wraps a list of parameter type names as a method definition and converts them once, at
 * construction, into a parameter descriptor. A failed conversion is recorded instead of thrown:
 * the descriptor stays null, the error flag is set and the exception message is kept.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.extension.xml.MethodConverterUtility;
import com.calvevo.agent.libs.com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class MethodParameters extends ServerExtensionBean.Method {
    private final String paramDescriptor;
    private final boolean wasError;
    private final String errorMessage;

    /**
     * A null list leaves the inherited parameters unchanged but is still passed to the descriptor
     * conversion.
     */
    public MethodParameters(List<String> parameters) {
        if(null != parameters) {
            List<Type> params = Lists.newArrayListWithCapacity(parameters.size());
            for (String parameter : parameters){
                Type type = new Type();
                type.setValue(parameter);
                params.add(type);
            }
            this.parameters = params;
        }
        String descriptor = null;
        // Starts as failed, and only a conversion that returns normally clears the flag.
        boolean wasError = true;
        String errorMessage = "";
        try {
            descriptor = MethodConverterUtility.paramNamesToParamDescriptor(parameters);
            wasError = false;
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }
        this.paramDescriptor = descriptor;
        this.wasError = wasError;
        this.errorMessage = errorMessage;
    }
    public String getDescriptor() {
        return this.paramDescriptor;
    }
    public boolean isWasError() {
        return this.wasError;
    }
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Turns parameter types into a descriptor. A null list is treated as empty, and a conversion
     * error shows up as a null result.
     */
    public static String getDescriptor(List<ServerExtensionBean.Method.Type> parameters) {
        return new MethodParameters(parameters == null ? new ArrayList<String>() : convertToStringList(parameters)).getDescriptor();
    }
    private static List<String> convertToStringList(List<Type> parameters) {
        List<String> rval = Lists.newArrayListWithCapacity(parameters.size());
        for (Type ptype : parameters){
            rval.add(ptype.getValue());
        }
        return rval;
    }
}
