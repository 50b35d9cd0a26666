/*
 * Supplies Log4j 2 layouts with the current application ID: format writes a fixed "NBS.APPID:"
 * label and then the ID from the agent's current action, and getApplicationId returns "N/A" when
 * there is no action or the ID is null or "0".
 */
package com.brasatia.converter;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.pattern.ConverterKeys;
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter;

/**
 * Log4j 2.x 的网关ID的日志手动注入插件
 * @remark 用户可以通过pattern自定义字段%A 注入日志中
 */
@Plugin(name = "ApplicationIdConverter", category = "Converter")
@ConverterKeys({"A"})
public class ApplicationIdConverter extends LogEventPatternConverter {

    protected ApplicationIdConverter(String name,String style) {
        super(name,style);
    }

    // Log4j creates the converter through this static factory; the pattern options are ignored, so
    // each instance gets the same name and style.
    public static ApplicationIdConverter newInstance(String[] options) {
        return new ApplicationIdConverter("ApplicationID","ApplicationID");
    }


    public void format(LogEvent event,StringBuilder toAppendTo){
        toAppendTo.append("NBS.APPID:").append(getApplicationId());
    }

    private static String getApplicationId() {
        Action action = AgentProxy.getAgent().getAction(false);

        if(null == action){
            return "N/A";
        }

        String applicationId = ((com.calvevo.api.agent.Action)action).getApplicationId();

        // "0" counts as a missing ID, so the output reads "NBS.APPID:N/A" rather than
        // "NBS.APPID:0".
        if (applicationId == null || applicationId.equals("0")) {
            applicationId = "N/A";
        }

        return applicationId;
    }
}
