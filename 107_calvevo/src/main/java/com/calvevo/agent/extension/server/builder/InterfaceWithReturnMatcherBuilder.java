/*
 * Selects classes through an InterfaceMatcher on the configured interface name and methods by
 * declared return type; only return-value attributes are reported, never parameters.
 */
package com.calvevo.agent.extension.server.builder;

import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.classes.InterfaceMatcher;

public class InterfaceWithReturnMatcherBuilder extends WithReturnMatcherBuilder {

    public InterfaceWithReturnMatcherBuilder(String interfaceName, ServerExtensionBean.Method method) {
        super(interfaceName, method);
    }

    @Override
    public ClassMatcher classMatcher() {
        return new InterfaceMatcher(type);
    }

}
