/*
 * Renders a pattern token carrying the current request id only while
 * AgentProxy.privateApi.checkLogTrackEnable() reports true; otherwise the token is an empty
 * string, not "N/A".
 */
package org.apache.log4j.helpers;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import org.apache.log4j.spi.LoggingEvent;

public class RequestGuidPatternConverter extends PatternConverter{

    @Override
    protected String convert(LoggingEvent event) {
        boolean logTrackEnable = AgentProxy.privateApi.checkLogTrackEnable();
        String requestGuid = "";
        if(logTrackEnable) {
            requestGuid = new StringBuffer("NBS.REQUEST_GUID:").append(getRequestGuid()).toString();
        }
        return requestGuid;
    }

    private static String getRequestGuid() {
        Action trans = AgentProxy.getAgent().getAction(false);
        if ( null == trans ) {
            return "N/A";
        }
        String transactionId = trans.getTransactionId();
        // The transaction id is preferred and the Action's guid is the fallback; N/A appears only
        // when both are null.
        if(transactionId == null) {
            transactionId = trans.getGuid();
        }
        if(transactionId == null) {
            transactionId = "N/A";
        }

        return transactionId;
    }
}
