/*
 * Builds matchers that select methods carrying a given annotation, paired with an annotation class
 * matcher created without arguments, and records no parameters or return values.
 */
package com.calvevo.agent.extension.server.builder;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.extension.server.MatcherBuilder;
import com.calvevo.agent.inject.matcher.classes.AnnotationClassMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.methods.AnnotationMethodMatcher;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.libs.org.objectweb.asm.Type;

import java.util.ArrayList;
import java.util.List;

public class MethodAnnotationMatcherBuilder implements MatcherBuilder {
  private final Type annotationName;


  public MethodAnnotationMatcherBuilder(String annotationName) {
    // Converts the dotted name to internal form, for example "com.example.Traced" becomes the
    // object type "com/example/Traced".
    this.annotationName = Type.getObjectType(annotationName.replace('.', '/'));
  }

  @Override
  public ClassMatcher classMatcher() {
    return new AnnotationClassMatcher();
  }

  @Override
  public List<ParameterAttribute> parameterAttribute() {
    return new ArrayList<ParameterAttribute>();
  }

  @Override
  public List<ExtensionParameter> returnAttribute() {
    return new ArrayList<ExtensionParameter>();
  }

  @Override
  public MethodMatcher methodMatcher() {
    return new AnnotationMethodMatcher(annotationName);
  }

}
