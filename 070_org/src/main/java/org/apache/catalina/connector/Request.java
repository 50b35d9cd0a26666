/*
 * Intercepts the connector request's parameter and cookie getters. When an agent Action is stored
 * under the CalveVo-Action attribute and its flag call returns true, the getters copy the
 * parameters or cookies onto that Action. Parameter getters read the flag before calling the
 * original and save the full parameter map afterward. getCookies reads the flag only after the
 * original call. Agent failures are debug-logged, and the original result is returned unchanged.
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

@Inspect
public abstract class Request implements HttpServletRequest  {
    
    public abstract org.apache.catalina.Response getResponse();

    public String getParameter(String name){
        boolean _flag =false;
        // This key must match GlassfishActions.ATTRIBUTE_CALVEVO, or no Action is found and
        // nothing is saved.
        Action action = (Action) this.getAttribute("CalveVo-Action");
        // The flag is read before callOriginal, so the Action decides before the original lookup
        // runs.
        if(null != action) _flag = action.settingRequestParametersFilledFlag();
        String result = (String)Inspecter.callOriginal();
        try {
            if(null != action && _flag){
            	// this.getParameterMap() goes back into the intercepted getParameterMap below,
            	// which calls the flag method a second time before this save runs.
            	action.saveRequestParameters(this.getParameterMap());
            }
        } catch (Throwable e) {
        	AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}",e);
        }
        return result;
    }

    public Map<String, String[]> getParameterMap(){
        boolean _flag =false;
        Action action = (Action) this.getAttribute("CalveVo-Action");
        if(null != action) _flag = action.settingRequestParametersFilledFlag();
        // The same map returned to the caller is the one saved on the Action.
        Map<String,String[]> param = (Map<String,String[]>) Inspecter.callOriginal();
        try {
            if(null != action && _flag){
            	action.saveRequestParameters(param);
            }
        } catch (Throwable e) {
        	AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}",e);
        }
        return param;
    }

    public Enumeration<String> getParameterNames(){
        boolean _flag =false;
        Action action = (Action) this.getAttribute("CalveVo-Action");
        if(null != action) _flag = action.settingRequestParametersFilledFlag();
        Enumeration<String> result = (Enumeration<String>) Inspecter.callOriginal();
        try {
            if(null != action && _flag){
            	action.saveRequestParameters(this.getParameterMap());
            }
        } catch (Throwable e) {
        	AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}",e);
        }
        return result;
    }

    public Object getAttribute(String name){
        return Inspecter.callOriginal();
    }

    // saves the request cookies on the current action
    public Cookie[] getCookies(){
        // Unlike the parameter getters, the original runs first and the flag is checked only
        // afterward.
        Cookie[] cookies =(Cookie[])Inspecter.callOriginal();     
        try {
        	Action action = (Action) this.getAttribute("CalveVo-Action");
        	// With no Action attached, short-circuiting skips the flag call entirely.
        	if(null !=action && action.settingRequestCookiesFilledFlag())
        	{  
        		Map<String,String> cookieMap =new HashMap<String,String>();
        		// A null cookie array still saves an empty map.
        		if (cookies != null) {
            		for (Cookie cookie : cookies) {
                     // Duplicate cookie names keep the last value.
                     cookieMap.put(cookie.getName(),cookie.getValue());
            		}
        		}
        		action.saveRequestCookies(cookieMap);
        	}
        } catch (Throwable e) {
        	AgentProxy.getAgent().getLogger().debug("Failed to save request cookies {}",e);
        }
        return cookies;
    }

    public String[] getParameterValues(String str){
        boolean _flag =false;
        Action action = (Action) this.getAttribute("CalveVo-Action");
        if(null != action) _flag = action.settingRequestParametersFilledFlag();
        // The caller gets the original values array, and the Action gets the whole parameter map,
        // not just this name.
        String[] result = (String[])Inspecter.callOriginal();
        try {
            if(null != action && _flag){
            	action.saveRequestParameters(this.getParameterMap());
            }
        } catch (Throwable e) {
        	AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}",e);
        }
        return result;
    }

}
