/*
 * Adapts a single server extension bean into an extension result whose instrumentation rules come
 * from the conversion utility. The extension always reports itself as enabled, with no version and
 * no JMX configuration.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.config.JmxConfig;
import com.calvevo.agent.extension.ExtensionResult;
import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.extension.server.exceptions.IllegalServerBeanException;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.rule.MatchRule;
import com.calvevo.agent.libs.com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;

public class ServerExtension extends ExtensionResult {
    /**
     * The bean this extension describes; it is converted again on each call to
     * getInstrumentationMatchers.
     */
    private final ServerExtensionBean serverExtensionBean;


    /**
     * The custom flag goes to the parent class and is read back through isCustom when rules are
     * converted.
     */
    public ServerExtension(ClassLoader bundleClassLoader, String name, ServerExtensionBean serverExtensionBean,boolean custom)
    {
        super(bundleClassLoader, name, custom);
        this.serverExtensionBean=  serverExtensionBean;
    }
    @Override
    public boolean isEnabled() {
        return  true;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public double getVersionNumber() {
        return 0;
    }

    @Override
    public Collection<JmxConfig> getJmxConfig() {
        return Lists.newArrayList();
    }

    @Override
    public String toString() {
        return  "ServerExtension "+  getName();
    }

    @Override
    public Collection<MatchRule> getInstrumentationMatchers() {
       if(isEnabled()){
           try {
             // A bean with no inject type is treated as a server injection, and an illegal bean
             // yields an empty rule list instead of an exception.
             return   ServerExtensionConversionUtility.convertToEnabledPointCuts(serverExtensionBean,isCustom(),serverExtensionBean.getInjectType() == null ? InjectType.SERVER : serverExtensionBean.getInjectType());
           } catch (IllegalServerBeanException e) {
              return   Collections.emptyList();
           }
       }else{
           return Collections.emptyList();
       }
    }
}
