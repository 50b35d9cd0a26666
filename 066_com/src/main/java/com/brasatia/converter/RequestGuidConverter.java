/*
 * Supplies Log4j 2 layouts with a request identifier from the agent. format asks the agent's
 * private API whether log tracking is on, and only then writes "NBS.REQUEST_GUID:" and the ID.
 * getRequestGuid uses the action's transaction ID first, then its GUID, and falls back to "N/A".
 * The flag is read again for every event, not cached.
 */
package com.brasatia.converter;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.pattern.ConverterKeys;
import org.apache.logging.log4j.core.pattern.LogEventPatternConverter;

/**
 * Log4j 2.x 的REQUEST_GUID的日志手动注入插件
 * @remark 用户可以通过pattern自定义字段%R 注入日志中
 */
@Plugin(name = "RequestGuidConverter", category = "Converter")
@ConverterKeys({"R"})

public class RequestGuidConverter extends LogEventPatternConverter {

    protected RequestGuidConverter(String name,String style) {
        super(name,style);
    }

    public void format(LogEvent logEvent,StringBuilder stringBuilder) {

        boolean enabled = AgentProxy.privateApi.checkLogTrackEnable();
        if(enabled)
            stringBuilder.append("NBS.REQUEST_GUID:").append(getRequestGuid());
        else
            stringBuilder.append("");
    }

    public static RequestGuidConverter newInstance(String[] options) {
        return new RequestGuidConverter("RequestGuid","RequestGuid");
    }

    private static String getRequestGuid() {
        Action action = AgentProxy.getAgent().getAction(false);

        if(null == action){
            return "N/A";
        }

        String guid = action.getTransactionId();

        if (null == guid){
            guid = action.getGuid();
        }
        if (null == guid) {
            guid = "N/A";
        }

        return guid;
    }
}
