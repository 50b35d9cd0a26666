/*
 * Wraps the request's four parameter getters so that the per-request Action, stored under the
 * "CalveVo-Action" attribute, can capture the whole parameter map. Each getter reads the Action's
 * filled flag once before calling the original method. Afterwards it saves the parameter map only
 * if an Action exists and that flag was true. The original result is always returned unchanged,
 * and any failure while saving is only logged.
 */
package com.caucho.server.http;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.Enumeration;
import java.util.Map;

@Inspect(type = MatchType.ExactClass, originalName = "com.caucho.server.http.AbstractCauchoRequest")
public abstract class AbstractCauchoRequest_Inject {


    /**
     * Gives the getters access to the request attribute holding the Action; a null result means
     * nothing is captured.
     */
    public abstract Object getAttribute(String name);

    public String getParameter(String name) {
        boolean filledFlag = false;
        String result;
        Action action;
        action = (Action) getAttribute("CalveVo-Action");
        if (action != null) {
            filledFlag = action.settingRequestParametersFilledFlag();
        }

        // Runs the original getter; its value is what the caller receives, whatever happens while
        // saving.
        result = (String) Inspecter.callOriginal();

        try {
            if (action != null && filledFlag) {
                // This goes through the wrapped getParameterMap below, which makes its own flag
                // check and possible save before this save runs.
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return result;
    }

    public Map<String, String[]> getParameterMap() {
        boolean filledFlag = false;
        Map<String, String[]> result;
        Action action;
        action = (Action) getAttribute("CalveVo-Action");

        if (action != null) {
            filledFlag = action.settingRequestParametersFilledFlag();
        }

        // Here the original result is itself the full map, so it is saved directly without a
        // second lookup.
        result = (Map<String, String[]>) Inspecter.callOriginal();

        try {
            if (action != null && filledFlag) {
                action.saveRequestParameters(result);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return result;
    }


    public Enumeration<String> getParameterNames() {
        boolean filledFlag = false;
        Enumeration<String> result;
        Action action;
        action = (Action) getAttribute("CalveVo-Action");
        if (action != null) {
            filledFlag = action.settingRequestParametersFilledFlag();
        }

        result = (Enumeration<String>) Inspecter.callOriginal();

        try {
            if (action != null && filledFlag) {
                // The enumeration only holds names, so the full map is fetched through the wrapped
                // getParameterMap to be saved.
                Map<String, String[]> parameters = getParameterMap();
                action.saveRequestParameters(parameters);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return result;
    }

    public String[] getParameterValues(String name) {
        boolean filledFlag = false;
        String[] result;
        Action action;
        action = (Action) getAttribute("CalveVo-Action");
        if (action != null) {
            filledFlag = action.settingRequestParametersFilledFlag();
        }
        result = (String[]) Inspecter.callOriginal();

        try {
            if (action != null && filledFlag) {
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return result;
    }

}
