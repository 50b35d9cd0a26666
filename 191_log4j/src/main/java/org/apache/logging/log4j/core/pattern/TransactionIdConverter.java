/*
 * Appends the current Action's transaction id behind a fixed prefix for the T conversion key, on
 * every event and with no enable check. newInstance ignores its options, and getTxId resolves the
 * id through AgentProxy each time format runs.
 */
package org.apache.logging.log4j.core.pattern;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;

@Plugin(name = "TransactionIdConverter", category = "Converter")
@ConverterKeys({"T"})
public class TransactionIdConverter extends LogEventPatternConverter {

    /**
     * Constructor.
     * @param name name of the converter
     * @param style style of the converter
     */
    protected TransactionIdConverter(final String name, final String style) {
        super(name, style);
    }

    public static TransactionIdConverter newInstance(final String[] options) {
        return new TransactionIdConverter("TransactionID", "TransactionID");
    }

    /**
     * {@inheritDoc}
     */
    public void format(LogEvent event, StringBuilder toAppendTo) {
        toAppendTo.append("NBS.TRANSACTIONID:").append(getTxId());
    }

    private static String getTxId() {
        Action action = AgentProxy.getAgent().getAction(false);
        if (null == action) {
            return "N/A";
        } else {
            // Unlike the application id converter, a "0" value is printed as it is. Only a null id
            // or a missing Action yields N/A.
            String txId = ((com.calvevo.api.agent.Action) action).getTransactionId();

            return txId == null?"N/A":txId;
        }

    }

}
