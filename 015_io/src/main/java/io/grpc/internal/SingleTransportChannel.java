package io.grpc.internal;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;

/**
 * grpc single transport channel
 */
@Inspect(type=MatchType.ExactClass)
final class SingleTransportChannel {}
