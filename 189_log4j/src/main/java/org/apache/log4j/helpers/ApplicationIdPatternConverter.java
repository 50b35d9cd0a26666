/*
 * Renders a log pattern token as "NBS.APPID:" plus the application id of the current Action from
 * AgentProxy, falling back to "N/A".
 */
package org.apache.log4j.helpers;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import org.apache.log4j.spi.LoggingEvent;

public class ApplicationIdPatternConverter extends PatternConverter{

    @Override
    protected String convert(LoggingEvent event) {
        return new StringBuffer("NBS.APPID:").append(getApplicationId()).toString();
    }

    private static String getApplicationId() {
        Action trans = AgentProxy.getAgent().getAction(false);
        if ( null == trans ) {
            return "N/A";
        }
        String applicationId = trans.getApplicationId();

        // A missing id and the value "0" are treated alike, so both print as N/A.
        if ( applicationId == null || applicationId.equals("0") ) {
            applicationId = "N/A";
        }

        return applicationId;
    }
}
