/*
 * Prefixes bracketed application-id and request-id tags to the text returned by both getMessage
 * and getRenderedMessage, then appends the value from Inspecter.callOriginal(). Each helper looks
 * up the current Action through AgentProxy on its own and returns an empty string when there is no
 * current Action, so such events get no tags. getMessage returns a String in every case.
 */
package org.apache.log4j.spi;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.Serializable;

@Inspect
public class LoggingEvent implements Serializable {
    /**
     * Example: with application id 42, transaction id t1, log tracking on and "hi" as the
     * Inspecter.callOriginal() value, the result is "[NBS.APPID:42][NBS.REQUEST_GUID:t1]hi".
     */
    public Object getMessage() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClientApplicationId());
        sb.append(getRequestGuid());
        // the original message follows the agent prefixes
        sb.append((Object)Inspecter.callOriginal());

        return sb.toString();
    }

    public String getRenderedMessage() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClientApplicationId());
        sb.append(getRequestGuid());
        sb.append((Object)Inspecter.callOriginal());

        return sb.toString();
    }

    private static String getTxId() {
        Action trans = AgentProxy.getAgent().getAction(false);
        if ( null == trans ) {
            return "";
        }
        String transactionId = trans.getTransactionId();

        if ( transactionId == null ) {
            return  "";
        } else {
            return  new StringBuffer("[NBS.TRANSACTIONID:").append(transactionId).append("]").toString();
        }
    }

    private static String getClientApplicationId() {
        Action trans = AgentProxy.getAgent().getAction(false);
        if ( null == trans ) {
            return "";
        }
        String applicationId = trans.getApplicationId();

        // Unlike the converters, a missing or "0" id still emits the tag, with an empty value:
        // "[NBS.APPID:]".
        if ( applicationId == null || applicationId.equals("0") ) {
            applicationId = "";
        }

        return new StringBuffer("[NBS.APPID:").append(applicationId).append("]").toString();
    }

    private static String getRequestGuid() {
        boolean logTrackEnable = AgentProxy.privateApi.checkLogTrackEnable();
        Action trans = AgentProxy.getAgent().getAction(false);
        if ( null == trans  || !logTrackEnable) {
            return "";
        }
        String transactionId = trans.getTransactionId();
        if(transactionId == null) {
            transactionId = trans.getGuid();
        }

        if ( transactionId == null ) {
            return  "";
        } else {
            return  new StringBuffer("[NBS.REQUEST_GUID:").append(transactionId).append("]").toString();
        }
    }
}
