/*
 * Appends a request identifier for the current Action to log events for the R conversion key, but
 * only while AgentProxy's private API reports log tracking as enabled. newInstance builds the
 * converter. format checks that flag on every event and then calls getRequestGuid.
 */
package org.apache.logging.log4j.core.pattern;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;

@Plugin(name = "RequestGuidConverter", category = "Converter")
@ConverterKeys({"R"})
public class RequestGuidConverter extends LogEventPatternConverter {
    /**
     * Constructor.
     *
     * @param name  name of the converter
     * @param style style of the converter
     */
    protected RequestGuidConverter(final String name, final String style) {
        super(name, style);
    }

    @Override
    public void format(final LogEvent logEvent, final StringBuilder stringBuilder) {
        boolean enabled = AgentProxy.privateApi.checkLogTrackEnable();
        if(enabled){
       		stringBuilder.append("NBS.REQUEST_GUID:").append(getRequestGuid());
        }else {
            // When tracking is off, nothing visible is written, so that pattern position stays
            // empty instead of showing N/A.
            stringBuilder.append("");
        }

    }

    public static RequestGuidConverter newInstance(final String[] options) {
        return new RequestGuidConverter("RequestGuid", "RequestGuid");
    }


    private static String getRequestGuid() {
        Action action = AgentProxy.getAgent().getAction(false);
        if (null == action) {
            return "N/A";
        } else {

            // The transaction id takes precedence. For example, an Action with a null transaction
            // id and guid g1 prints g1, and one with both null prints N/A.
            String guid = action.getTransactionId();
            if(guid == null)
                guid = action.getGuid();
            return guid == null?"N/A":guid;
        }

    }
}
