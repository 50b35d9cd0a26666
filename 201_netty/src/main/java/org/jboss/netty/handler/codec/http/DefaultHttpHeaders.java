package org.jboss.netty.handler.codec.http;

import com.calvevo.api.agent.inspect.SkipInspect;

/**
 * Present from Netty 3.8 on, where 046_org applies: this module (written for 3.2) stays out there, its
 * anonymous pipeline factory ServerBootstrap$1 being a class of 3.8's own ServerBootstrap.
 */
@SkipInspect
public class DefaultHttpHeaders {
}
