/*
 * Resolves a servlet request to the container's connector Request. It uses the request directly or
 * reads the private field wrapped by a RequestFacade, so that RequestListener can reach the
 * matching response.
 */
package com.zenbevex.agent.plugin.glassfish3_1;

import com.calvevo.api.agent.CalveVo;

import java.lang.reflect.Field;

import javax.servlet.ServletRequest;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.RequestFacade;

public class RequestHelper {

	private static final String FIELD_NAME = "request";
	/**
	 * Looked up once when the class loads. It is null if the field is missing or cannot be made
	 * accessible, and then every facade lookup yields null.
	 */
	private static final Field REQUEST_FIELD = findRequestField();

	private static Field findRequestField() {
		try {
			Field field = RequestFacade.class.getDeclaredField(FIELD_NAME);
			field.setAccessible(true);
			return field;
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug(e, "Unable to get the request field from RequestFacade");
			return null;
		}
	}

	private static Request getRequest(RequestFacade requestFacade) {
		if (REQUEST_FIELD != null) {
			try {
				return (Request) REQUEST_FIELD.get(requestFacade);
			} catch (Throwable e) {
				CalveVo.getAgent().getLogger().debug(e, "Unable to fetch the request field value from RequestFacade");
				return null;
			}
		}
		return null;
	}

	public static Request getRequest(ServletRequest request) {
		if (request instanceof Request) {
			return (Request) request;
		} else if (request instanceof RequestFacade) {
			return getRequest((RequestFacade) request);
		}
		// Any other request type, such as an application request wrapper, yields null.
		return null;
	}
}
