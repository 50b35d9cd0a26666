/*
 * Traces three server stream listener callbacks as web dispatcher actions: incoming messages,
 * half-close and close. Each callback delegates through Inspecter.callOriginal, and only
 * messagesAvailable adds error reporting around that call.
 */
package io.grpc.internal;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.grpc.Status;

@Inspect(originalName = "io.grpc.internal.ServerCallImpl")
class ServerCallImpl_Inspect<ReqT, RespT> {

    /**
     * 服务端处理入口
     */
    @Inspect(originalName = "io.grpc.internal.ServerCallImpl$ServerStreamListenerImpl", type = MatchType.ExactClass)
    static abstract class ServerStreamListenerImpl_Inspect implements ServerStreamListener {

        @Override
        @Trace(actionType = "web", dispatcher = true)
        public void messagesAvailable(MessageProducer producer) {
            // Only RuntimeException is caught here, so checked exceptions and Errors pass through
            // unreported.
            try {
                Inspecter.callOriginal();
            } catch (RuntimeException e) {
                // The error is recorded and then rethrown unchanged, so the caller still receives
                // it.
                CalveVo.noticeError(e);
                throw e;
            }
        }

        @Override
        @Trace(actionType = "web", dispatcher = true)
        public void halfClosed() {
            Inspecter.callOriginal();
        }


        @Override
        @Trace(actionType = "web", dispatcher = true)
        public void closed(Status status) {

            // The final Status is received but not inspected before delegating.
            Inspecter.callOriginal();
        }

    }

}
