package org.jboss.netty.handler.execution;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.ExactClass)
public class ChainedExecutor {
}
