/*
 * Produces a display name for a URI and its request.
 */
package com.calvevo.agent.core.naming;

import com.calvevo.api.agent.Request;

public interface UriNamer {

	/*
	 * 生成uri名称
	 */
	String generate(String uri, Request request);
}
