/*
 * Renders a labelled application id for each log event, read from the agent's current action
 * rather than from the event itself.
 */
package ch.qos.logback.classic.pattern;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

public class ApplicationIdConverter extends ClassicConverter {

	@Override
	public String convert(ILoggingEvent iLoggingEvent) {
		return (new StringBuffer("NBS.APPID:").append(
				getApplicationId()).toString());
	}

	private static String getApplicationId() {
		Action action = AgentProxy.getAgent().getAction(false);
		if (null == action) {
			return "N/A";
		}
		String appId = ((com.calvevo.api.agent.Action) action)
				.getApplicationId();
		// A null id and the value "0" both print as N/A, so id "0" yields NBS.APPID:N/A.
		if (appId == null || appId.equals("0")) {
			appId = "N/A";
		}

		return appId;
	}

}
