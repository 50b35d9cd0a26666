/*
 * Renders a labelled request identifier for a log event when log tracking is enabled, taking it
 * from the agent's current action.
 */
package ch.qos.logback.classic.pattern;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

public class RequestGuidConverter extends ClassicConverter {

	@Override
	public String convert(ILoggingEvent iLoggingEvent) {

		boolean flag = AgentProxy.privateApi.checkLogTrackEnable();
		// When tracking is off the converter emits an empty string, with no label.
		String guid = "";
		if (flag) {
			guid = (new StringBuffer("NBS.REQUEST_GUID:").append(
					getRequestGuid()).toString());
		}
		return guid;
	}

	private static String getRequestGuid() {
		Action action = AgentProxy.getAgent().getAction(false);
		if (null == action) {
			return "N/A";
		}
		// The transaction id takes precedence, the action's guid is the fallback, and N/A is used
		// only if both are null.
		String guid = action.getTransactionId();
		if (guid == null) {
			guid = action.getGuid();
		}
		if (guid == null) {
			guid = "N/A";
		}
		return guid;
	}
}
