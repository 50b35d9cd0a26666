/*
 * Records request parameters and cookies on the request's Action as application code reads them.
 * Each parameter accessor looks up the Action stored under "CalveVo-Action", asks its parameter
 * flag whether a save is due, runs the original accessor, and then saves the full parameter map if
 * the flag said so. getCookies does the same using the cookie flag. The original return value is
 * always handed back unchanged, and a failure while saving is only logged.
 */
package com.caucho.server.http;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

/**
 * saves the request parameters and cookies to the request's action
 */
@Inspect(type = MatchType.ExactClass, originalName = "com.caucho.server.http.HttpServletRequestImpl")
public class HttpServletRequestImpl_Inject {

    public String getParameter(String name) {
        boolean needSave = false;
        /**
         * get attribute "CalveVo-Action" from the request
         */
        Action action = (Action) getAttribute("CalveVo-Action");
        // The flag is consulted before the original call. With no Action, nothing is saved and the
        // accessor behaves as the original.
        if (action != null)
            needSave = action.settingRequestParametersFilledFlag();

        String val = Inspecter.callOriginal();
        /**
         * get the parameter map from the request and save to action
         */
        try {
            if (action != null && needSave) {
                // The whole map is saved rather than just the named parameter. This
                // getParameterMap call also goes through the instrumented method, so the parameter
                // flag is consulted again there.
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", t);
        }

        return val;
    }

    public Map<String, String[]> getParameterMap() {
        boolean needSave = false;
        Action action = (Action) getAttribute("CalveVo-Action");
        if (action != null)
            needSave = action.settingRequestParametersFilledFlag();

        Map<String, String[]> result = Inspecter.callOriginal();
        try {
            if (action != null && needSave) {
                action.saveRequestParameters(result);
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", t);
        }
        return result;
    }

    public Enumeration<String> getParameterNames() {
        boolean needSave = false;
        Action action = (Action) getAttribute("CalveVo-Action");
        if (action != null)
            needSave = action.settingRequestParametersFilledFlag();

        Enumeration<String> result = Inspecter.callOriginal();
        try {
            if (action != null && needSave) {
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", t);
        }
        return result;
    }

    /**
     * Forwards to the original getAttribute so the other methods can read the Action attribute
     * from this request.
     */
    public Object getAttribute(String name) {
        return Inspecter.callOriginal();
    }

    public Cookie[] getCookies() {
        Cookie[] cookies = Inspecter.callOriginal();
        try {
            Action action = (Action) getAttribute("CalveVo-Action");
            if (action != null) {
                if (action.settingRequestCookiesFilledFlag()) {
                    // Cookies are flattened to name and value. With two cookies named a, with
                    // values 1 and then 2, the map holds a=2, because the later put replaces the
                    // earlier one.
                    Map<String, String> map = new HashMap<String, String>();
                    // A request without cookies gets null from the original call, and an empty map
                    // is saved in that case.
                    if (cookies != null) {
                        for (Cookie cookie : cookies) {
                            map.put(cookie.getName(), cookie.getValue());
                        }
                    }
                    action.saveRequestCookies(map);
                }
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request cookies {}", t);
        }

        return cookies;
    }

    public String[] getParameterValues(String name) {
        boolean needSave = false;
        Action action = (Action) getAttribute("CalveVo-Action");
        if (action != null)
            needSave = action.settingRequestParametersFilledFlag();

        String[] values = Inspecter.callOriginal();
        try {
            if (action != null && needSave) {
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", t);
        }

        return values;
    }
}
