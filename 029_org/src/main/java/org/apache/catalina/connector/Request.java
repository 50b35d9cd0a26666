/*
 * Hooks the connector Request so that parameter and cookie reads also feed the per-request Action
 * that RequestListener stored as an attribute, and so that recycling ends that Action. Each
 * parameter accessor asks the Action whether parameters still need capturing before the original
 * read, then saves the full parameter map afterwards. Cookies are read first and captured
 * afterwards. When no Action is attached, every method returns exactly what the original returns.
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

/**
 * 请求类，拦截请求参数与Cookie的读取，并在回收时结束Action
 */
@Inspect
public abstract class Request implements HttpServletRequest {
	
	/**
	 * 获取请求对应的响应
	 * @return 获取请求对应的Response
	 */
	public abstract org.apache.catalina.Response getResponse();

	@Override
	public String getParameter(String name) {
		boolean needAddParameter = false;

		Action action = (Action) getAttribute("CalveVo-Action");
		if (action != null) {
			// The decision is made before the original read, but the save happens only after the
			// original call has returned.
			needAddParameter = action.settingRequestParametersFilledFlag();
		}

		String parameter = (String) Inspecter.callOriginal();

		try {
			if ((action != null) && needAddParameter) {
				// getParameterMap is hooked as well, so this call runs its own capture logic and
				// queries the Action again before saving.
				action.saveRequestParameters(this.getParameterMap());
			}
		} catch (Throwable th) {
			AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", th);
		}

		return parameter;
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		boolean needAddParameter = false;
		Action action = (Action) getAttribute("CalveVo-Action");
		if (action != null) {
			needAddParameter = action.settingRequestParametersFilledFlag();
		}

		// Unlike the other parameter accessors, this one saves the map returned by the original
		// call directly.
		Map<String, String[]> parameterMap = (Map<String, String[]>) Inspecter.callOriginal();

		try {
			if ((action != null) && needAddParameter) {
				action.saveRequestParameters(parameterMap);
			}
		} catch (Throwable th) {
			AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", th);
		}

		return parameterMap;

	}

	@Override
	public Enumeration<String> getParameterNames() {
		boolean needAddParameter = false;
		Action action = (Action) getAttribute("CalveVo-Action");
		if (action != null) {
			needAddParameter = action.settingRequestParametersFilledFlag();
		}

		Enumeration<String> enumeration = (Enumeration<String>) Inspecter.callOriginal();

		try {
			if ((action != null) && needAddParameter) {
				action.saveRequestParameters(this.getParameterMap());
			}
		} catch (Throwable th) {
			AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", th);
		}

		return enumeration;
	}

	@Override
	public Object getAttribute(String name) {
		Object attribute = Inspecter.callOriginal();
		return attribute;
	}

	@Override
	public Cookie[] getCookies() {
		// Cookies come from the original call first, and the Action is consulted only afterwards.
		// A request with no cookies still saves an empty map.
		Cookie[] cookies = (Cookie[]) Inspecter.callOriginal();

		try {
			Action action = (Action) getAttribute("CalveVo-Action");
			if ((action != null) && (action.settingRequestCookiesFilledFlag())) {
				Map<String, String> cookiesMap = new HashMap<String, String>();

				if (cookies != null) {
					for (Cookie cookie : cookies) {
						// Duplicate cookie names keep the last cookie's value.
						cookiesMap.put(cookie.getName(), cookie.getValue());
					}
				}

				action.saveRequestCookies(cookiesMap);
			}
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug("Failed to save request cookies {}", e);
		}

		return cookies;
	}

	@Override
	public String[] getParameterValues(String name) {
		boolean needAddParameter = false;

		Action action = (Action) getAttribute("CalveVo-Action");
		if (action != null) {
			needAddParameter = action.settingRequestParametersFilledFlag();
		}

		String[] paraValues = (String[]) Inspecter.callOriginal();

		try {
			if ((action != null) && needAddParameter) {
				action.saveRequestParameters(this.getParameterMap());
			}
		} catch (Throwable th) {
			AgentProxy.getAgent().getLogger().debug("Failed to save request parameters {}", th);
		}

		return paraValues;
	}
	
	/**
	 * 请求清除
	 */
	@SuppressWarnings("unused")
	public void recycle() {
		try {
			// Ends the Action before the original recycle clears the request. The attribute is
			// then removed so a reused Request object does not carry it into the next request.
			Action action = (Action) getAttribute("CalveVo-Action");
			if (action != null) {
				action.requestDestroyed();
				removeAttribute("CalveVo-Action");
			} else {
				AgentProxy.getAgent().getLogger().debug("can not found action in request");
			}
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e, "request recycle : action requestDestroyed() found exception : {}", e.getMessage());
		}
		Inspecter.callOriginal();
	}
}
