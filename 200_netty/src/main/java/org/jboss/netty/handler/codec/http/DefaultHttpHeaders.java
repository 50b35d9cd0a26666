package org.jboss.netty.handler.codec.http;

import com.calvevo.api.agent.inspect.SkipInspect;

/**
 * 标记该类跳过埋点
 */
@SkipInspect
public class DefaultHttpHeaders {
}
