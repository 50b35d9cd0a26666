/*
 * Before the target's finishRequest runs, wraps the _request field in a ResinWebRequest and sets
 * it as the agent action's web request. Any error is logged at debug level and then
 * Inspecter.callOriginal() is invoked.
 */
package com.caucho.server.http;

import com.zenbevex.agent.plugin.resin4.ResinWebRequest;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(type = MatchType.ExactClass, originalName = "com.caucho.server.http.HttpServletRequestImpl")
public class HttpServletRequestImpl_Inject
{

    private AbstractHttpRequest _request = Inspecter.callOriginal();

	protected void finishRequest() throws IOException {
		try {
			CalveVo.getAgent().getAction()
					.setWebRequest(new ResinWebRequest(_request));
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger()
					.debug("HttpServletRequestImpl_Inject.finishRequest error",
							new Object[] { e });
		}

		// This sits after the try/catch, so it runs even when building or setting the wrapper
		// throws.
		Inspecter.callOriginal();
	}

}
