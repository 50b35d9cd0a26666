package org.jboss.netty.util.internal;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.ExactClass)
public final class DetectionUtil {
}
