/*
 * Converts a server extension bean into at most one instrumentation match rule. The bean's shape
 * decides which matcher builder is used. The first method's naming format and either the bean's
 * metric prefix or a default are attached, and the rule gets a fixed priority of 15. Any failure
 * during creation is logged at debug level and leaves the list empty.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.Agent;
import com.calvevo.agent.extension.exception.ExtensionLoadException;
import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.extension.server.builder.ClassWithParametersMatcherBuilder;
import com.calvevo.agent.extension.server.builder.ClassWithReturnMatcherBuilder;
import com.calvevo.agent.extension.server.builder.InterfaceWithParameterMatcherBuilder;
import com.calvevo.agent.extension.server.builder.InterfaceWithReturnMatcherBuilder;
import com.calvevo.agent.extension.server.builder.MethodAnnotationMatcherBuilder;
import com.calvevo.agent.extension.server.exceptions.IllegalServerBeanException;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.rule.MatchRule;
import com.calvevo.agent.inject.rule.RuleFactory;
import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.libs.org.objectweb.asm.Type;
import com.calvevo.agent.util.StringUtils;

import java.util.List;

/**
 * 将ServerExtensionBean转换成Pointcut的工具类
 */
public final class ServerExtensionConversionUtility
{
    /**
     * 根据ServerExtensionBean生成PointCuts
     *
     * @param extensionBean  ServerExtension bean 对象
     * @param custom 是否自定义服务器扩展
     */
    public static List<MatchRule> convertToEnabledPointCuts(final ServerExtensionBean extensionBean,boolean custom,InjectType injectType) throws IllegalServerBeanException
    {
        // A new list is returned even for a null bean, so callers always get a list they can
        // iterate.
        final List<MatchRule> enabledRules = Lists.newArrayList();
        if (extensionBean == null)
        {
            return enabledRules;
        }
        final String defaultMetricPrefix = createDefaultMetricPrefix(extensionBean,custom);
        try
        {
            // Any exception here, including an illegal bean shape or a bean without methods, is
            // caught and logged, and the list stays empty.
            MatchRule pc = createPointCut(extensionBean, defaultMetricPrefix,custom,injectType);
            if(pc != null) {
                    logPointCutCreation(pc);
                    enabledRules.add(pc);
            }
        } catch (Exception e)
        {
            Agent.logger.debug(e, "An error occurred reading in a pointcut in serverExtensionBean {} : {}", extensionBean.getClassName(), e);
        }
        return enabledRules;
    }


    private static String createDefaultMetricPrefix(final ServerExtensionBean bean,boolean custom)
    {
        // Example: when the bean has no prefix, a custom extension gets Custom and a built-in one
        // gets Java. A bean prefix such as HotSpot takes precedence.
        final String defaultMetricPrefix = custom ? "Custom" : "Java";
        // 是否定制,修改Prefix
        String prefix = bean.getMetricPrefix();
        if ((prefix == null) || (prefix.length() == 0))
        {
            prefix = defaultMetricPrefix;
        }
        return prefix;
    }

    private static void logPointCutCreation(MatchRule pc)
    {
        Agent.logger.info("ServerExtension instrumentation point: {} {}", pc.getClassMatcher(), pc.getMethodMatcher() );
    }

    private static MatchRule createPointCut(final ServerExtensionBean serverExtensionBean, final String defaultMetricPrefix, boolean isCustom, InjectType type) throws ExtensionLoadException
    {
        MatcherBuilder factory;
        // The shape checks run in this order, so a bean matching several shapes takes the first.
        // Every builder except the annotation builder receives only the first method.
        if(serverExtensionBean.isClassWithReturnType())
        {
            factory = new ClassWithReturnMatcherBuilder(serverExtensionBean.getClassName().getName(),serverExtensionBean.getClassName().isIncludeSubclasses(),serverExtensionBean.getMethods().get(0));
        }else if(serverExtensionBean.isClassWithParameterType())
        {
            factory = new  ClassWithParametersMatcherBuilder(serverExtensionBean.getClassName().getName(),serverExtensionBean.getMethods().get(0),serverExtensionBean.getClassName().isIncludeSubclasses());
        }else if(serverExtensionBean.isInterfaceWithReturnType() )
        {
            factory = new InterfaceWithReturnMatcherBuilder(serverExtensionBean.getInterfaceName(),serverExtensionBean.getMethods().get(0));
        }else if(serverExtensionBean.isInterfaceWithParametersType()){
            factory =  new InterfaceWithParameterMatcherBuilder(serverExtensionBean.getInterfaceName(),serverExtensionBean.getMethods().get(0));
        }else if(serverExtensionBean.isMethodAnnotationType())
        {
           factory = new MethodAnnotationMatcherBuilder(serverExtensionBean.getMethodAnnotation());
        }else
        {
            // A bean of none of these shapes cannot become a rule; convertToEnabledPointCuts
            // catches this exception.
            throw new ExtensionLoadException("Illegal server extension bean");
        }

        String  namingFormat = null;
        List<ServerExtensionBean.Method>  methodList = serverExtensionBean.getMethods();
        // Only the first method's naming format is used, which fits the single method the builders
        // receive.
        if(methodList != null && methodList.size() > 0)
        {
            namingFormat =  methodList.get(0).getNamingFormat();
        }
        // The builder supplies the class and method matchers and the parameter and return
        // attributes; the other settings come from the bean and the arguments.
        return RuleFactory.createServerRule(serverExtensionBean,factory.classMatcher(),factory.methodMatcher()).metricPrefix(defaultMetricPrefix)
                .parameterAttributes(factory.parameterAttribute()).custom(isCustom).priority(15).actionStartPoint(serverExtensionBean.getOptions().isActionStartPoint()).returnAttributes(factory.returnAttribute())
                .injectType(type).namingFormat(namingFormat).build();
    }

    /**
     * Uses the interface name when one is set and the class name otherwise. For example, interface
     * a.B with method run gives a.B.run.
     */
    private static String buildMethodDesc(ServerExtensionBean extensionBean, ServerExtensionBean.Method method)
    {
        String className = extensionBean.getClassName().getName();
        if(! StringUtils.isEmpty(extensionBean.getInterfaceName()))
        {
            className = extensionBean.getInterfaceName();
        }
        return  className+ "."+ method.getName();
    }


    /**
     * 判断方法返回类型是否有效
     * @param type 返回类型
     * @return 是否有效
     */
    public static boolean isReturnTypeOkay(final Type type)
    {
        // Arrays are unwrapped to their element type, so String[][] is accepted while int[] is
        // not; only object types pass.
        if (type.getSort() == Type.ARRAY)
            return isReturnTypeOkay(type.getElementType());
        else
            return (type.getSort() == Type.OBJECT);
    }


    public static String getClassName(ServerExtensionBean extensionBean)
    {
        // The class name takes precedence over the interface name. Both are trimmed, and null
        // means neither is set.
        if(extensionBean.getClassName() != null)
        {
            return extensionBean.getClassName().getName().trim();
        }else if(extensionBean.getInterfaceName() != null)
        {
            return extensionBean.getInterfaceName().trim();
        }
        return null;
    }

}
