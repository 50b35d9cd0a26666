/*
 * Finds the connector Request behind a ServletRequest. It uses the request directly when it
 * already is one, or reads the private request field of a RequestFacade by reflection. The Field
 * is looked up once when the class loads. If that lookup fails, every facade lookup returns null
 * and only a debug message is logged.
 */
package com.zenbevex.agent.plugin.glassfish4;

import com.calvevo.api.agent.CalveVo;

import java.lang.reflect.Field;

import javax.servlet.ServletRequest;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.RequestFacade;

public class RequestHelper {

	private static final String REQUEST_FIELD_NAME = "request";

	/**
	 * Null when the field cannot be found or made accessible; getRequestFromFacade checks for that
	 * before reading.
	 */
	private static final Field requestField = findRequestField();

	private static Field findRequestField() {
		try {
			Field field = RequestFacade.class.getDeclaredField(REQUEST_FIELD_NAME);
			field.setAccessible(true);
			return field;
		} catch (Exception e) {
			CalveVo.getAgent().getLogger().debug(e, "Unable to get the request field from RequestFacade");
		}
		return null;
	}

	private static Request getRequestFromFacade(RequestFacade facade) {
		if (requestField != null) {
			try {
				return (Request) requestField.get(facade);
			} catch (Exception e) {
				CalveVo.getAgent().getLogger().debug(e, "Unable to fetch the request field value from RequestFacade");
			}
		}
		return null;
	}

	public static Request getRequest(ServletRequest request) {

		if (request instanceof Request) {
			return (Request) request;
		} else if (request instanceof RequestFacade) {
			return getRequestFromFacade((RequestFacade) request);
		}
		// Other request types, including wrappers, are not unwrapped and give null.
		return null;
	}

}
