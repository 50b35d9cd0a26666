/*
 * Hooks the parameter and cookie getters of Undertow's servlet request so the Action attached to
 * the exchange can record what the application read. Each parameter getter fetches the first
 * Action and reads its parameter flag before Inspecter.callOriginal, then saves the full parameter
 * map when the flag is true. getCookies instead runs callOriginal first and then saves a
 * name-to-value map. Any failure while saving is logged and swallowed, and the result of
 * callOriginal is what each method returns.
 */
package io.undertow.servlet.spec;

import a.a.a.a.a.ActionAttachments;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.undertow.server.HttpServerExchange;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

@Inspect(originalName = "io.undertow.servlet.spec.HttpServletRequestImpl")
public abstract class HttpServletRequestImpl_Inspect implements HttpServletRequest {

    /**
     * Supplies the exchange that holds the list of Actions stored under the ActionAttachments key.
     */
    public abstract HttpServerExchange getExchange();

    @Override
    public String getParameter(final String name) {
        // Only element 0 of the attachment list is used; with no list or an empty one, nothing is
        // saved.
        List<Action> actions = getExchange().getAttachmentList(ActionAttachments.getActionKey());
        Action action = null;
        boolean setting = false;
        if (actions != null && actions.size() > 0) {
            action = actions.get(0);
        }
        if (action != null) {
            setting = action.settingRequestParametersFilledFlag();
        }

        String result = (String) Inspecter.callOriginal();

        try {
            if (action != null && setting) {
                // getParameterMap here is the hooked version below, so it looks up the Action and
                // queries the flag again, and may save the map itself before this outer save.
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return result;
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        List<Action> actions = getExchange().getAttachmentList(ActionAttachments.getActionKey());
        Action action = null;
        boolean setting = false;
        if (actions != null && actions.size() > 0) {
            action = actions.get(0);
        }
        if (action != null) {
            setting = action.settingRequestParametersFilledFlag();
        }

        Map<String, String[]> result = (Map<String, String[]>)Inspecter.callOriginal();

        try {
            if (action != null && setting) {
                // Saves the map callOriginal returned instead of calling a getter again, so this
                // hook does not re-enter itself.
                action.saveRequestParameters(result);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return result;
    }

    @Override
    public Enumeration<String> getParameterNames() {
        List<Action> actions = getExchange().getAttachmentList(ActionAttachments.getActionKey());
        Action action = null;
        boolean setting = false;
        if (actions != null && actions.size() > 0) {
            action = actions.get(0);
        }
        if (action != null) {
            setting = action.settingRequestParametersFilledFlag();
        }
        Enumeration<String> result = (Enumeration<String>)Inspecter.callOriginal();

        try {
            if (action != null && setting) {
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return result;
    }

    @Override
    public Cookie[] getCookies() {
        // Unlike the parameter getters, callOriginal runs first and the cookie flag is checked
        // after it, inside the try.
        Cookie[] cookies = (Cookie[])Inspecter.callOriginal();
        try {
            List<Action> actions = getExchange().getAttachmentList(ActionAttachments.getActionKey());
            Action action = null;
            if (actions != null && actions.size() > 0) {
                action = actions.get(0);
            }

            if (action != null && action.settingRequestCookiesFilledFlag()) {
                // With duplicate cookie names the last value wins; when the request has no cookies
                // an empty map is still saved.
                Map<String, String> cookieMap = new HashMap<String, String>();
                if (cookies != null) {
                    for (Cookie cookie : cookies) {
                        cookieMap.put(cookie.getName(), cookie.getValue());
                    }
                }
                action.saveRequestCookies(cookieMap);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request cookies {}", e);
        }
        return cookies;
    }

    @Override
    public String[] getParameterValues(final String name) {
        List<Action> actions = getExchange().getAttachmentList(ActionAttachments.getActionKey());
        Action action = null;
        boolean setting = false;
        if (actions != null && actions.size() > 0) {
            action = actions.get(0);
        }
        if (action != null) {
            setting = action.settingRequestParametersFilledFlag();
        }
        String[] result = (String[])Inspecter.callOriginal();

        try {
            if (action != null && setting) {
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return result;
    }

}
