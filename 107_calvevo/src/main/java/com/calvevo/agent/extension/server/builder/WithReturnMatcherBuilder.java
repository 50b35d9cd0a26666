/*
 * Matches methods by return type, taken from the method entry's return type value, and reports
 * only return-value attributes.
 */
package com.calvevo.agent.extension.server.builder;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.extension.server.ServerExtensionConversionUtility;
import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.extension.server.exceptions.ReturnTypeNotFoundException;
import com.calvevo.agent.extension.xml.MethodConverterUtility;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.matcher.methods.ReturnTypeMatcher;
import com.calvevo.agent.libs.org.objectweb.asm.Type;
import com.calvevo.agent.util.types.TypeUtility;

import java.util.ArrayList;
import java.util.List;

public abstract class WithReturnMatcherBuilder extends WithMethodMatcherBuilder {
  public WithReturnMatcherBuilder(String type, ServerExtensionBean.Method method) {
    // The return type value is read here, so the method entry and its return type must be
    // non-null.
    super(type, method, method.getReturnType().getValue());
  }

  @Override
  public MethodMatcher methodMatcher() {
    // Primitive names go to TypeUtility for their byte form and skip the check below.
    if (TypeUtility.isPrimitiveType(returnType)) {
      return new ReturnTypeMatcher(TypeUtility.convertToByteType(returnType));
    }

    Type returnTypeObject = null;
    if (returnType.contains("[]")) {
      returnTypeObject = Type.getObjectType(MethodConverterUtility.convertParamToDescriptorFormat(returnType));
    } else {
      // Non-array names become internal form, for example "java.util.List" becomes
      // "java/util/List"; the escape makes only literal dots match.
      returnTypeObject = Type.getObjectType(returnType.replaceAll("\\.", "/"));
    }

    // Also reached during construction whenever a parameter or return attribute name is set,
    // because the base builds attributes through methodMatcher().
    if (!ServerExtensionConversionUtility.isReturnTypeOkay(returnTypeObject)) {

      throw new ReturnTypeNotFoundException("The return type '" + returnTypeObject.getClassName() + "' is not "
          + "valid.  Primitive types are not allowed.");
    }

    return new ReturnTypeMatcher(returnTypeObject);
  }

  @Override
  public final List<ExtensionParameter> returnAttribute() {
    return reportedReturn;
  }

  @Override
  public final List<ParameterAttribute> parameterAttribute() {
    // A fresh empty list each call; the parameter list built by the base is not exposed here.
    return new ArrayList<ParameterAttribute>();
  }
}
