/*
 * Marks two runInContext tasks nested in the client stream listener as traced web dispatchers:
 * message delivery and stream close. The originalName strings select ClientCallImpl and its nested
 * listener types, and each runInContext body only delegates through Inspecter.callOriginal.
 */
package io.grpc.internal;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.grpc.ClientCall;

@Inspect(originalName = "io.grpc.internal.ClientCallImpl")
class ClientCallImpl_Inspect<ReqT, RespT> {

    @Inspect(originalName = "io.grpc.internal.ClientCallImpl$ClientStreamListenerImpl")
    static class ClientStreamListenerImpl {

        /**
         * The constructor accepts a ClientCall.Listener but neither stores nor uses it.
         */
        public ClientStreamListenerImpl(ClientCall.Listener observer) {

        }

        @Inspect(originalName = "io.grpc.internal.ClientCallImpl$ClientStreamListenerImpl$1MessagesAvailable")
        static class MessagesAvailable {

            @Trace(actionType = "web", dispatcher = true)
            public void runInContext() {
                Inspecter.callOriginal();
            }
        }

        @Inspect(originalName = "io.grpc.internal.ClientCallImpl$ClientStreamListenerImpl$1StreamClosed")
        static class StreamClosed {

            /**
             * This runInContext is declared final, unlike the one in MessagesAvailable, and is
             * otherwise identical.
             */
            @Trace(actionType = "web", dispatcher = true)
            public final void runInContext() {
                Inspecter.callOriginal();
            }
        }
    }
}
