/*
 * Prefixes an event's message and formatted message with a bracketed application id and request
 * identifier from the agent's current action, followed by the result of Inspecter.callOriginal().
 */
package ch.qos.logback.classic.spi;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class LoggingEvent implements ILoggingEvent {

	public String getMessage() {
		StringBuffer sb = new StringBuffer();
		sb.append(getApplictionId());
		sb.append(getRequestGuid());
		sb.append((Object) Inspecter.callOriginal());
		return sb.toString();
	}

	public String getFormattedMessage() {
		StringBuffer sb = new StringBuffer();
		sb.append(getApplictionId());
		sb.append(getRequestGuid());
		sb.append((Object) Inspecter.callOriginal());
		return sb.toString();
	}

	/**
	 * With no action this returns "", but a null or "0" id still yields "[NBS.APPID:] "; id 42
	 * gives "[NBS.APPID:42] ".
	 */
	private static String getApplictionId() {
		Action action = AgentProxy.getAgent().getAction(false);
		if (action == null)
			return "";
		String id = action.getApplicationId();
		if (id == null || id.equals("0"))
			id = "";
		return (new StringBuffer("[NBS.APPID:").append(id).append("] ")
				.toString());
	}

	private static String getRequestGuid() {
		boolean flag= AgentProxy.privateApi.checkLogTrackEnable();

		Action action = AgentProxy.getAgent().getAction(false);
		String guid = "";
		// A prefix needs both a live action and enabled tracking; a null transaction id falls back
		// to the guid, and if both are null nothing is added.
		if (action != null && flag) {
			guid = action.getTransactionId();
			if (guid == null) {
				guid = action.getGuid();
			}
			if (guid == null) {
				guid = "";
			} else {
				guid = (new StringBuffer("[NBS.REQUEST_GUID:").append(guid)).toString()+"]";
			}
		}
		return guid;
	}

}
