/*
 * Reports outgoing Axis2 client calls to the agent as external HTTP calls. The target address and
 * the operation name go into a synthetic URL, and that URL supplies the protocol, host, port and
 * URI for the report. Any failure is only logged at debug level, so the client call itself is
 * never interrupted.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.datastore.HttpParameters;

import java.net.URL;

import org.apache.axis2.client.OperationClient;

public class OperationClientReporter {
	/**
	 * Reports an outgoing operation client call as an external call.
	 */
	public static void reportExternalCall(OperationClient client) {
		try {
			String action = Axis2Utils.getOperationName(client);

			String address = client.getOptions().getTo().getAddress();

			String operationName = "";

			if (address != null) {

				StringBuilder callPath = new StringBuilder();
				String callHostPathPrefix = "http://UnknownHost/";
				if (address.contains("//")) {
					callHostPathPrefix = address.substring(0, address.indexOf("/", address.indexOf("//") + 2) + 1);
				}
				callPath.append(callHostPathPrefix);

				if (address.endsWith("/")) {
					address = address.substring(0, address.length() - 1);
				}
				// The last path segment becomes the operation name, for example "Calc", after any
				// trailing slash has been dropped.
				int indexOf = address.lastIndexOf("/");
				if (indexOf != -1) {
					operationName = address.substring(indexOf + 1);
				}
				String callPathSuffix = "";
				if (action != null && action.contains(":")) {
					callPathSuffix = action.substring(action.lastIndexOf(":"), action.length() - 1);
				} else {
					callPathSuffix = new String(action);
				}
				callPath.append(operationName).append(".").append(callPathSuffix);
				try {
					URL url = new URL(callPath.toString());
					TracedMethod method = AgentProxy.getAgent().getTracedMethod();
					// The URI repeats the suffix after the path, giving "/Calc.<suffix>/<suffix>".
					String urix = new StringBuilder(url.getPath()).append("/").append(callPathSuffix).toString();
					// With no current traced method, nothing is reported.
					if (method != null) {
						method.reportAsExternal(
								HttpParameters.vendor("Axis2").protocol(url.getProtocol()).instance(url.getHost(), url.getPort())
										.uri(urix).noInboundHeaders().build());
					}
				} catch (Throwable t) {
					CalveVo.getAgent().getLogger().debug(t, "Axis2 OperationClientUtil reportExternal error: {}", t);
				}
			}
		} catch (Throwable ex) {
			AgentProxy.getAgent().getLogger().debug(ex, "Axis2: OperationClient.execute occured exception: {}", ex.getMessage());
		}
	}
}
