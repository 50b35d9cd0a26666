/*
 * Hooks WebLogic's request implementation so the agent action attached to a request captures its
 * parameters and cookies when the application reads them, and is ended when the request is reset.
 * The action is read from the request attribute "CalveVo-Action", which
 * WebAppServletContext.execute sets. Each parameter accessor asks the action for its filled flag
 * before the original call and, if that is true, saves the full parameter map afterwards, so
 * capture happens whichever accessor the application uses first. Failures while saving are logged
 * and never change the value returned to the application.
 */
package weblogic.servlet.internal;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

@Inspect(originalName = "weblogic.servlet.internal.ServletRequestImpl")
public class ServletRequestImpl_Inspect {

    public ServletRequestImpl_Inspect() {}

    public String getParameter(String name) {

        Map<String, String[]> paramrter = null;
        Action action;
        boolean filling=false;

            action = (Action) getAttribute("CalveVo-Action");
            if (action != null){
                // The flag is read before the original runs; its result alone decides whether
                // parameters are saved afterwards.
                filling = action.settingRequestParametersFilledFlag();
            }

        String originalString = (String) Inspecter.callOriginal();

            try {
                if (action!=null && filling) {
                    // The whole map is saved rather than the single value, so the action receives
                    // every parameter even though only one was asked for.
                    paramrter = this.getParameterMap();
                    action.saveRequestParameters(paramrter);
                }
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", new Object[]{e});
            }

        return originalString;
    }


    public Map<String, String[]> getParameterMap() {

        Action action;
        boolean filling=false;

            action = (Action) getAttribute("CalveVo-Action");
            if (action != null){
                filling = action.settingRequestParametersFilledFlag();
            }

        Map<String, String[]> originalMap =(Map<String,String[]>) Inspecter.callOriginal();

            try {
                if (action!=null && filling) {
                    // Here the map the original returned is saved directly, with no second lookup.
                    action.saveRequestParameters(originalMap);
                }
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", new Object[]{e});
            }

        return originalMap;
    }


    public Enumeration<String> getParameterNames() {

        Action action;
        boolean filling=false;

            action = (Action) getAttribute("CalveVo-Action");
            if (action != null){
                filling = action.settingRequestParametersFilledFlag();
            }

        Enumeration<String> originalEnumeration = (Enumeration<String>)Inspecter.callOriginal();

            try {
                if (action!=null && filling) {
                    Map<String, String[]> paramrter = this.getParameterMap();
                    action.saveRequestParameters(paramrter);
                }
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", new Object[]{e});
            }

        return originalEnumeration;
    }

    /**
     * Forwards to the original so the other hooked methods can look up the action attribute.
     */
    public Object getAttribute(String name){
        Object object=Inspecter.callOriginal();
        return object;
    }


    public Cookie[] getCookies() {

        Cookie[] cookies = (Cookie[]) Inspecter.callOriginal();

        // Unlike the parameter hooks, the action is looked up after the original call and inside
        // the try, so a lookup failure is only logged.
        try {
            Action action = (Action) getAttribute("CalveVo-Action");
            if (action != null && action.settingRequestCookiesFilledFlag()) {
                Map<String, String> cookiesMap = new HashMap<String, String>();
                // When the request has no cookies an empty map is still saved; duplicate names
                // keep the last value.
                if (cookies != null) {
                    Cookie[] cookieArray = cookies;
                    int count = cookies.length;

                    for (int i = 0; i < count; ++i) {
                        Cookie cookie = cookieArray[i];
                        cookiesMap.put(cookie.getName(), cookie.getValue());
                    }
                }

                action.saveRequestCookies(cookiesMap);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("Failed to save request cookies {}", new Object[]{e});
        }
        return cookies;
    }


    public String[] getParameterValues(String name) {

        Action action;
        boolean filling=false;

            action = (Action) getAttribute("CalveVo-Action");
            if (action != null){
                filling = action.settingRequestParametersFilledFlag();
            }

        String[] parameterValues = (String[])Inspecter.callOriginal();

            try {
                if (action!=null && filling) {
                    Map<String, String[]> paramrter = this.getParameterMap();
                    action.saveRequestParameters(paramrter);
                }
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", new Object[]{e});
            }

        return parameterValues;
    }

    public void removeAttribute(String name){
        Inspecter.callOriginal();
    }

    /**
     * Removing the attribute before requestDestroyed means a later reset, or send on the paired
     * response, finds no action and does not end it twice.
     */
    void reset() {

        try {
            Action action = (Action)this.getAttribute("CalveVo-Action");
            if (action != null) {
                this.removeAttribute("CalveVo-Action");
                action.requestDestroyed();
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "WebLogic: requestDestroyed failed", new Object[0]);
        }

        Inspecter.callOriginal();
    }
}
