/*
 * Server interceptor that opens tracing for each incoming gRPC call. It copies the request's text
 * metadata into a map, hands it to the current agent action as inbound headers, names the action
 * after the full method name, and wraps the handler's listener in TracedServerCallListener. That
 * listener carries the action's token into later callbacks. It links the token before message,
 * half-close and complete handling when an action is current. It reads response metadata from the
 * transaction state and expires the token when the call completes or is cancelled.
 */
package com.zenbevex.agent.plugin.grpc1101;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Token;

import io.grpc.ForwardingServerCall;
import io.grpc.ForwardingServerCallListener;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;

import java.util.HashMap;
import java.util.Map;

public class GrpcServerInterceptor implements ServerInterceptor{

    @Override
    public <ReqT, RespT> ServerCall.Listener<ReqT> interceptCall(final ServerCall<ReqT, RespT> call, final Metadata headers, ServerCallHandler<ReqT, RespT> next) {
        Map<String, String> map = new HashMap<String, String>() ;
        for(String key : headers.keys()){
            // Keys ending in -bin hold binary values, and Metadata.Key.of rejects such names with
            // the ASCII marshaller, so they are left out of the map.
            if(!key.endsWith("-bin")){
                String caseSensitiveKey = key ;
                String headerValue = headers.get(Metadata.Key.of(caseSensitiveKey, Metadata.ASCII_STRING_MARSHALLER)) ;
                map.put(caseSensitiveKey, headerValue);
            }
        }

        Action action = AgentProxy.getAgent().getAction();
        ServerInHeaders inHeaders = new ServerInHeaders(map);
        // The action reads inbound headers through ServerInHeaders, which normalizes lookup names
        // the same way these keys were stored.
        action.provideHeaders(inHeaders);

        final String methodName = call.getMethodDescriptor().getFullMethodName();
        // Full method names have the form service/method, so everything before the last slash is
        // the service, e.g. "pkg.Svc/Get" gives "pkg.Svc".
        final String serviceName = methodName.substring(0,  methodName.lastIndexOf("/"));
        action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "GRPCServer", methodName);

        try{
            // The wrapped call only delegates sendHeaders, so toward the handler it behaves as the
            // original call.
            ServerCall.Listener<ReqT> listener = next.startCall(new ForwardingServerCall.SimpleForwardingServerCall(call) {
                public void sendHeaders(Metadata responseHeaders) {
                    delegate().sendHeaders(responseHeaders);
                }
            }, headers);

            // The token is taken now, while the starting action is current, because gRPC can run
            // the listener callbacks later and on other threads.
            return new TracedServerCallListener(listener, action.getToken(),methodName, serviceName) ;

        }catch (Throwable e){
            throw e;
        }
    }

    /**
     * Forwards every server callback to the handler's listener and adds token linking, error
     * reporting and end-of-call handling around them.
     */
    public class TracedServerCallListener extends ForwardingServerCallListener.SimpleForwardingServerCallListener{

        /**
         * Token of the action that was current when the call started; the callbacks below link it
         * and the end callbacks expire it.
         */
        private final Token token;
        private final String methodName;
        private final String serviceName;

        protected TracedServerCallListener(ServerCall.Listener delegate, Token token, String methodName, String serviceName) {
            super(delegate);
            this.methodName =methodName;
            this.serviceName = serviceName;
            this.token = token;
        }

        @Override
        public void onReady() {
            delegate().onReady();
        }

        @Override
        public void onCancel() {
            // The finally block runs even if the handler's onCancel throws, so the response
            // metadata is still read and the token still expired.
            try{
                delegate().onCancel();
            }catch (RuntimeException e){
                throw e;
            }finally {
                try {
                    AgentProxy.getAgent().getAction().getTransactionState().getResponseMetadata("GRPC");
                }catch (Throwable e){
                    AgentProxy.getAgent().getLogger().warning("Failure of reporting EntryTransaction {}", e );
                }

                if(token != null){
                    token .expire();
                }
            }
        }

        @Override
        public void onComplete() {
            Action action = AgentProxy.getAgent().getAction();
            // The token is linked only when an action is current; a link failure is logged so the
            // handler's onComplete still runs.
            try {
                if(action != null){
                    token .link();
                }
            }catch (Throwable e){
                AgentProxy.getAgent().getLogger().warning("Failed to link onComplete method.", e );
            }

            try{
                delegate().onComplete();
            }finally {
                // Runs after the handler's onComplete even when it throws; failures here are
                // logged and not passed to the caller.
                try {
                    AgentProxy.getAgent().getAction().getTransactionState().getResponseMetadata("GRPC");
                    if(token != null){
                        token .expire();
                    }
                }catch (Throwable e ){
                    AgentProxy.getAgent().getLogger().warning("Failure of reporting EntryTransaction {}", e );
                }
            }
        }

        @Override
        public void onHalfClose() {
            // Links the token and renames the action with the false flag; any exception is logged
            // and the handler's onHalfClose is still called.
            try{
                Action curAction = AgentProxy.getAgent().getAction();
                if(curAction!= null) {
                    token.link();
                }
                curAction.setActionName(ActionNamePriority.FRAMEWORK_HIGH, false, "GRPCServer", methodName);
            }catch (Exception e){
                AgentProxy.getAgent().getLogger().warning("Failed to link onHalfClose method.", e );
            }

            delegate().onHalfClose();
        }

        @Override
        public void onMessage(Object message) {
            Action action = AgentProxy.getAgent().getAction();
            try{
                if(action != null) {
                    token.link();
                }
            }catch (Throwable e ){
                AgentProxy.getAgent().getLogger().warning("Failed to generate GRPC subSegment.", e );
            }

            // Runtime exceptions from the handler are reported to the agent as errors and
            // rethrown, so gRPC still sees them.
            try{
                delegate().onMessage(message);
            }catch (RuntimeException e){
                CalveVo.noticeError(e);
                throw e;
            }
        }
    }
}
