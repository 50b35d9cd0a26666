package io.grpc.internal;

import com.calvevo.api.agent.inspect.Inspect;

/**
 * grpc client call
 */
@Inspect
final class ClientCallImpl<ReqT, RespT> {

}
