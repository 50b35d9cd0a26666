/*
 * Prepends bracketed application id and request identifier tags to a message's text, in both
 * getFormattedMessage and getFormat, ahead of the value Inspecter supplies for that call. Each
 * lookup queries AgentProxy for the current Action on every call, so the tags reflect the context
 * present when the text is built, not when the message was created.
 */
package org.apache.logging.log4j.message;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class SimpleMessage implements Message{
    public String getFormattedMessage() {

        //applicationId
        //requestGuid
        //original message

        StringBuffer sb = new StringBuffer();
        sb.append(getApplicationId());
        sb.append(getRequestGuid());
        // The tags come first, as in "[NBS_APPID:7] [NBS.REQUEST_GUID:abc]hello". The guid tag has
        // no trailing space, so it runs straight into the text.
        sb.append((Object)Inspecter.callOriginal());

        return sb.toString();
    }

    public String getFormat() {
        StringBuffer sb = new StringBuffer();
        sb.append(getApplicationId());
        sb.append(getRequestGuid());
        sb.append((Object)Inspecter.callOriginal());
        return sb.toString();
    }


    private static String getTxId() {
        Action transaction = AgentProxy.getAgent().getAction(false);
        if (null == transaction) {
            return "";
        } else {
            String txId = transaction.getTransactionId();
            return txId==null?"":new StringBuilder("[NBS_TRANSACTIONID:").append(txId).append("] ").toString();
        }

    }

    private static String getApplicationId() {
        Action action = AgentProxy.getAgent().getAction(false);
        if (action == null) {
            return "";
        } else {
            String appId = action.getApplicationId();

            // Unlike the converter, a null or "0" id still produces the tag, just with an empty
            // value, as in "[NBS_APPID:] ". Only a missing Action drops it.
            if (appId == null || appId.equals("0")) {
                appId = "";
            }

            return new StringBuffer("[NBS_APPID:").append(appId).append("] ").toString();
        }

    }

    private static String getRequestGuid() {
        boolean enabled = AgentProxy.privateApi.checkLogTrackEnable();
        Action action = AgentProxy.getAgent().getAction(false);
        // A disabled tracking flag or a missing Action drops the tag entirely. Otherwise the
        // transaction id is preferred over the guid, as in RequestGuidConverter.
        if (action == null || !enabled) {
            return "";
        } else {

            String guid = action.getTransactionId();
            if(guid == null)
                guid = action.getGuid();
            return guid == null?"":new StringBuffer("[NBS.REQUEST_GUID:").append(guid).append("]").toString();
        }

    }

}
