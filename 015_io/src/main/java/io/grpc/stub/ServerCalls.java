/*
 * Marks ServerCalls and its nested EmptyServerCallListener for inspection without adding
 * behaviour.
 */
package io.grpc.stub;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type=MatchType.ExactClass)
public final class ServerCalls {
    
    @Inspect
    private static class EmptyServerCallListener<ReqT> {}
}
