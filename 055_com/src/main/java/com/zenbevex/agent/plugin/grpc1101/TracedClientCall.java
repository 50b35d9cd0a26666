/*
 * Unary counterpart of the streaming wrapper. On start it names the current action after the
 * method, marks it a web action, writes outbound tracing headers via ClientOutHeaders, and reports
 * the call as external with its URI and procedure. It then starts the real call with
 * TracedListener, which wraps the caller's listener directly rather than through a forwarding
 * class. That listener links the action's token on messages and links and expires it on close.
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
import io.grpc.Metadata;
import io.grpc.Status;

public class TracedClientCall extends ForwardingClientCall.SimpleForwardingClientCall {
	private final String host;
	private final String procedureName;
	private final String fullMethodName;

	public TracedClientCall(ClientCall call, String host, String fullMethodName){
		super(call);
		this.host = host;
		this.fullMethodName = fullMethodName;
		// E.g. "pkg.Svc/GetUser" gives procedure "getUser".
		String s = fullMethodName.substring(fullMethodName.lastIndexOf("/") +1);
		this.procedureName = s.substring(0, 1).toLowerCase() + s.substring(1);
	}

	@Override
	public void start(ClientCall.Listener responseListener, Metadata headers) {

		Action action = AgentProxy.getAgent().getAction();
		try {
			action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "GRPCClient", fullMethodName);

			/** designate current action as a Web action type */
			action.convertToWebAction();

			action.getTransactionState().processOutRequestHeaders(new ClientOutHeaders(headers));

			AgentProxy.getAgent().getTracedMethod().reportAsExternal(HttpParameters
					.library("GRPC")
					.uri(ExternalUrl.build(host, fullMethodName))
					.procedure(procedureName)
					.noInboundHeaders()
					.build()
			);
		} catch ( Throwable e) {
			// A reporting failure is logged, and the real call still starts below.
			AgentProxy.getAgent().getLogger().warning("Failed to generate grpc external data.", e );
		}

		// The token is read outside the try, from the action captured at the top of start.
		TracedListener listener = new TracedListener(responseListener, action.getToken());
		delegate().start(listener, headers);
	}

	/**
	 * Implements all four listener callbacks, each forwarding to the caller's listener, with
	 * tracing added to onMessage and onClose.
	 */
	public  class TracedListener <T> extends ClientCall.Listener<T>{
		private ClientCall.Listener listener;
		private Token              token;

		public TracedListener(io.grpc.ClientCall.Listener responseListener, Token token) {
			this.listener = responseListener;
			this.token = token;
		}

		@Override
		public void onHeaders(Metadata headers) {
			listener.onHeaders(headers);
		}

		@Override
		public void onMessage(T message) {
			try {
				AgentProxy.getAgent().getAction();
				// A link failure is logged at debug level only, so the message is still delivered.
				token.link();
			} catch (Throwable e) {
				AgentProxy.getAgent().getLogger().debug(e, "Failed to link ClientListener onMessage");
			}
			try{
				listener.onMessage(message);
			}catch (RuntimeException e){
				CalveVo.noticeError(e);
				throw e;
			}
		}

		@Override
		public void onClose(Status status, Metadata trailers) {
			try {
				Action curAction = AgentProxy.getAgent().getAction();
				if(curAction != null){
					token.linkAndExpire();
					// Once the token is linked and expired at close it is set to null.
					token = null;
				}
			} catch (Throwable e) {
				AgentProxy.getAgent().getLogger().debug(e, "Failed to link ClientListener onClose");
			}
			try {
				if (!status.isOk()) {
					// Unlike the streaming wrapper, the external error is reported here without a
					// metric name map.
					CalveVo.noticeExternalError(status.asException());
				}
			}catch (Throwable e) {
				AgentProxy.getAgent().getLogger().debug(e, "Failed to noticeExternalError ClientListener");
			}
			try{
				// The caller's onClose runs last; its runtime exceptions are reported to the agent
				// and rethrown.
				listener.onClose(status, trailers);
			}catch (RuntimeException e){
				CalveVo.noticeError(e);
				throw e;
			}
		}

		@Override
		public void onReady() {
			listener.onReady();
		}
	}
}
