/*
 * Matches a configured class, exactly or with its subclasses, and selects its methods by return
 * type through the inherited return-type matcher.
 */
package com.calvevo.agent.extension.server.builder;

import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.inject.matcher.classes.SubclassMatcher;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.classes.ExactClassMatcher;

public class ClassWithReturnMatcherBuilder extends WithReturnMatcherBuilder {
    private final boolean includeSubClass;

    /**
     * Unlike the parameters variant, the subclass flag comes second here, before the method entry.
     */
    public ClassWithReturnMatcherBuilder(String className, boolean includeSubClass, ServerExtensionBean.Method method) {
        super(className, method);
        this.includeSubClass = includeSubClass;
    }

    @Override
    public ClassMatcher classMatcher() {
        // type holds the class name given to the constructor.
        if (includeSubClass) {
            return new SubclassMatcher(type, false);
        } else {
            return new ExactClassMatcher(type);
        }
    }
}
