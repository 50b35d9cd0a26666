/*
 * Renders the current action's transaction id with a label for each log event; unlike the request
 * converter, it makes no tracking check.
 */
package ch.qos.logback.classic.pattern;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

/**
 * This class is to get the transaction id for logback.
 */

public class TransactionIdConverter extends ClassicConverter {

	@Override
	public String convert(ILoggingEvent logEvent) {

		return (new StringBuffer("NBS.TRANSACTIONID:").append(getTxId())
				.toString());
	}

	private static String getTxId() {
		Action action = AgentProxy.getAgent().getAction(false);
		if (null == action) {
			return "N/A";
		}
		String txId = ((com.calvevo.api.agent.Action) action)
				.getTransactionId();
		// There is no guid fallback here, so a null transaction id prints N/A.
		if (txId == null) {
			txId = "N/A";
		}
		return txId;
	}

}
