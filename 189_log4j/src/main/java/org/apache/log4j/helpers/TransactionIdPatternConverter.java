/*
 * Renders a pattern token as "NBS.TRANSACTIONID:" plus the current Action's transaction id, or
 * "N/A" when there is no Action or no id.
 */
package org.apache.log4j.helpers;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import org.apache.log4j.spi.LoggingEvent;

public class TransactionIdPatternConverter extends PatternConverter {

    @Override
    protected String convert(LoggingEvent event) {
        return "NBS.TRANSACTIONID:" + getTxId();
    }

    private static String getTxId() {
        Action trans = AgentProxy.getAgent().getAction(false);
        if ( null == trans ) {
            return "N/A";
        }
        // Unlike the request-guid converter, there is no guid fallback and no log-track check
        // here.
        String transactionId = trans.getTransactionId();

        if ( transactionId == null ) {
            transactionId = "N/A";
        }

        return transactionId;
    }
}
