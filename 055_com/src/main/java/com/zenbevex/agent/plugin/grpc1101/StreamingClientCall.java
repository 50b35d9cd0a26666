/*
 * Wraps a non-unary gRPC client call so the current agent action records it as an external call.
 * On start it names the action after the full method name, marks it a web action, lets the
 * transaction state write outbound headers into the request metadata, and reports the external URI
 * and procedure. It then starts the real call with TracedCallListener, which carries the action's
 * token. The listener links the token on each message and links and expires it on close. It
 * reports non-OK statuses as external errors, tagged with a metric name built from the URI.
 */
package com.zenbevex.agent.plugin.grpc1101;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.datastore.HttpParameters;

import io.grpc.ClientCall;
import io.grpc.ForwardingClientCall;
import io.grpc.ForwardingClientCallListener;
import io.grpc.Metadata;
import io.grpc.Status;

import java.util.HashMap;
import java.util.Map;

public class StreamingClientCall extends ForwardingClientCall.SimpleForwardingClientCall {
	private final String host;
	private final String procedureName;
	private final String fullMethodName;

	protected StreamingClientCall(ClientCall call, String host, String fullMethodName){
		super(call);
		this.fullMethodName = fullMethodName;
		this.host = host;
		// The method part after the last slash, with its first letter lowercased, e.g.
		// "pkg.Svc/ListItems" gives "listItems".
		String s = fullMethodName.substring(fullMethodName.lastIndexOf("/") +1);
		this.procedureName = s.substring(0, 1).toLowerCase() + s.substring(1);
	}

	@Override
	public void start(ClientCall.Listener responseListener, Metadata headers) {

		Action action = AgentProxy.getAgent().getAction();
		// Declared outside the try so the listener can reuse the same URI for its error metric
		// name.
		String externalUrl = null;
		try {
			externalUrl = ExternalUrl.build(host, fullMethodName);
			AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "GRPCClient", fullMethodName);

			/** designate current action as a Web action type */
			AgentProxy.getAgent().getAction().convertToWebAction();

			action.getTransactionState().processOutRequestHeaders(new ClientOutHeaders(headers));

			AgentProxy.getAgent().getTracedMethod().reportAsExternal(HttpParameters
					.library("GRPC")
					.uri(externalUrl)
					.procedure(procedureName)
					.noInboundHeaders()
					.build()
			);
		} catch ( Throwable e) {
			AgentProxy.getAgent().getLogger().warning("Failed to parse external header." , e);
		}

		// The token comes from the action read at the top of start, so later callbacks link back
		// to that action.
		delegate().start(new TracedCallListener(responseListener, externalUrl, action.getToken()), headers);
	}


	/**
	 * Forwards the caller's listener callbacks and adds token linking and error reporting around
	 * messages and close.
	 */
	public class TracedCallListener extends ForwardingClientCallListener.SimpleForwardingClientCallListener {
		private Token              token;
		private String             externalUrl;

		protected TracedCallListener(ClientCall.Listener delegate, String externalUrl, Token token) {
			super(delegate);
			this.externalUrl = externalUrl;
			this.token = token;
		}

		@Override
		public void onReady() {
			super.onReady();
		}

		@Override
		public void onMessage(Object message) {

			try {
				AgentProxy.getAgent().getAction();
				// A link failure is only logged at debug level, so the caller's listener still
				// receives the message.
				token.link();
			} catch (Throwable e) {
				AgentProxy.getAgent().getLogger().debug(e, "Failed to link ClientListener onMessage");
			}
			try{
				delegate().onMessage(message);
			}catch (RuntimeException e){
				CalveVo.noticeError(e);
				throw e;
			}
		}

		@Override
		public void onClose(Status status, Metadata trailers) {
			try {
				Action curAction = AgentProxy.getAgent().getAction();
				// Once the token is linked and expired at close it is set to null.
				if(curAction != null){
					token.linkAndExpire();
					token = null;
				}
			} catch (Throwable e) {
				AgentProxy.getAgent().getLogger().debug(e, "Failed to link ClientListener onClose");
			}

			try {
				if (!status.isOk()) {
					Map map = new HashMap();
					// For a failed status the metric name is External/<uri>/GRPC, e.g.
					// "External/grpc:%2F%2Fh%2Fpkg.Svc%2FList/GRPC".
					map.put("metricName", "External/"+externalUrl+"/GRPC");
					CalveVo.noticeExternalError(status.asException(), map);
				}
			}catch (Throwable e) {
				AgentProxy.getAgent().getLogger().debug(e, "Failed to noticeExternalError ClientListener");
			}
			try{
				// The caller's listener is closed last, after linking and error reporting; its
				// runtime exceptions are reported to the agent and rethrown.
				delegate().onClose(status, trailers);
			}catch (RuntimeException e){
				CalveVo.noticeError(e);
				throw e;
			}
		}
	}
}
