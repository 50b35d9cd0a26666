/*
 * Forwarding client call with no tracing, which the client interceptor uses when building a traced
 * wrapper fails; start passes the listener and headers on unchanged.
 */
package com.zenbevex.agent.plugin.grpc1101;

import io.grpc.ClientCall;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;

public class PassThroughClientCall extends ForwardingClientCall.SimpleForwardingClientCall {

	public <ReqT, RespT> PassThroughClientCall(ClientCall<ReqT, RespT> call){
		super(call);
	}

	@Override
	public void start(final ClientCall.Listener responseListener, Metadata headers){
		delegate().start(responseListener, headers);
	}
}
