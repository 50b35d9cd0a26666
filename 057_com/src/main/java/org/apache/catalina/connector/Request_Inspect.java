/*
 * Advice woven into the container's connector Request. Each method runs its original body through
 * Inspecter.callOriginal() and adds agent bookkeeping around it. The parameter accessors ask the
 * per-request Action, read from the "CalveVo-Action" attribute, whether to record parameters, and
 * after the original call save the full parameter map. getCookies saves cookies as a name-to-value
 * map in the same way. recycle ends the action and detaches it before the original recycle runs.
 * Failures while saving are logged at debug level and do not change the value returned to the
 * caller.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

@Inspect(originalName = "org.apache.catalina.connector.Request")
public abstract class Request_Inspect implements HttpServletRequest {

    /**
     * The action is ended here, before the original recycle clears the request's state, while the
     * attribute can still be read.
     */
    public void recycle() {

        try {
            Action action = (Action) getAttribute("CalveVo-Action");
            if (action != null) {
                action.requestDestroyed();
                // Detaching the action keeps a later use of this request object from finding the
                // same Action.
                removeAttribute("CalveVo-Action");
            } else {
                // Requests that never passed through the valve advice reach this branch and are
                // only logged.
                AgentProxy.getAgent().getLogger().debug("can not found action in request");
            }
        } catch (Exception e) {

            AgentProxy.getAgent().getLogger().debug(e, "request recycle : action requestDestroyed() found exception : {}", e.getMessage());
        }
        Inspecter.callOriginal();
    }


    /**
     * Declared so the advice can call the real removeAttribute of the woven class.
     */
    public abstract void removeAttribute(String name);

    /**
     * <p>
     * Saves request parameters.
     * </p>
     */

    public String getParameter(String name) {


        boolean flag = false;
        // The flag is obtained before the original call; its result decides whether parameters are
        // saved after it.
        Action action = (Action) getAttribute("CalveVo-Action");
        if (action != null) {
            flag = action.settingRequestParametersFilledFlag();
        }
        String returnValue = Inspecter.callOriginal();
        try {
            if (action != null && flag) {
                // Saves the whole parameter map, not just the single value asked for.
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}",e);
        }
        return returnValue;
    }

    /**
     * <p>
     * Saves request parameters.
     * </p>
     */
    public Map<String, String[]> getParameterMap() {
        boolean flag = false;
        Action action = (Action) getAttribute("CalveVo-Action");
        if (action != null) {
            flag = action.settingRequestParametersFilledFlag();
        }
        // Here the map already fetched by the original is saved, so no second lookup is made.
        Map<String, String[]> result = Inspecter.callOriginal();
        try {
            if (action != null && flag) {
                action.saveRequestParameters(result);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return result;

    }

    /**
     * <p>
     * Saves request parameters.
     * </p>
     */
    public Enumeration<String> getParameterNames() {

        boolean flag = false;
        Action action = (Action) getAttribute("CalveVo-Action");
        if (action != null) {
            flag = action.settingRequestParametersFilledFlag();
        }
        Enumeration<String> result = Inspecter.callOriginal();

        try {
            if (action != null && flag) {
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return result;
    }

    /**
     * Forwards to the original, so the other advice methods can read the "CalveVo-Action"
     * attribute.
     */
    public Object getAttribute(String name) {

        return Inspecter.callOriginal();
    }

    @Override
    public Cookie[] getCookies() {

        // The original result is fetched first and returned unchanged, even if saving fails.
        Cookie[] cookies = Inspecter.callOriginal();
        try {
            Action action = (Action) getAttribute("CalveVo-Action");
            // The flag method is called only when an Action exists, because && stops at a null
            // action.
            if (action!=null&&action.settingRequestCookiesFilledFlag()) {

                Map<String, String> requestCookies = new HashMap<String, String>();
                // A request with no cookies still saves an empty map once the flag allows it.
                if (cookies != null) {
                    for (Cookie cookie : cookies) {
                        requestCookies.put(cookie.getName(), cookie.getValue());
                    }
                }
                action.saveRequestCookies(requestCookies);
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request cookies {}", t);
        }
        return cookies;
    }

    @Override
    public String[] getParameterValues(String name) {
        boolean flag = false;
        Action action = (Action) getAttribute("CalveVo-Action");
        if (action != null) {
            flag = action.settingRequestParametersFilledFlag();
        }
        String[] returnValue = Inspecter.callOriginal();
        try {
            if (action != null && flag) {
                action.saveRequestParameters(getParameterMap());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", e);
        }
        return returnValue;
    }

}
