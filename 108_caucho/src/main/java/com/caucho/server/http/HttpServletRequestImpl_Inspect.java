/*
 * Wraps getCookies so the original cookie array reaches the caller unchanged. When the request's
 * Action asks for cookies, their names and values are first copied into a map and saved on it.
 */
package com.caucho.server.http;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

@Inspect(type = MatchType.ExactClass, originalName = "com.caucho.server.http.HttpServletRequestImpl")
public abstract class HttpServletRequestImpl_Inspect {
    public abstract Object getAttribute(String attributeName);

    public Cookie[] getCookies() {
        Cookie[] result = (Cookie[]) Inspecter.callOriginal();
        try {
            Action action = (Action) getAttribute("CalveVo-Action");
            if (action != null && action.settingRequestCookiesFilledFlag()) {
                // If two cookies share a name, the later one in array order wins; a null array
                // still saves an empty map.
                Map<String, String> cookies = new HashMap<String, String>();
                if (result != null) {
                    for (Cookie cookie : result) {
                        cookies.put(cookie.getName(), cookie.getValue());
                    }
                }
                action.saveRequestCookies(cookies);
            }
            return result;
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request cookies {}", e);
        }
        return result;
    }
}
